package css.core.util.component;

import css.core.util.CssLogger;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import pnm.util.EngineUtilities;

/**
 * A combo box that asks the user to confirm before replacing the current selection when its
 * trigger requests it.
 */
public class SafeComboBox extends JComboBox
{
  /* Constants */
  /**
   * Class logger implementation.
   */
  private static final CssLogger LOG = CssLogger.getCssLogger(SafeComboBox.class);
  /**
   * Default confirmation title.
   */
  private static final String CONFIRMATION_TITLE = "Confirm value change";
  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /* Variables */
  /**
   * Trigger for value change confirmation conditions processing.
   */
  private SafeComboBoxTrigger m_oTrigger = null;
  /**
   * Combo box specific confirmation title.
   */
  private String m_sConfirmationTitle = CONFIRMATION_TITLE;

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComboBox#setSelectedItem(java.lang.Object)
   */
  public void setSelectedItem(Object oValue)
  {
    LOG.enter("setSelectedItem");
    Object oSelectedItem = this.getSelectedItem();
    // Asks only when both the old and new values are non-null and differ, a trigger is set, and
    // the trigger approves the check.
    if (null != oValue && null != oSelectedItem && !oValue.equals(oSelectedItem) && null != m_oTrigger
        && m_oTrigger.isSafeSelect(oSelectedItem, oValue))
    {
      StringBuffer oConfirmationString = new StringBuffer("Do you want to change currently selected ");
      oConfirmationString.append(oSelectedItem.toString()).append(" to ");
      oConfirmationString.append(oValue.toString()).append("?");
      // The dialog is shown relative to the main application window.
      Component oComponentToBlock = EngineUtilities.getMainApplicationWindow();

      int iResult = JOptionPane.showConfirmDialog(oComponentToBlock, oConfirmationString.toString(), m_sConfirmationTitle, JOptionPane.YES_NO_OPTION);
      // Only No cancels the change; Yes or closing the dialog keeps the new value.
      if (JOptionPane.NO_OPTION == iResult)
      {
        LOG.trace("setSelectedItem - NO_OPTION has been selected");
        LOG.exit("setSelectedItem");
        return;
      }
    }
    super.setSelectedItem(oValue);
    LOG.exit("setSelectedItem");
  }

  /**
   * Constructor.
   * @param oTrigger the SafeComboBoxTrigger
   */
  public SafeComboBox(SafeComboBoxTrigger oTrigger)
  {

    // A null title keeps the default confirmation title.
    this(oTrigger, null);
    LOG.enter("SafeComboBox", new Object[]
    { oTrigger });
    LOG.exit("SafeComboBox");
  }

  /**
   * Constructor.
   * @param oTrigger the SafeComboBoxTrigger
   * @param sConfirmationTitle the confirmation title for the combo box
   */
  public SafeComboBox(SafeComboBoxTrigger oTrigger, String sConfirmationTitle)
  {
    LOG.enter("SafeComboBox", new Object[]
    { oTrigger, sConfirmationTitle });
    m_oTrigger = oTrigger;
    // A null title leaves the default title in place.
    if (null != sConfirmationTitle)
    {
      m_sConfirmationTitle = sConfirmationTitle;
    }
    LOG.exit("SafeComboBox");
  }
}
