package css.core.service;

/**
 * Conversions of the raw values of the device.
 */
public class Convert
{
  /**
   * @param bytes an integer, most significant byte first (at most 4 bytes)
   * @return its value
   */
  public static int toInteger(byte[] bytes)
  {
    int result = 0;
    for (byte b : bytes)
    {
      result = (result << 8) | (b & 0xFF);
    }
    return result;
  }
}
