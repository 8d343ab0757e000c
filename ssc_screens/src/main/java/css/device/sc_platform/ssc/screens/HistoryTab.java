package css.device.sc_platform.ssc.screens;

import css.device.common.util.StatusHistoryTab;

/**
 * History of the SSC site controller; its status log is ssc_history.txt in the log folder.
 */
public class HistoryTab extends StatusHistoryTab
{
  /**
   * Builds the tab.
   */
  public HistoryTab()
  {
    super("ssc_history.txt");
  }

  /**
   * @param errorCode 0 when the status was read
   * @param boxStatus 1 Active, 2 Standby, 3 Non Redundant
   */
  public void updateSCStatus(int errorCode, Integer boxStatus)
  {
    showStatus(boxStatus);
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
    addRow(dateTime, object, state, cause);
  }
}
