/*
 * Drives the base radio status screen end to end: StatusScreens.connectAndRead starts a
 * DeviceStandIn from the shipped baseradio data and reads it, StatusScreens.open opens the screen
 * as Device > Status does, and Gui.find then looks up Swing components by text, class or contents.
 * The first test checks the initial station view, a fault trap and the transmitter request, both
 * while the device answers and after it is closed. The second passes HPDBR as the hardware type
 * and checks the HPD layout. Each test calls ScreenManagerProxy.shutDown at its end.
 */
package css.device.platform.common.screens.statuspanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.Gui;
import css.core.service.ScreenManagerProxy;
import css.device.StatusScreens;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pnm.util.PnmSnmp;
import standin.DeviceStandIn;

/**
 * The base radio status screen, as Device > Status opens it.
 */
public class BrStatusPanelScreenTest
{
  /**
   * Finds a table whose first cell, as text, equals firstCell; a table with no rows never matches,
   * so getValueAt(0, 0) is only reached when row 0 exists.
   */
  private static JTable tableWith(JInternalFrame screen, String firstCell)
  {
    return Gui.find(screen, JTable.class, t -> 0 < t.getRowCount() && firstCell.equals(String.valueOf(t.getValueAt(0, 0))));
  }

  @Test
  public void screenShowsTheStationFollowsItsTrapsAndInhibitsTheTransmitter() throws Exception
  {
    DeviceStandIn device = StatusScreens.connectAndRead("baseradio", "base_radio");
    JInternalFrame screen = StatusScreens.open("Base Radio Status");
    // NORMAL comes from the station configuration that the screen read when it opened.
    assertNotNull(Gui.find(screen, JLabel.class, l -> "NORMAL".equals(l.getText())));
    // The button offers Inhibit while the transmitter is enabled; clicking it makes
    // BrStatusPanelScreen set TransmitterRequest to INHIBIT, "2".
    JButton transmitter = Gui.find(screen, JButton.class, b -> "Transmitter Inhibit".equals(b.getText()));
    assertNotNull(transmitter, "an enabled transmitter offers Inhibit");
    // The panel is matched by its simple class name; its component 0 is the station configuration
    // and component 1 the operation panel.
    JPanel station = Gui.find(screen, JPanel.class, p -> "BrStationStatusPanel".equals(p.getClass().getSimpleName()));
    assertFalse(station.getComponent(0).getBounds().intersects(station.getComponent(1).getBounds()),
                "the operation panel lies below the station configuration");
    assertTrue(Gui.find(screen, JButton.class, b -> "Receiver Inhibit".equals(b.getText())).isEnabled(),
               "the receiver button works for a non-HPD base radio");

    // The trap is given as name, value pairs; the fault text appears later in the last cell of a
    // table's last row, so the check polls with Gui.waitUntil.
    device.trap(new String[] {"FaultMessage", "3", "EpochTime", "1700000000", "NumOfBytes", "0", "X", "-"});
    Gui.waitUntil(() -> null != Gui.find(screen, JTable.class,
            t -> 0 < t.getRowCount() && String.valueOf(t.getValueAt(t.getRowCount() - 1, t.getColumnCount() - 1))
                    .contains("Reference frequency lost")));

    // After a successful set the panel relabels the button to offer Enable, which is what the next
    // line waits for.
    SwingUtilities.invokeLater(transmitter::doClick);
    Gui.waitUntil(() -> "Transmitter Enable".equals(transmitter.getText()));
    String[] value = new String[1];
    // Reads the device itself over SNMP, so the check covers the set that reached the device and
    // not only the label; "2" is the INHIBIT request value.
    PnmSnmp.get("127.0.0.1", new String[] {"1.3.6.1.3.77.4.3.0"}, value);
    assertEquals("2", value[0], "the device's transmitter is inhibited");

    // With the device closed the next set fails.
    device.close();
    // The click is queued with invokeLater because it now ends in an error popup; Gui.answer
    // closes that popup with OK and returns its text.
    SwingUtilities.invokeLater(transmitter::doClick);
    assertEquals("The transmitter could not be enabled or inhibited.", Gui.answer(JOptionPane.OK_OPTION));
    // A failed request leaves the button label as it was.
    assertEquals("Transmitter Enable", transmitter.getText());
    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    assertFalse(screen.isVisible());
  }

  @Test
  public void hpdBaseRadioHasNoSlot2RowsAndNoReceiverRequest() throws Exception
  {
    // HPDBR replaces the value of the data's hardwareType line, so the device reports that
    // hardware type.
    DeviceStandIn device = StatusScreens.connectAndRead("baseradio", "base_radio", "HPDBR");
    JInternalFrame screen = StatusScreens.open("Base Radio Status");
    // Both request buttons are found by their text prefix, since either Enable or Inhibit may
    // follow it.
    assertFalse(Gui.find(screen, JButton.class, b -> b.getText().startsWith("Receiver")).isEnabled());
    assertFalse(Gui.find(screen, JButton.class, b -> b.getText().startsWith("Transmitter")).isEnabled());
    assertNotNull(Gui.find(screen, JTable.class, t -> 2 == t.getRowCount()), "HPD tables have two rows");
    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    device.close();
  }
}
