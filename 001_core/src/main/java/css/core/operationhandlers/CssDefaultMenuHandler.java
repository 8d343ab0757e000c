package css.core.operationhandlers;

import css.core.util.CssLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import pnm.ui.UIMainWindow;

/**
 * Builds the menus of the main window and hands each choice to its handler.
 */
public class CssDefaultMenuHandler
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CssDefaultMenuHandler.class);

  /**
   * Puts the menus into the main window.
   * @param window the main window
   */
  public static void updateMenuChoices(UIMainWindow window)
  {
    LOG.enter("updateMenuChoices");

    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    file.add(createItem("Exit", new ActionListener() {
      public void actionPerformed(ActionEvent event)
      {
        // Ending the JVM runs the exit hooks.
        System.exit(0);
      }
    }));
    menuBar.add(file);
    window.setJMenuBar(menuBar);
    window.validate();

    LOG.exit("updateMenuChoices");
  }

  private static JMenuItem createItem(String name, ActionListener listener)
  {
    JMenuItem item = new JMenuItem(name.replace('_', ' '));
    item.setName(name);
    item.addActionListener(listener);
    return item;
  }
}
