package css.device.sc_platform.scsummit.screens;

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
 * History of the Summit site controller: one row per state change, and the status log kept in
 * summit_history.txt in the log folder.
 */
public class SCSummitHistoryTab extends JPanel
{
  private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitHistoryTab.class);

  private final DefaultTableModel m_model =
          new DefaultTableModel(new Object[] {"Time", "Object", "State", "Cause"}, 0);

  private final JLabel m_statusLbl = new JLabel("Site Controller Status: N/A");

  /**
   * Builds the tab.
   */
  public SCSummitHistoryTab()
  {
    super(new BorderLayout());
    add(m_statusLbl, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
  }

  /**
   * @param result 0 when the status was read
   * @param scStatus 1 Active, 2 Standby, 3 Non Redundant
   */
  public void updateSCStatus(int result, Integer scStatus)
  {
    m_statusLbl.setText("Site Controller Status: " + scStatus);
  }

  /**
   * Adds a row.
   * @param time when it happened
   * @param object the object that changed
   * @param state its state, or null
   * @param cause the cause, or null
   */
  public void updateSCSummitHistoryTable(String time, String object, String state, String cause)
  {
    m_model.addRow(new Object[] {time, object, state, cause});
  }

  /**
   * Appends text to the status log.
   * @param text the text
   */
  public void appendString(String text)
  {
    try (FileWriter log = new FileWriter(PathConstants.CSS_LOGDIR_CHAIN + "summit_history.txt", true))
    {
      log.write(text);
    }
    catch (IOException exc)
    {
      LOG.error("appendString - cannot write the status log", exc);
    }
  }
}
