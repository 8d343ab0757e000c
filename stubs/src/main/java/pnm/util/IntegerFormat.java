/*
 * Stand-in for the engine framework's number formatting (pnm.util.IntegerFormat).
 */
package pnm.util;

/**
 * Number formatting helpers.
 */
public class IntegerFormat
{
  /**
   * Left-pads a text with '0' up to a width.
   * @param s the text
   * @param width the width
   * @return the padded text
   */
  public static String addLeadingZeros(String s, int width)
  {
    StringBuilder result = new StringBuilder(s);
    while (result.length() < width)
    {
      result.insert(0, '0');
    }
    return result.toString();
  }
}
