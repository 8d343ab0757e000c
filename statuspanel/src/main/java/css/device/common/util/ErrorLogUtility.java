package css.device.common.util;

import css.core.util.CssLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Texts of the base radio's fault codes, from the table brfaultcodes.txt of the working directory
 * (decimal code = text with words separated by '_').
 */
public class ErrorLogUtility
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ErrorLogUtility.class);

  private static final String FAULT_TABLE = "brfaultcodes.txt";

  private final Properties m_texts = new Properties();

  /**
   * Loads the table.
   */
  public ErrorLogUtility()
  {
    try (InputStream in = new FileInputStream(FAULT_TABLE))
    {
      m_texts.load(in);
    }
    catch (IOException exc)
    {
      LOG.error("ErrorLogUtility - cannot read " + FAULT_TABLE, exc);
    }
  }

  /**
   * @param decimalFaultCode a fault code
   * @return its text, words separated by '_'; "Unknown_fault_code_N" for a code not in the table
   */
  public String getErrorCode(String decimalFaultCode)
  {
    return m_texts.getProperty(decimalFaultCode, "Unknown_fault_code_" + decimalFaultCode);
  }
}
