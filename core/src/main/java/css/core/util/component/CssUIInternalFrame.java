package css.core.util.component;

import pnm.ui.UIInternalFrame;

/**
 * Internal window whose lock blocks input through a CssGlassPane.
 */
public class CssUIInternalFrame extends UIInternalFrame
{
  /** True while the window is locked. */
  private boolean m_bLocked = false;

  /**
   * Creates the window.
   * @param title the title
   */
  public CssUIInternalFrame(String title)
  {
    super(title);
    setGlassPane(new CssGlassPane(this));
  }

  /**
   * @return true while the window is locked
   */
  public boolean isLocked()
  {
    return m_bLocked;
  }

  /**
   * Blocks input and shows the wait cursor.
   */
  public void lockWindow()
  {
    m_bLocked = true;
    super.lockWindow();
  }

  /**
   * Lets input through again.
   */
  public void unlockWindow()
  {
    m_bLocked = false;
    super.unlockWindow();
  }
}
