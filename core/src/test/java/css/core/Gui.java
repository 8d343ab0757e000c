package css.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: plays the user's part in the program's dialogs.
 */
public class Gui
{
  private static boolean c_bStarted = false;

  /**
   * Starts the program once in this JVM, as its start command does.
   */
  public static synchronized void startProgram() throws Exception
  {
    if (false == c_bStarted)
    {
      CssMain.main(new String[0]);
      c_bStarted = true;
    }
    SwingUtilities.invokeAndWait(() -> { });
  }

  /**
   * Runs an operation of the program in the background, as the menu would, while the test answers
   * its dialogs.
   * @param operation the operation
   * @return its thread
   */
  public static Thread background(Runnable operation)
  {
    Thread thread = new Thread(operation);
    thread.start();
    return thread;
  }

  /**
   * @return the first component of a type under a container that passes a test, or null
   */
  public static <T extends Component> T find(Component component, Class<T> type, Predicate<T> test)
  {
    if (type.isInstance(component) && test.test(type.cast(component)))
    {
      return type.cast(component);
    }
    if (component instanceof Container)
    {
      for (Component child : ((Container) component).getComponents())
      {
        T found = find(child, type, test);
        if (null != found)
        {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Waits up to 20 s for a shown dialog that holds a component of a type.
   * @return the component
   */
  public static <T extends Component> T waitFor(Class<T> type) throws InterruptedException
  {
    for (int i = 0; i < 200; i++)
    {
      for (Window window : Window.getWindows())
      {
        T found = (window instanceof JDialog && window.isShowing())
                  ? find(window, type, any -> true) : null;
        if (null != found)
        {
          return found;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog with " + type.getSimpleName());
  }

  /**
   * Waits up to 20 s for a condition.
   */
  public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 200 && false == condition.getAsBoolean(); i++)
    {
      Thread.sleep(100);
    }
    if (false == condition.getAsBoolean())
    {
      throw new AssertionError("condition not met");
    }
  }

  /**
   * Answers a message dialog.
   * @param answer the option the user chooses (for example JOptionPane.YES_OPTION)
   * @return the message shown
   */
  public static String answer(int answer) throws Exception
  {
    JOptionPane pane = waitFor(JOptionPane.class);
    String text = String.valueOf(pane.getMessage());
    // Lets the dialog's show() reach its modal loop before the answer closes it.
    Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
      pane.setValue(answer);
      SwingUtilities.getWindowAncestor(pane).dispose();
    });
    return text;
  }

  /**
   * Chooses a file in a file chooser.
   * @param file the file
   */
  public static void choose(File file) throws Exception
  {
    JFileChooser chooser = waitFor(JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  /**
   * Presses a button of the dialog that holds a component of a type, after setting the text of its
   * text area when one is given.
   * @return the dialog
   */
  public static Window press(Class<? extends Component> type, String button, String areaText)
          throws Exception
  {
    Window dialog = SwingUtilities.getWindowAncestor(waitFor(type));
    SwingUtilities.invokeAndWait(() -> {
      if (null != areaText)
      {
        find(dialog, javax.swing.JTextArea.class, area -> true).setText(areaText);
      }
    });
    // The click may open a modal dialog, so the test does not wait for it to return.
    AbstractButton pressed = find(dialog, AbstractButton.class, b -> button.equals(b.getText()));
    SwingUtilities.invokeLater(pressed::doClick);
    return dialog;
  }

  /**
   * @return the text of the first text component of a shown dialog that passes a test
   */
  public static String text(Window dialog, Predicate<JTextComponent> test)
  {
    return find(dialog, JTextComponent.class, test).getText();
  }
}
