package css.core.screens.tools;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

import pnm.ui.UIStatusBar;

/**
 * Shows a component's help text in a status bar while the component has the focus or the mouse.
 */
public class StatusBarListener extends MouseAdapter implements FocusListener
{
  private final UIStatusBar m_statusBar;

  /** Help text of each registered component. */
  private final Map<Object, String> m_mapTexts = new WeakHashMap<Object, String>();

  /**
   * Creates a listener for a status bar.
   * @param statusBar the status bar that shows the texts
   */
  public StatusBarListener(UIStatusBar statusBar)
  {
    m_statusBar = statusBar;
  }

  /**
   * Registers a component with its help text.
   * @param component the component
   * @param text the text shown while it has the focus or the mouse
   */
  public void registerComponent(JComponent component, String text)
  {
    m_mapTexts.put(component, text);
    component.addFocusListener(this);
    component.addMouseListener(this);
  }

  /**
   * Shows the text of the component that gained the focus.
   * @param event the focus event
   */
  public void focusGained(FocusEvent event)
  {
    m_statusBar.setStatusText(m_mapTexts.get(event.getSource()));
  }

  /**
   * Clears the status bar.
   * @param event the focus event
   */
  public void focusLost(FocusEvent event)
  {
    m_statusBar.setStatusText(null);
  }

  /**
   * Shows the text of the component under the mouse.
   * @param event the mouse event
   */
  public void mouseEntered(MouseEvent event)
  {
    m_statusBar.setStatusText(m_mapTexts.get(event.getSource()));
  }

  /**
   * Clears the status bar.
   * @param event the mouse event
   */
  public void mouseExited(MouseEvent event)
  {
    m_statusBar.setStatusText(null);
  }
}
