package css.device.sc_platform.ssc.screens;

import css.core.util.CssLogger;

import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import java.awt.BorderLayout;

import pnm.util.path.PathConstants;

/**
 * History of the SSC site controller: one row per state change, and the status log kept in
 * ssc_history.txt in the log folder.
 */
public class HistoryTab extends JPanel
{
  private static final CssLogger LOG = CssLogger.getCssLogger(HistoryTab.class);

  private final DefaultTableModel m_model =
          new DefaultTableModel(new Object[] {"Date and Time", "Object", "State", "Cause"}, 0);

  private final JLabel m_statusLbl = new JLabel("Site Controller Status: N/A");

  /**
   * Builds the tab.
   */
  public HistoryTab()
  {
    super(new BorderLayout());
    add(m_statusLbl, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
  }

  /**
   * @param errorCode 0 when the status was read
   * @param boxStatus 1 Active, 2 Standby, 3 Non Redundant
   */
  public void updateSCStatus(int errorCode, Integer boxStatus)
  {
    m_statusLbl.setText("Site Controller Status: " + boxStatus);
  }

  /**
   * Adds a row.
   * @param dateTime when it happened
   * @param object the object that changed
   * @param state its state, or null
   * @param cause the cause, or null
   */
  public void updateHistoryTable(String dateTime, String object, String state, String cause)
  {
    m_model.addRow(new Object[] {dateTime, object, state, cause});
  }

  /**
   * Appends text to the status log.
   * @param text the text
   */
  public void appendString(String text)
  {
    try (FileWriter log = new FileWriter(PathConstants.CSS_LOGDIR_CHAIN + "ssc_history.txt", true))
    {
      log.write(text);
    }
    catch (IOException exc)
    {
      LOG.error("appendString - cannot write the status log", exc);
    }
  }
}
