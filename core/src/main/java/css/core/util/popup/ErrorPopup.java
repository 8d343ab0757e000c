package css.core.util.popup;

import pnm.ui.PnmDialog;

/**
 * Shows a message, looked up by its numeric id, as an error dialog.
 */
public class ErrorPopup extends Popup
{
  /**
   * Shows the message in a modal error dialog.
   * @param a_sMsg the message text
   */
  public void showDialog(String a_sMsg)
  {
    super.showDialog(a_sMsg);
    PnmDialog.error(null, a_sMsg);
  }
}
