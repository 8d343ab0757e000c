package css.core.appservices.fas;

import css.core.appservices.fas.fai.ArchivePropertiesInterface;
import css.core.appservices.fas.fai.ArchivePropertiesInterfaceManager;
import css.core.appservices.fas.fai.ArchivingInterface;
import css.core.appservices.fas.fai.CplArchive;
import css.core.io.DiskOperations;
import css.core.io.XmlData;
import css.core.util.CSSException;
import css.core.util.CssLogger;
import css.core.util.lock.FileInstanceLocker;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import pnm.util.EngineUtilities;
import pnm.util.PnmZip;
import pnm.util.ResourceLocker;

/**
 * The current archive: the file the user opens or saves, its properties, and where a
 * configuration read from the device came from.
 */
public class ArchivingServices
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ArchivingServices.class);

  private static final ArchivingInterface c_oArchive = new CplArchive();

  private static ArchivePropertiesInterface c_oProperties = null;

  private static ArchivePropertiesInterface c_oOriginalProperties = null;

  private static String c_sArchiveFileName = null;

  private static String c_sOriginalArchiveFileName = null;

  private static String c_sLockArchiveFileName = null;

  /** Device type of a configuration read from the device; null after an open. */
  private static String c_sDeviceType = null;

  /** Metadata version of a configuration read from the device; null after an open. */
  private static String c_sDeviceMetadataVersion = null;

  /**
   * Asks for an archive, shows its properties and makes it the current archive.
   * @throws CSSException when the user cancels or the file is no archive
   */
  public static void open() throws CSSException
  {
    LOG.enter("open");
    String name = chooseFile(false);
    lockArchive(name);
    c_oOriginalProperties = c_oProperties;
    try
    {
      c_oProperties = new ArchivePropertiesInterfaceManager().getPropertiesObject(c_oArchive.getArchiveType());
      c_oProperties.openProperties(name);
      c_oProperties.displayProperties("open");
    }
    catch (CSSException exc)
    {
      restore();
      LOG.exit("open");
      throw exc;
    }
    c_oArchive.open(name);
    c_sDeviceType = null;
    c_sDeviceMetadataVersion = null;
    // The Properties screen takes the device identity from deviceinfo.xml, as after a read.
    Properties identity = new Properties();
    PnmZip.loadProperties(name, "archive.properties", identity);
    try
    {
      XmlData.writeXmlFile(new String[] {identity.getProperty("deviceName", ""),
                                         identity.getProperty("SerialNumber", ""),
                                         identity.getProperty("Swdl", "")});
    }
    catch (IOException exc)
    {
      LOG.error("open - cannot keep the device identity", exc);
    }
    LOG.exit("open");
  }

  /**
   * Asks the user for an archive file.
   * @param save true for a file to write
   * @return the path
   * @throws CSSException when the user cancels
   */
  private static String chooseFile(boolean save) throws CSSException
  {
    JFileChooser chooser = new JFileChooser(new File(".").getAbsoluteFile());
    chooser.setFileFilter(new FileNameExtensionFilter("Configuration archives (*.cpl)", "cpl"));
    int answer = save ? chooser.showSaveDialog(EngineUtilities.getMainApplicationWindow())
                      : chooser.showOpenDialog(EngineUtilities.getMainApplicationWindow());
    if (JFileChooser.APPROVE_OPTION != answer)
    {
      throw new CSSException(true, false, "file_selection_cancelled");
    }
    return chooser.getSelectedFile().getPath();
  }

  /**
   * Locks an archive for the running operation; the operation handler unlocks it.
   * @param name the archive
   * @throws CSSException when another instance holds it
   */
  private static void lockArchive(String name) throws CSSException
  {
    try
    {
      c_sLockArchiveFileName = FileInstanceLocker.getResourcesDir() + "archive_" +
              Integer.toHexString(new File(name).getCanonicalPath().hashCode()) +
              FileInstanceLocker.getLockFileExtension();
    }
    catch (IOException exc)
    {
      throw new CSSException("unable_to_save_archive_file");
    }
    if (null == ResourceLocker.getInstance().lockResource(c_sLockArchiveFileName))
    {
      throw new CSSException("archive_file_in_use");
    }
  }

  private static void restore()
  {
    c_oProperties = c_oOriginalProperties;
    c_sArchiveFileName = c_sOriginalArchiveFileName;
  }

  /**
   * @return false when the archive has no parameter file
   */
  public static boolean checkForArchivedParamFile() throws CSSException
  {
    return c_oArchive.getArchivedParamFile();
  }

  /**
   * Extracts the security parameter file of the archive.
   * @return false when the archive has none
   */
  public static boolean getSecurityParamFile()
  {
    return c_oArchive.getSecurityParamFile();
  }

  /**
   * Extracts the metadata of the archive.
   * @param fullPath where to write it
   * @throws CSSException when it cannot be extracted
   */
  public static void getArchivedMetadata(String fullPath) throws CSSException
  {
    c_oArchive.getArchivedMetadata(fullPath);
  }

  /**
   * @return the external device type of the loaded configuration
   */
  public static String getDeviceType()
  {
    return (null != c_sDeviceType) ? c_sDeviceType
                                   : (null == c_oProperties) ? null : c_oProperties.getDeviceType();
  }

  /**
   * @return the metadata version of the loaded configuration
   */
  public static String getMetadataVersion()
  {
    return (null != c_sDeviceMetadataVersion) ? c_sDeviceMetadataVersion
            : (null == c_oProperties) ? null : c_oProperties.getMetadataVersion();
  }

  /**
   * Records that the loaded configuration was read from a device; it belongs to no archive, so a
   * save asks for one.
   * @param deviceType the external device type
   * @param metadataVersion the metadata version
   */
  public static void setConfigurationFromDevice(String deviceType, String metadataVersion)
  {
    c_sDeviceType = deviceType;
    c_sDeviceMetadataVersion = metadataVersion;
    c_sArchiveFileName = null;
    c_sOriginalArchiveFileName = null;
    c_oProperties = null;
    c_oOriginalProperties = null;
  }

  /**
   * @return the lock of the archive of the running operation, or null
   */
  public static String getLockArchiveFileName()
  {
    return c_sLockArchiveFileName;
  }

  /**
   * Saves the loaded configuration to the current archive, or asks for one when there is none.
   * @throws CSSException when the user cancels or the archive cannot be written
   */
  public static void save() throws CSSException
  {
    LOG.enter("save");
    if (null == c_sArchiveFileName || null == c_oProperties)
    {
      saveAs();
    }
    else
    {
      lockArchive(c_sArchiveFileName);
      c_oOriginalProperties = c_oProperties;
      c_oProperties.addVersionInfo();
      c_oProperties.displayProperties("save");
      c_oArchive.save(c_sArchiveFileName);
    }
    LOG.exit("save");
  }

  /**
   * Asks for an archive and saves the loaded configuration to it.
   * @throws CSSException when the user cancels or the archive cannot be written
   */
  public static void saveAs() throws CSSException
  {
    LOG.enter("saveAs");
    String name = chooseFile(true);
    if (getFileExtension(name).isEmpty())
    {
      name = name + ".cpl";
    }
    lockArchive(name);
    c_oOriginalProperties = c_oProperties;
    try
    {
      if (null == c_oProperties)
      {
        c_oProperties = new ArchivePropertiesInterfaceManager().getPropertiesObject(c_oArchive.getArchiveType());
      }
      setArchiveFileName(name);
      c_oProperties.addVersionInfo();
      c_oProperties.displayProperties("saveAs");
    }
    catch (CSSException exc)
    {
      restore();
      LOG.exit("saveAs");
      throw exc;
    }
    c_oArchive.save(name);
    LOG.exit("saveAs");
  }

  /**
   * Shows the properties of the current archive.
   * @throws CSSException when no archive is open
   */
  public static void displayPropertiesScreen() throws CSSException
  {
    if (null == c_oProperties)
    {
      throw new CSSException("no_archive_is_open");
    }
    c_oProperties.displayProperties("properties");
  }

  /**
   * Moves the current archive to its backup, keeping the older backup until the save succeeds.
   * @return the backup, and the older backup or null
   */
  public static File[] createBackup() throws Exception
  {
    LOG.enter("createBackup");
    File target = new File(c_sArchiveFileName);
    File backup = new File(c_sArchiveFileName + ".bak");
    File older = null;
    if (backup.exists())
    {
      older = new File(backup.getPath() + ".bak");
      DiskOperations.copyFile(backup, older);
    }
    DiskOperations.copyFile(target, backup);
    DiskOperations.deleteFile(target);
    LOG.exit("createBackup");
    return new File[] {backup, older};
  }

  /**
   * @param name a file name
   * @return its extension, or "" when it has none
   */
  public static String getFileExtension(String name)
  {
    String base = new File(name).getName();
    return (base.lastIndexOf('.') < 0) ? "" : base.substring(base.lastIndexOf('.') + 1);
  }

  public static void setArchiveFileName(String name)
  {
    c_sArchiveFileName = name;
  }

  public static String getArchiveFileName()
  {
    return c_sArchiveFileName;
  }

  public static String getOriginalArchiveFileName()
  {
    return c_sOriginalArchiveFileName;
  }

  public static void setOriginalArchiveFileName(String name)
  {
    c_sOriginalArchiveFileName = name;
  }

  public static ArchivePropertiesInterface getOriginalArchivePropertiesInterface()
  {
    return c_oOriginalProperties;
  }

  public static void setArchivePropertiesInterface(ArchivePropertiesInterface properties)
  {
    c_oProperties = properties;
  }

  /**
   * Writes the properties of the current archive into the temp folder.
   */
  public static void saveProperties()
  {
    c_oProperties.saveProperties();
  }
}
