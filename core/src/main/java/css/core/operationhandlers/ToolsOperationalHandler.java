package css.core.operationhandlers;

import css.core.screens.tools.RemoteAccessLoginBannerScreenMaker;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * Handles the Tools menu and holds the remote access login banner service in use.
 */
public class ToolsOperationalHandler implements OperationHandlerIfc
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ToolsOperationalHandler.class);

  private static RemoteAccessLoginBannerScreenMaker c_oBanner = null;

  /**
   * @return the banner service in use, or null when none is registered
   */
  public static RemoteAccessLoginBannerScreenMaker getRemoteAccessLoginBanner() throws CSSException
  {
    return c_oBanner;
  }

  /**
   * @param banner the banner service in use
   */
  public static void setRemoteAccessLoginBanner(RemoteAccessLoginBannerScreenMaker banner)
          throws CSSException
  {
    c_oBanner = banner;
  }

  /**
   * Shows the remote access login banner screen.
   * @param operationName "remote access login banner"
   * @param operationData not used
   */
  public void operationSelected(String operationName, Object operationData)
  {
    LOG.enter("operationSelected", new Object[] {operationName});
    try
    {
      if (null == c_oBanner)
      {
        c_oBanner = RemoteAccessLoginBannerScreenMaker.getService();
      }
      c_oBanner.buildService(true);
    }
    catch (CSSException exc)
    {
      LOG.error("operationSelected - banner screen failed", exc);
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), exc.getMessage());
    }
    LOG.exit("operationSelected");
  }
}
