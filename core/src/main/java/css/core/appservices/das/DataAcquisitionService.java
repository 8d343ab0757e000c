package css.core.appservices.das;

import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.util.CSSException;

import pnm.config.misc.ParamData;

/**
 * Reads and writes the connected device's configuration through its data acquisition object.
 */
public class DataAcquisitionService
{
  /**
   * Reads the configuration of the connected device.
   * @return the last parameter value read
   * @throws CSSException when the read fails
   */
  public static ParamData getData() throws CSSException
  {
    return DeviceInterfaceFactory.getCurrentDataAcquisitionObject().getData();
  }

  /**
   * Writes the parameter file to the connected device.
   * @throws CSSException when the write fails
   */
  public static void sendParamData() throws CSSException
  {
    DeviceInterfaceFactory.getCurrentDataAcquisitionObject().sendData();
  }

  /**
   * Tells the connected device to apply the written configuration.
   * @throws CSSException when the device does not take it
   */
  public static void writeApplyFlagToDevice() throws CSSException
  {
    DeviceInterfaceFactory.getCurrentDataAcquisitionObject().writeApplyFlagToDevice();
  }

  /**
   * Resets the connected device.
   * @throws CSSException when the device does not take it
   */
  public static void resetDevice() throws CSSException
  {
    DeviceInterfaceFactory.getCurrentDataAcquisitionObject().resetDevice();
  }
}
