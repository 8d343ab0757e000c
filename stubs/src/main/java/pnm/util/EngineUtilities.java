/*
 * Stand-in for the engine framework's entry points (pnm.util.EngineUtilities). The engine itself
 * is not rebuilt: these members do the plain work the program asks of them.
 */
package pnm.util;

import pnm.ui.UIMainWindow;

/**
 * Entry points of the engine.
 */
public class EngineUtilities
{
  private static UIMainWindow c_oMainWindow = null;

  /**
   * @return the main window, created on first use
   */
  public static synchronized UIMainWindow getMainApplicationWindow()
  {
    if (null == c_oMainWindow)
    {
      c_oMainWindow = new UIMainWindow("Customer Configuration Software");
    }
    return c_oMainWindow;
  }
}
