/*
 * Stand-in for the engine framework's main application window: a JFrame with a menu bar, a
 * desktop pane for the internal windows and a status bar. Closing it ends the program, which runs
 * the exit hooks.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * Main window of the program.
 */
public class UIMainWindow extends JFrame
{
  private final JDesktopPane m_desktop = new JDesktopPane();

  private final UIStatusBar m_statusBar = new UIStatusBar();

  /**
   * Creates the main window, not yet shown.
   * @param title the title
   */
  public UIMainWindow(String title)
  {
    super(title);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().add(m_desktop, BorderLayout.CENTER);
    getContentPane().add(m_statusBar, BorderLayout.SOUTH);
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
   * @return the status bar
   */
  public UIStatusBar getStatusBar()
  {
    return m_statusBar;
  }
}
