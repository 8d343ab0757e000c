package css.device.sc_platform.ssc.screens;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tab of the site of the SSC site controller; it shows data only while the site controller is Active.
 */
public class SiteTab extends JPanel
{
  private final JLabel m_label = new JLabel("No data");

  /**
   * Builds the tab.
   */
  public SiteTab()
  {
    add(m_label);
  }

  /**
   * Clears the tab when the site controller leaves Active.
   */
  public void initialize()
  {
    m_label.setText("Not available while the site controller is not Active");
  }
}
