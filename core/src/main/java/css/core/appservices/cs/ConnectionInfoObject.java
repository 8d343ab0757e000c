package css.core.appservices.cs;

/**
 * The state of the connection to a device.
 */
public class ConnectionInfoObject
{
  /** Connection state: connected. */
  public static final int CONNECTED = 1;

  /** Connection state: not connected. */
  public static final int DISCONNECTED = 0;

  private static int c_iState = DISCONNECTED;

  private static String c_sIPAddress = null;

  private static String c_sDeviceName = null;

  /**
   * @return 1 when a device is connected, otherwise 0
   */
  public static int getConnectionState()
  {
    return c_iState;
  }

  /**
   * Records a connection.
   * @param deviceName the external device type, or null when disconnected
   * @param ipAddress the device address, or null when disconnected
   */
  static void setConnection(String deviceName, String ipAddress)
  {
    c_sDeviceName = deviceName;
    c_sIPAddress = ipAddress;
    c_iState = (null == ipAddress) ? DISCONNECTED : CONNECTED;
  }

  /**
   * @return the device address, or null
   */
  static String getIPAddress()
  {
    return c_sIPAddress;
  }

  /**
   * @return the external type of the connected device, or null
   */
  public static String getDeviceName()
  {
    return c_sDeviceName;
  }

  /**
   * @return the SNMPv3 user of the connection: null, since connections use SNMP v2c
   */
  public static String getSnmpv3UsmUserEntry()
  {
    return null;
  }

  /**
   * @return the SNMPv3 engine of the connection: null, since connections use SNMP v2c
   */
  public static String getSnmpv3EngineEntry()
  {
    return null;
  }
}
