package css.core.util;

import css.core.appservices.mas.VersionObj;

import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;

/**
 * State of the loaded configuration and helpers shared by the operation handlers.
 */
public class CSSUtilities
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CSSUtilities.class);

  /** Name of the definitions file inside each metadata zip. */
  private static final String METADATA_PROPERTIES_FILE = "metadata.properties";

  private static String c_sCodeplugStatus = null;

  private static boolean c_bReadFromDevice = false;

  private static boolean c_bOpenFromArchive = false;

  private static String c_sCurrentOperation = null;

  private static boolean c_bReset = false;

  private static boolean c_bInitConfig = false;

  /**
   * @param version a version such as "R12.03"
   * @return its major number, or null when it is no version
   */
  public static Integer getComponentMajorVersion(String version)
  {
    try
    {
      return Integer.valueOf(new VersionObj(version).getMajorVersion());
    }
    catch (CSSException exc)
    {
      return null;
    }
  }

  /**
   * @return the state of the device the configuration came from ("Active" for an archive)
   */
  public static String getCodeplugStatus()
  {
    return c_sCodeplugStatus;
  }

  /**
   * @param status the state of the device the configuration came from
   */
  public static void setCodeplugStatus(String status)
  {
    c_sCodeplugStatus = status;
  }

  /**
   * @return true when the loaded configuration was read from a device
   */
  public static boolean getReadFromDeviceFlag()
  {
    return c_bReadFromDevice;
  }

  /**
   * Records that the loaded configuration was read from a device.
   */
  public static void setReadFromDeviceFlag()
  {
    c_bReadFromDevice = true;
    c_bOpenFromArchive = false;
  }

  /**
   * @return true when the loaded configuration was opened from an archive
   */
  public static boolean getOpenFromArchiveFlag()
  {
    return c_bOpenFromArchive;
  }

  /**
   * Records that the loaded configuration was opened from an archive.
   */
  public static void setOpenFromArchiveFlag()
  {
    c_bOpenFromArchive = true;
    c_bReadFromDevice = false;
  }

  /**
   * Enables the menu items that work on a loaded configuration.
   */
  public static void initializeMenusFromArchive()
  {
    EngineUtilities.getMainApplicationWindow().enableActionItem("Properties");
    EngineUtilities.getMainApplicationWindow().enableActionItem("Save");
    EngineUtilities.getMainApplicationWindow().enableActionItem("Save_As");
  }

  /**
   * @return the operation that runs or ran last
   */
  public static String getCurrentlySelectedOperation()
  {
    return c_sCurrentOperation;
  }

  /**
   * @param operation the operation that runs, or null
   */
  public static void setCurrentlySelectedOperation(String operation)
  {
    c_sCurrentOperation = operation;
  }

  /**
   * @param metadataFile a metadata zip
   * @return the name of its definitions file
   */
  public static String getPropertiesFileForMetadata(String metadataFile)
  {
    return METADATA_PROPERTIES_FILE;
  }

  /**
   * Disables Device > Status until the device's service is loaded again.
   */
  public static void disableServiceMenu()
  {
    EngineUtilities.getMainApplicationWindow().disableActionItem("Status");
  }

  /**
   * @param reset true when the device is to be reset after the write
   */
  public static void setResetFlag(boolean reset)
  {
    c_bReset = reset;
  }

  /**
   * @return true when the device is to be reset after the write
   */
  public static boolean checkIfResetRequired()
  {
    return c_bReset;
  }

  /**
   * @param configWindow a configuration window
   * @param field a parameter of it
   * @return the field, or null
   */
  public static XField getField(String configWindow, String field)
  {
    return EngineUtilities.getConfigField(configWindow, field);
  }

  /**
   * After a read from the device, records the state of the device as the codeplug status, so that
   * a configuration read from a Standby site controller is not written to an Active one.
   */
  public static void checkForDeviceStatus()
  {
    LOG.enter("checkForDeviceStatus");
    if (c_bReadFromDevice)
    {
      c_sCodeplugStatus = System.getProperty("css.io.devicestatus", "Active");
    }
    LOG.exit("checkForDeviceStatus", c_sCodeplugStatus);
  }

  /**
   * @param initConfig true once a configuration has been read and validated
   */
  public static void setInitConfigFlag(boolean initConfig)
  {
    c_bInitConfig = initConfig;
  }

  /**
   * Loads the device's service classes from a service jar.
   * @param serviceFile the jar
   * @return true when the service is loaded
   * @throws CSSException when there is no service jar
   */
  public static boolean initializeService(String serviceFile) throws CSSException
  {
    LOG.enter("initializeService", new Object[] {serviceFile});
    if (null == serviceFile)
    {
      LOG.exit("initializeService");
      throw new CSSException(true, "unable_to_find_service_in_cache");
    }
    CssClassLoader.setServiceRootPath(serviceFile);
    EngineUtilities.setCssClassLoader(new CssClassLoader());
    EngineUtilities.getMainApplicationWindow().enableActionItem("Status");
    LOG.exit("initializeService");
    return true;
  }

  /**
   * @return true when the loaded device is a receive-only application (its device and hardware
   *         type names RXONLY)
   */
  public static boolean isApplicationRxOnly()
  {
    return System.getProperty("css.core.deviceandhwtype", "UNKNOWN").contains("RXONLY");
  }

  /**
   * @return true when the loaded device is a site repeater base radio (its device and hardware
   *         type names REPEATER)
   */
  public static boolean isSiteRepeaterBaseRadio()
  {
    return System.getProperty("css.core.deviceandhwtype", "UNKNOWN").contains("REPEATER");
  }
}
