package css.core.io;

import css.core.util.CssLogger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configwindow.XField;
import pnm.config.core.BasicSnmpView;
import pnm.util.EngineUtilities;

/**
 * Writes the configuration windows of the loaded metadata into the HTML report.
 */
public class PrinterDocumentHandler
{
  private static final CssLogger LOG = CssLogger.getCssLogger(PrinterDocumentHandler.class);

  private final String m_sReportFile;

  private final Vector m_windowNames = new Vector();

  private final Vector m_internalNames = new Vector();

  private FileWriter m_writer = null;

  /**
   * @param reportFile the report to write
   */
  public PrinterDocumentHandler(String reportFile)
  {
    m_sReportFile = reportFile;
  }

  /**
   * Reads the windows of the loaded metadata.
   */
  public void parseXmlFile()
  {
    LOG.enter("parseXmlFile");
    m_windowNames.clear();
    m_internalNames.clear();
    Enumeration views = BasicSnmpView.getInstances();
    while (null != views && views.hasMoreElements())
    {
      BasicSnmpView view = (BasicSnmpView) views.nextElement();
      m_windowNames.add(view.getTitle());
      m_internalNames.add(view.get_object_type_name());
    }
    LOG.exit("parseXmlFile", m_windowNames);
  }

  /**
   * @return the display names of the windows
   */
  public Vector getWindowName()
  {
    return m_windowNames;
  }

  /**
   * @return the internal names of the windows, in the order of the display names
   */
  public Vector getInternalWindowName()
  {
    return m_internalNames;
  }

  /**
   * @return a new stream of the report, replacing the last report
   * @throws IOException when the report cannot be written
   */
  public Writer getFileStream() throws IOException
  {
    m_writer = new FileWriter(m_sReportFile);
    return m_writer;
  }

  /**
   * Writes the fields of a window and their current values as an HTML table.
   * @param internalWindowName the window; an unknown name writes an empty table
   * @throws IOException when the report cannot be written
   */
  public void printFile(String internalWindowName) throws IOException
  {
    LOG.enter("printFile", new Object[] {internalWindowName});
    m_writer.write("<table border=\"1\">\n<tr><th>Parameter</th><th>Value</th></tr>\n");
    for (XField field : EngineUtilities.getConfigWindows().getOrDefault(internalWindowName,
                                                                        new Vector<XField>()))
    {
      m_writer.write("<tr><td>" + escape(field.getDefinition().m_sName) + "</td><td>" +
                     escape(String.valueOf(field.get_current_value())) + "</td></tr>\n");
    }
    m_writer.write("</table>\n");
    LOG.exit("printFile");
  }

  private static String escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Closes the report.
   * @throws IOException when it cannot be closed
   */
  public void closeStream() throws IOException
  {
    if (null != m_writer)
    {
      m_writer.close();
    }
  }
}
