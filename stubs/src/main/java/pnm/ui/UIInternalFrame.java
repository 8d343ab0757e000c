/*
 * Stand-in for the engine framework's internal window (pnm.ui.UIInternalFrame): a JInternalFrame
 * of the main window's desktop that can be locked against input through its glass pane.
 */
package pnm.ui;

import javax.swing.JInternalFrame;

/**
 * Internal window that can be locked.
 */
public class UIInternalFrame extends JInternalFrame
{
  /**
   * Creates a resizable, closable internal window.
   * @param title the title
   */
  public UIInternalFrame(String title)
  {
    super(title, true, true, true, true);
  }

  /**
   * Blocks input by showing the glass pane.
   */
  public void lockWindow()
  {
    getGlassPane().setVisible(true);
  }

  /**
   * Lets input through again.
   */
  public void unlockWindow()
  {
    getGlassPane().setVisible(false);
  }
}
