package css.core.util;

import css.core.appservices.mas.MaiConfigurationFile;

/**
 * Turns device type names into the names shown to the user.
 */
public class ConvertDeviceNameUtilities
{
  /**
   * @param externalDeviceName an external device type, or null
   * @return its display name from the device list; the name itself when the list does not have
   *         it; "" for null
   */
  public static String convertExternalDeviceName(String externalDeviceName)
  {
    String result = "";
    if (null != externalDeviceName)
    {
      result = new MaiConfigurationFile(externalDeviceName).getDisplayName();
      result = (null == result) ? externalDeviceName : result;
    }
    return result;
  }
}
