package css.core.operationhandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.Gui;
import css.core.appservices.cs.ConnectionService;

import java.net.DatagramSocket;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;
import standin.DeviceStandIn;

/**
 * Jobs P2-P5, P8-P10, P14, P15: the configuration jobs against the device stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ConfigurationJobsTest
{
  private static DeviceStandIn c_device;

  @BeforeAll
  public static void startDevice() throws Exception
  {
    int port;
    try (DatagramSocket socket = new DatagramSocket(0))
    {
      port = socket.getLocalPort();
    }
    System.setProperty("css.snmp.port", String.valueOf(port));
    System.setProperty("css.snmp.timeout", "3000");
    c_device = new DeviceStandIn(DeviceStandIn.readData("ssc"), "127.0.0.1", port, port + 1);
    Gui.startProgram();
  }

  @AfterAll
  public static void stopDevice() throws Exception
  {
    c_device.close();
  }

  private static String device(String oid)
  {
    String[] value = new String[1];
    assertEquals(0, PnmSnmp.get("127.0.0.1", new String[] {oid}, value));
    return value[0];
  }

  @Test
  @Order(1)
  public void connectAndReadShowTheDeviceValues() throws Exception
  {
    assertTrue(ConnectionService.connect("ssc_controller", "127.0.0.1"));
    Thread read = Gui.background(() -> new ReadOperationHandler().operationSelected("read configuration from device", null));
    read.join(30000);
    assertEquals("North Hill", EngineUtilities.getConfigField("sc_config", "scName").get_current_value());
    assertEquals("7", EngineUtilities.getConfigField("isc_config", "siteId").get_current_value());
  }

  @Test
  @Order(2)
  public void writeSendsTheChangedValueToTheDevice() throws Exception
  {
    EngineUtilities.getConfigField("sc_config", "scName").set_current_value("Ridge");
    Thread write = Gui.background(() -> new WriteOperationHandler().operationSelected("write configuration to device", null));
    assertEquals("Write the configuration to the device?", Gui.answer(JOptionPane.YES_OPTION));
    assertTrue(Gui.answer(JOptionPane.NO_OPTION).contains("reset"));
    write.join(30000);
    assertEquals("Ridge", device("1.3.6.1.3.77.2.1.0"));
    assertEquals("1", device("1.3.6.1.3.77.1.8.0"), "apply flag");
  }
}
