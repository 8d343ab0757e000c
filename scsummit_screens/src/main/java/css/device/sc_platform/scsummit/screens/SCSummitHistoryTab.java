package css.device.sc_platform.scsummit.screens;

import css.device.common.util.StatusHistoryTab;

/**
 * History of the Summit site controller; its status log is summit_history.txt in the log folder.
 */
public class SCSummitHistoryTab extends StatusHistoryTab
{
  /**
   * Builds the tab.
   */
  public SCSummitHistoryTab()
  {
    super("summit_history.txt");
  }

  /**
   * @param result 0 when the status was read
   * @param scStatus 1 Active, 2 Standby, 3 Non Redundant
   */
  public void updateSCStatus(int result, Integer scStatus)
  {
    showStatus(scStatus);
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
    addRow(time, object, state, cause);
  }
}
