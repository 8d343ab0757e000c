package css.core.appservices.cs;

import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.util.CSSException;
import css.core.util.CssLogger;
import css.core.util.IpAddressValidater;
import css.core.util.component.DeviceTypePanel;
import css.core.util.lock.ConnectionInterpreter;
import css.core.util.lock.InstanceLockerFactory;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;

/**
 * Connects to a device: the device type and IP address come from the Connect dialog, and the
 * connection is locked so that no other instance uses it.
 */
public class ConnectionService
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ConnectionService.class);

  /**
   * @return the address of the connected device, or null
   */
  public static String getIPAddress() throws CSSException
  {
    return ConnectionInfoObject.getIPAddress();
  }

  /**
   * @return false: connections use SNMP v2c
   */
  public static boolean isSnmpv3Connection()
  {
    return false;
  }

  /**
   * Makes sure a device is connected, asking for one when none is.
   * @throws CSSException when the user connects none
   */
  public static void connectForReadWrite() throws CSSException
  {
    LOG.enter("connectForReadWrite");
    if (ConnectionInfoObject.CONNECTED != ConnectionInfoObject.getConnectionState())
    {
      connect();
    }
    if (ConnectionInfoObject.CONNECTED != ConnectionInfoObject.getConnectionState())
    {
      LOG.exit("connectForReadWrite");
      throw new CSSException(true, false, "no_device_connected");
    }
    LOG.exit("connectForReadWrite");
  }

  /**
   * Shows the Connect dialog until the user connects or cancels.
   */
  public static void connect()
  {
    LOG.enter("connect");
    DeviceTypePanel typePanel = new DeviceTypePanel();
    try
    {
      Vector names = DeviceInterfaceFactory.getDeviceNames();
      typePanel.updateDeviceTypeCBox((String[]) names.toArray(new String[0]));
    }
    catch (CSSException exc)
    {
      LOG.error("connect - no device types", exc);
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), exc.getMessage());
      LOG.exit("connect");
      return;
    }
    JTextField ipField = new JTextField(15);
    JPanel ipPanel = new JPanel();
    ipPanel.add(new JLabel("IP Address"));
    ipPanel.add(ipField);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(typePanel, BorderLayout.NORTH);
    panel.add(ipPanel, BorderLayout.SOUTH);
    boolean done = GraphicsEnvironment.isHeadless();
    while (false == done)
    {
      done = (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(
                      EngineUtilities.getMainApplicationWindow(), panel, "Connect",
                      JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE))
             || connect(typePanel.getDeviceType(), ipField.getText().trim());
    }
    LOG.exit("connect");
  }

  /**
   * Connects to a device, ending the connection there is.
   * @param deviceType the external device type
   * @param ipAddress the device address
   * @return true when connected; otherwise the reason has been shown
   */
  public static boolean connect(String deviceType, String ipAddress)
  {
    LOG.enter("connect", new Object[] {deviceType, ipAddress});
    boolean result = false;
    if (0 != IpAddressValidater.validateIpAndDomainName(ipAddress))
    {
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "ip_address_domain_name_invalid");
    }
    else
    {
      DisconnectionService.getService().disconnect();
      if (false == InstanceLockerFactory.getLocker().lockConnection(interpreter(ipAddress)))
      {
        PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "connection_in_use");
      }
      else
      {
        ConnectionInfoObject.setConnection(deviceType, ipAddress);
        DisconnectionService.getService().enableDisconnectButton();
        result = true;
      }
    }
    LOG.exit("connect", Boolean.valueOf(result));
    return result;
  }

  /**
   * @param ipAddress a device address
   * @return the connection as the locks name it
   */
  static ConnectionInterpreter interpreter(final String ipAddress)
  {
    return new ConnectionInterpreter() {
      public String getCommonConnectionString()
      {
        return ipAddress;
      }
    };
  }
}
