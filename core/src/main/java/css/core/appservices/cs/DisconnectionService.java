package css.core.appservices.cs;

import css.core.service.ScreenManagerProxy;
import css.core.util.CssLogger;
import css.core.util.lock.InstanceLockerFactory;

import pnm.util.EngineUtilities;

/**
 * Ends the connection to a device and keeps the Disconnect menu item in step with it.
 */
public class DisconnectionService
{
  private static final CssLogger LOG = CssLogger.getCssLogger(DisconnectionService.class);

  private static final DisconnectionService c_oService = new DisconnectionService();

  /**
   * @return the only instance
   */
  public static DisconnectionService getService()
  {
    return c_oService;
  }

  /**
   * Closes the status screens, unlocks the connection and forgets it.
   */
  public void disconnect()
  {
    LOG.enter("disconnect");
    String ipAddress = ConnectionInfoObject.getIPAddress();
    if (null != ipAddress)
    {
      ScreenManagerProxy.shutDown();
      InstanceLockerFactory.getLocker().unlockConnection(ConnectionService.interpreter(ipAddress));
      ConnectionInfoObject.setConnection(null, null);
    }
    disableDisconnectButton();
    LOG.exit("disconnect");
  }

  /**
   * Enables Device > Disconnect.
   */
  public void enableDisconnectButton()
  {
    EngineUtilities.getMainApplicationWindow().enableActionItem("Disconnect");
  }

  /**
   * Disables Device > Disconnect.
   */
  public void disableDisconnectButton()
  {
    EngineUtilities.getMainApplicationWindow().disableActionItem("Disconnect");
  }
}
