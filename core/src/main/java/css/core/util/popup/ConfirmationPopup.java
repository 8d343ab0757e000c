package css.core.util.popup;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Asks a yes/no question, looked up by its numeric id, and remembers the answer.
 */
public class ConfirmationPopup extends Popup
{
  /** True when the user answered yes to the last question. */
  private boolean m_bStatus = false;

  /**
   * Asks the question in a modal dialog. Without a display the answer is no.
   * @param a_sMsg the question
   */
  public void showDialog(String a_sMsg)
  {
    super.showDialog(a_sMsg);
    m_bStatus = (false == GraphicsEnvironment.isHeadless()) &&
                (JOptionPane.YES_OPTION ==
                 JOptionPane.showConfirmDialog(null, a_sMsg,
                                               "Confirm", JOptionPane.YES_NO_OPTION));
  }

  /**
   * @return true when the user answered yes
   */
  public boolean getStatus()
  {
    return m_bStatus;
  }
}
