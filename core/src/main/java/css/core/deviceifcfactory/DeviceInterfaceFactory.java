package css.core.deviceifcfactory;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.das.DataAcquisitionInterface;
import css.core.appservices.mas.MetadataAcquisitionInterface;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.util.Vector;

/**
 * Creates the interface objects of the connected device, as the recipe file names them.
 */
public class DeviceInterfaceFactory
{
  private static final CssLogger LOG = CssLogger.getCssLogger(DeviceInterfaceFactory.class);

  /** The connection type of the devices in the recipe file. */
  private static final String CONNECTION_TYPE = "SNMP";

  private static RecipeFileManager c_oRecipe = null;

  /**
   * @return the recipe file, read on first use
   * @throws CSSException when it cannot be read
   */
  private static synchronized RecipeFileManager getRecipe() throws CSSException
  {
    if (null == c_oRecipe)
    {
      c_oRecipe = new RecipeFileManager();
    }
    return c_oRecipe;
  }

  /**
   * @return the device types of the recipe file
   * @throws CSSException when it cannot be read
   */
  public static Vector getDeviceNames() throws CSSException
  {
    return (Vector) getRecipe().getDevicesByConnectionType().get(CONNECTION_TYPE);
  }

  /**
   * @return the external type of the connected device, or null when none is connected
   */
  public static String getCurrentDeviceName() throws CSSException
  {
    return ConnectionInfoObject.getDeviceName();
  }

  /**
   * @param objectType an interface object type
   * @return the class name the recipe file gives the connected device for it
   * @throws CSSException when there is none
   */
  public static String getCurrentClassName(String objectType) throws CSSException
  {
    return getRecipe().getInterfaceObjectClassName(getCurrentDeviceName(), objectType);
  }

  /**
   * @param objectType an interface object type
   * @return the extra parameters the recipe file gives the connected device for it
   * @throws CSSException when there are none
   */
  public static Vector getExtraParams(String objectType) throws CSSException
  {
    return getRecipe().getExtraParams(getCurrentDeviceName(), objectType);
  }

  private static Object create(String objectType) throws CSSException
  {
    LOG.enter("create", new Object[] {objectType});
    String className = getCurrentClassName(objectType);
    try
    {
      Object result = Class.forName(className).getDeclaredConstructor().newInstance();
      LOG.exit("create", result);
      return result;
    }
    catch (ReflectiveOperationException exc)
    {
      LOG.error("create - cannot create " + className, exc);
      throw new CSSException(true, "failed_to_load_interface_object");
    }
  }

  /**
   * @return the metadata acquisition object of the connected device
   * @throws CSSException when none is connected or it cannot be created
   */
  public static MetadataAcquisitionInterface getCurrentMetadataAcquisitionObject() throws CSSException
  {
    return (MetadataAcquisitionInterface) create("MetadataAcquisition");
  }

  /**
   * @return the data acquisition object of the connected device
   * @throws CSSException when none is connected or it cannot be created
   */
  public static DataAcquisitionInterface getCurrentDataAcquisitionObject() throws CSSException
  {
    return (DataAcquisitionInterface) create("DataAcquisition");
  }
}
