package css.core.service;

import css.core.util.CssLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

/**
 * Keeps the open status screens, so that they can be closed together.
 */
public class ScreenManagerProxy
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ScreenManagerProxy.class);

  private static final List<JInternalFrame> c_listScreens = new ArrayList<JInternalFrame>();

  /**
   * @param screen an open status screen
   */
  public static synchronized void register(JInternalFrame screen)
  {
    c_listScreens.add(screen);
  }

  /**
   * Closes every open status screen.
   */
  public static synchronized void shutDown()
  {
    LOG.enter("shutDown");
    for (JInternalFrame screen : c_listScreens)
    {
      screen.dispose();
    }
    c_listScreens.clear();
    LOG.exit("shutDown");
  }
}
