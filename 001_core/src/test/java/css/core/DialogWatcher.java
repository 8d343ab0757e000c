package css.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Test helper: waits for a message dialog, reads its text and closes it with an answer.
 */
public class DialogWatcher
{
  /**
   * Waits up to 10 s for a visible option pane dialog, selects a value and closes it.
   * @param answer the value the user chooses (for example JOptionPane.YES_OPTION)
   * @return the message shown
   */
  public static String answer(int answer) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window window : Window.getWindows())
      {
        JOptionPane pane = (window instanceof JDialog && window.isShowing())
                           ? find(window) : null;
        if (null != pane)
        {
          String text = String.valueOf(pane.getMessage());
          pane.setValue(answer);
          window.dispose();
          return text;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog shown");
  }

  private static JOptionPane find(Component component)
  {
    if (component instanceof JOptionPane)
    {
      return (JOptionPane) component;
    }
    if (component instanceof Container)
    {
      for (Component child : ((Container) component).getComponents())
      {
        JOptionPane pane = find(child);
        if (null != pane)
        {
          return pane;
        }
      }
    }
    return null;
  }
}
