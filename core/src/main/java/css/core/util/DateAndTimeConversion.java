package css.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the epoch times the devices report.
 */
public class DateAndTimeConversion
{
  /**
   * @param epochSeconds seconds since 1970-01-01
   * @return the time of day, "HH:mm:ss"
   */
  public static String getTime(int epochSeconds)
  {
    return new SimpleDateFormat("HH:mm:ss").format(new Date(1000L * epochSeconds));
  }

  /**
   * @param epochSeconds seconds since 1970-01-01
   * @return the date, "yyyy-MM-dd"
   */
  public static String getDate(int epochSeconds)
  {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * epochSeconds));
  }
}
