/*
 * Stand-in for the engine framework's main application window: a JFrame with a menu bar, a
 * desktop pane for the internal windows and a status bar. Menu items are found by their component
 * name. Closing it ends the program, which runs the exit hooks.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Main window of the program.
 */
public class UIMainWindow extends JFrame
{
  private final JDesktopPane m_desktop = new JDesktopPane();

  /**
   * Creates the main window, not yet shown.
   * @param title the title
   */
  public UIMainWindow(String title)
  {
    super(title);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().add(m_desktop, BorderLayout.CENTER);
    getContentPane().add(new UIStatusBar(), BorderLayout.SOUTH);
    // The glass pane takes every mouse and key event while the window is locked.
    JPanel glass = new JPanel();
    glass.setOpaque(false);
    glass.addMouseListener(new MouseAdapter() { });
    glass.addKeyListener(new KeyAdapter() { });
    glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setGlassPane(glass);
    setSize(new Dimension(1000, 700));
  }

  /**
   * @return the desktop that holds the internal windows
   */
  public JDesktopPane getDesktop()
  {
    return m_desktop;
  }

  /**
   * Blocks input and shows the wait cursor; a second lock does nothing more.
   */
  public void lockWindow()
  {
    getGlassPane().setVisible(true);
  }

  /**
   * Lets input through again; unlocking an unlocked window does nothing.
   */
  public void unlockWindow()
  {
    getGlassPane().setVisible(false);
  }

  /**
   * @param name the name of a menu item
   */
  public void enableActionItem(String name)
  {
    setActionItemEnabled(name, true);
  }

  /**
   * @param name the name of a menu item
   */
  public void disableActionItem(String name)
  {
    setActionItemEnabled(name, false);
  }

  private void setActionItemEnabled(String name, boolean enabled)
  {
    JMenuBar menuBar = getJMenuBar();
    for (int i = 0; null != menuBar && i < menuBar.getMenuCount(); i++)
    {
      JMenu menu = menuBar.getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++)
      {
        JMenuItem item = menu.getItem(j);
        if (null != item && name.equals(item.getName()))
        {
          item.setEnabled(enabled);
        }
      }
    }
  }
}
