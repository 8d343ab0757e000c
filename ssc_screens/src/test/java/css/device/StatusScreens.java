package css.device;

import css.core.Gui;
import css.core.appservices.cs.ConnectionService;
import css.core.operationhandlers.ReadOperationHandler;
import css.core.service.ScreenManagerProxy;
import css.core.util.CSSUtilities;

import java.net.DatagramSocket;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pnm.util.EngineUtilities;
import standin.DeviceStandIn;

/**
 * Test helper: a device stand-in on free ports, connected and read, and its status screen opened
 * as Device > Status opens it. The status screens of all devices are tested here, where their
 * services jars are built.
 */
public class StatusScreens
{
  /** The program listens for traps on one port for its whole run. */
  private static int c_iTrapPort = 0;

  private static int freePort() throws Exception
  {
    try (DatagramSocket socket = new DatagramSocket(0))
    {
      return socket.getLocalPort();
    }
  }

  /**
   * @param data the stand-in's data file (a shipped device name)
   * @param deviceType the device type to connect as
   * @return the running stand-in
   */
  public static DeviceStandIn connectAndRead(String data, String deviceType) throws Exception
  {
    return connectAndRead(data, deviceType, null);
  }

  /**
   * @param data the stand-in's data file (a shipped device name)
   * @param deviceType the device type to connect as
   * @param hardwareType the hardware type the stand-in reports instead of its own, or null
   * @return the running stand-in
   */
  public static DeviceStandIn connectAndRead(String data, String deviceType, String hardwareType)
          throws Exception
  {
    int port = freePort();
    c_iTrapPort = (0 == c_iTrapPort) ? freePort() : c_iTrapPort;
    int trapPort = c_iTrapPort;
    System.setProperty("css.snmp.port", String.valueOf(port));
    System.setProperty("css.snmp.trapport", String.valueOf(trapPort));
    java.util.List<String> lines = new java.util.ArrayList<String>(DeviceStandIn.readData(data));
    lines.replaceAll(line -> (null != hardwareType && line.startsWith("hardwareType;"))
                             ? line.substring(0, line.lastIndexOf(';') + 1) + hardwareType : line);
    DeviceStandIn device = new DeviceStandIn(lines, "127.0.0.1", port, trapPort);
    Gui.startProgram();
    if (false == ConnectionService.connect(deviceType, "127.0.0.1"))
    {
      throw new AssertionError("not connected");
    }
    System.setProperty("css.snmp.timeout", "2000");
    boolean loaded = CSSUtilities.getReadFromDeviceFlag();
    Thread read = Gui.background(() -> new ReadOperationHandler().operationSelected("read configuration from device", null));
    if (loaded)
    {
      Gui.answer(JOptionPane.YES_OPTION);
    }
    read.join(20000);
    return device;
  }

  /**
   * Opens the status screen and waits until it is built.
   * @param title its title
   * @return the screen
   */
  public static JInternalFrame open(String title) throws Exception
  {
    SwingUtilities.invokeLater(ScreenManagerProxy::openStatusScreen);
    JInternalFrame[] screen = new JInternalFrame[1];
    Gui.waitUntil(() -> {
      for (JInternalFrame frame : EngineUtilities.getMainApplicationWindow().getDesktop().getAllFrames())
      {
        screen[0] = title.equals(frame.getTitle()) && frame.isVisible() ? frame : screen[0];
      }
      return null != screen[0];
    });
    Gui.waitUntil(() -> null != Gui.find(screen[0], JButton.class, b -> true)
                        || null != Gui.find(screen[0], javax.swing.JComboBox.class, c -> true));
    return screen[0];
  }
}
