/*
 * Stand-in for the engine framework's message dialogs (pnm.ui.PnmDialog), over JOptionPane. A key
 * is looked up in the message file pnm_messages.properties of the working directory; a text that
 * is no key is shown as it is. Without a display the message goes to standard error.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Message dialogs of the engine.
 */
public class PnmDialog
{
  private static final String MESSAGE_FILE = "pnm_messages.properties";

  private static Properties c_oTexts = null;

  private static PnmDialogDispatcher c_oDispatcher = null;

  /**
   * Shows an error.
   * @param parent the window to show it over, or null
   * @param keyOrText a message key or the text itself
   */
  public static void error(Component parent, String keyOrText)
  {
    show(parent, keyOrText, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Shows an information.
   * @param parent the window to show it over, or null
   * @param keyOrText a message key or the text itself
   */
  public static void info(Component parent, String keyOrText)
  {
    show(parent, keyOrText, "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Asks a yes/no question. Without a display the answer is no.
   * @param parent the window to show it over, or null
   * @param keyOrText a message key or the text itself
   * @return true for yes
   */
  public static boolean confirm(Component parent, String keyOrText)
  {
    String text = getText(keyOrText);
    if (true == GraphicsEnvironment.isHeadless())
    {
      System.err.println("Confirm: " + text + " - no");
      return false;
    }
    return JOptionPane.YES_OPTION ==
           JOptionPane.showConfirmDialog(parent, text, "Confirm", JOptionPane.YES_NO_OPTION);
  }

  /**
   * @return the keyboard dispatcher installed for the dialogs, or null
   */
  public static PnmDialogDispatcher getDispatcher()
  {
    return c_oDispatcher;
  }

  /**
   * Replaces the keyboard dispatcher installed for the dialogs.
   * @param dispatcher the new dispatcher, or null for none
   */
  public static void setDispatcher(PnmDialogDispatcher dispatcher)
  {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    if (null != c_oDispatcher)
    {
      manager.removeKeyEventDispatcher(c_oDispatcher);
    }
    c_oDispatcher = dispatcher;
    if (null != dispatcher)
    {
      manager.addKeyEventDispatcher(dispatcher);
    }
  }

  private static void show(Component parent, String keyOrText, String title, int type)
  {
    String text = getText(keyOrText);
    if (true == GraphicsEnvironment.isHeadless())
    {
      System.err.println(title + ": " + text);
    }
    else
    {
      JOptionPane.showMessageDialog(parent, text, title, type);
    }
  }

  /**
   * Looks a key up in the message file.
   * @param keyOrText a message key or a text
   * @return the text of the key, or the argument when it is no key
   */
  public static synchronized String getText(String keyOrText)
  {
    if (null == c_oTexts)
    {
      c_oTexts = new Properties();
      try (InputStream in = new FileInputStream(MESSAGE_FILE))
      {
        c_oTexts.load(in);
      }
      catch (IOException exc)
      {
        // No message file: every text is shown as it is.
      }
    }
    return c_oTexts.getProperty(String.valueOf(keyOrText), String.valueOf(keyOrText));
  }
}
