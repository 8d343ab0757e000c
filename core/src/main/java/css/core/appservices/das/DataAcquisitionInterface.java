package css.core.appservices.das;

import css.core.util.CSSException;

import pnm.config.misc.ParamData;

/**
 * Reads and writes a device's configuration; one implementation per kind of device, named in the
 * recipe file (objectType "DataAcquisition").
 */
public interface DataAcquisitionInterface
{
  /**
   * Reads the configuration into the parameter file.
   * @return the last parameter value read
   * @throws CSSException when the read fails
   */
  ParamData getData() throws CSSException;

  /**
   * Writes the parameter file to the device.
   * @throws CSSException when the write fails
   */
  void sendData() throws CSSException;

  /**
   * Resets the device.
   * @throws CSSException when the device does not take it
   */
  void resetDevice() throws CSSException;

  /**
   * Tells the device to apply the written configuration.
   * @throws CSSException when the device does not take it
   */
  void writeApplyFlagToDevice() throws CSSException;
}
