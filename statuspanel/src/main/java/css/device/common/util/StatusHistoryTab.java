package css.device.common.util;

import css.core.util.CssLogger;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pnm.util.path.PathConstants;

/**
 * History tab of a status screen: the site controller status, one row per state change, and the
 * status log kept in a file of the log folder.
 */
public class StatusHistoryTab extends JPanel
{
  private static final CssLogger LOG = CssLogger.getCssLogger(StatusHistoryTab.class);

  /** The status names by their code; N/A for any other code. */
  private static final String[] STATUS_NAMES = {"N/A", "Active", "Standby", "Non Redundant"};

  private final DefaultTableModel m_model =
          new DefaultTableModel(new Object[] {"Time", "Object", "State", "Cause"}, 0);

  private final JLabel m_statusLbl = new JLabel("Site Controller Status: N/A");

  private final String m_sLogFile;

  /**
   * @param logFile name of the status log in the log folder
   */
  protected StatusHistoryTab(String logFile)
  {
    super(new BorderLayout());
    m_sLogFile = logFile;
    add(m_statusLbl, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
  }

  /**
   * @param status 1 Active, 2 Standby, 3 Non Redundant
   */
  protected void showStatus(Integer status)
  {
    boolean named = (null != status) && (0 < status) && (status < STATUS_NAMES.length);
    m_statusLbl.setText("Site Controller Status: " + STATUS_NAMES[named ? status : 0]);
  }

  /**
   * Adds a row; state and cause may be null.
   */
  protected void addRow(String time, String object, String state, String cause)
  {
    m_model.addRow(new Object[] {time, object, state, cause});
  }

  /**
   * Appends text to the status log.
   * @param text the text
   */
  public void appendString(String text)
  {
    try (FileWriter log = new FileWriter(PathConstants.CSS_LOGDIR_CHAIN + m_sLogFile, true))
    {
      log.write(text);
    }
    catch (IOException exc)
    {
      LOG.error("appendString - cannot write the status log", exc);
    }
  }
}
