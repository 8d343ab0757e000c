/*
 * Stand-in for the engine framework's status bar (pnm.ui.UIStatusBar): a panel with one line of
 * text.
 */
package pnm.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One-line status bar.
 */
public class UIStatusBar extends JPanel
{
  private final JLabel m_label = new JLabel(" ");

  /**
   * Creates an empty status bar.
   */
  public UIStatusBar()
  {
    super(new BorderLayout());
    setBorder(BorderFactory.createLoweredBevelBorder());
    add(m_label, BorderLayout.CENTER);
  }

  /**
   * Shows a text; null or empty clears the bar.
   * @param text the text
   */
  public void setStatusText(String text)
  {
    m_label.setText((null == text || text.isEmpty()) ? " " : text);
  }
}
