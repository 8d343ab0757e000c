/*
 * Stand-in for the engine framework's audit trail (pnm.util.Audit). The real engine is not
 * rebuilt; this one writes each audit line through java.util.logging, logger "css.audit", into the
 * program's log.
 */
package pnm.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Audit trail of the engine: one line per call.
 */
public class Audit
{
  private static final Logger c_oLogger = Logger.getLogger("css.audit");

  /**
   * Writes an audit line. Codes 1001-1003 are errors, every other code is a trace.
   * @param code the audit code
   * @param source the file or class that audits
   * @param msg the text
   */
  public static void audit(int code, String source, String msg)
  {
    Level level = (code >= 1001 && code <= 1003) ? Level.WARNING : Level.FINE;
    c_oLogger.log(level, code + " " + source + ": " + msg);
  }

  /**
   * Writes an error line.
   * @param source the file or class that audits
   * @param msg the text
   */
  public static void error(String source, String msg)
  {
    c_oLogger.log(Level.SEVERE, source + ": " + msg);
  }
}
