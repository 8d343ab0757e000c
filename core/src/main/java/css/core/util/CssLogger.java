package css.core.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import pnm.util.LogManager;
import pnm.util.path.PathConstants;

/**
 * Logger of one class. Every message goes to css.log in the program's log folder; enter, exit and
 * trace only while debug logging is on. The progress rows given to info go to cpm.csv in the same
 * folder, one row a line.
 */
public class CssLogger
{
  /** Logger that all classes share. */
  private static final Logger c_oLogger = createLogger("css", "css.log", new SimpleFormatter());

  /** Logger of the progress rows. */
  private static final Logger c_oCpmLogger = createLogger("css.cpm", "cpm.csv", new Formatter() {
    public String format(LogRecord record)
    {
      return record.getMessage() + System.lineSeparator();
    }
  });

  /** Name of the class that logs. */
  private final String m_sClassName;

  private CssLogger(String className)
  {
    m_sClassName = className;
  }

  /**
   * Gets the logger of a class.
   * @param logClass the class that logs
   * @return its logger
   */
  public static CssLogger getCssLogger(Class logClass)
  {
    return new CssLogger(logClass.getName());
  }

  private static Logger createLogger(String name, String fileName, Formatter formatter)
  {
    Logger logger = Logger.getLogger(name);
    logger.setUseParentHandlers(false);
    logger.setLevel(LogManager.c_bDebugOn ? Level.ALL : Level.INFO);
    File dir = new File(PathConstants.CSS_LOGDIR_CHAIN);
    try
    {
      dir.mkdirs();
      FileHandler handler =
              new FileHandler(new File(dir, fileName).getPath(), true);
      handler.setFormatter(formatter);
      handler.setLevel(Level.ALL);
      logger.addHandler(handler);
    }
    catch (IOException exc)
    {
      System.err.println("CssLogger - cannot write the log in " + dir + ": " + exc);
    }
    return logger;
  }

  private void log(Level level, String msg, Throwable exc)
  {
    c_oLogger.logp(level, m_sClassName, null, msg, exc);
  }

  /**
   * Logs the start of a method.
   * @param method the method name
   */
  public void enter(String method)
  {
    log(Level.FINER, "Enter " + method, null);
  }

  /**
   * Logs the start of a method with its arguments.
   * @param method the method name
   * @param args the arguments
   */
  public void enter(String method, Object[] args)
  {
    if (c_oLogger.isLoggable(Level.FINER))
    {
      log(Level.FINER, "Enter " + method + " " + Arrays.deepToString(args), null);
    }
  }

  /**
   * Logs the end of a method.
   * @param method the method name
   */
  public void exit(String method)
  {
    log(Level.FINER, "Exit " + method, null);
  }

  /**
   * Logs the end of a method with its result.
   * @param method the method name
   * @param result the result
   */
  public void exit(String method, Object result)
  {
    if (c_oLogger.isLoggable(Level.FINER))
    {
      String text = (result instanceof Object[]) ? Arrays.deepToString((Object[]) result)
                                                 : String.valueOf(result);
      log(Level.FINER, "Exit " + method + " " + text, null);
    }
  }

  /**
   * Logs a trace message.
   * @param msg the message
   */
  public void trace(String msg)
  {
    log(Level.FINE, msg, null);
  }

  /**
   * Logs a trace message with an exception.
   * @param msg the message
   * @param exc the exception
   */
  public void trace(String msg, Throwable exc)
  {
    log(Level.FINE, msg, exc);
  }

  /**
   * Logs one row of the progress log.
   * @param row the row
   */
  public void info(Object row)
  {
    c_oCpmLogger.info(String.valueOf(row));
  }

  /**
   * Logs a warning.
   * @param msg the message
   */
  public void warn(String msg)
  {
    log(Level.WARNING, msg, null);
  }

  /**
   * Logs a warning with an exception.
   * @param msg the message
   * @param exc the exception
   */
  public void warn(String msg, Throwable exc)
  {
    log(Level.WARNING, msg, exc);
  }

  /**
   * Logs an error.
   * @param msg the message
   */
  public void error(String msg)
  {
    log(Level.SEVERE, msg, null);
  }

  /**
   * Logs an error with an exception.
   * @param msg the message
   * @param exc the exception
   */
  public void error(String msg, Throwable exc)
  {
    log(Level.SEVERE, msg, exc);
  }
}
