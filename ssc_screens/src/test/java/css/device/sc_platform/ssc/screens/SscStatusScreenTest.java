/*
 * Drives the SSC site controller status screen through StatusScreens with the shipped ssc data.
 * The first test checks the labels and the status table filled by the first read, traps for the
 * site controller and for a fan, a request the device takes and one it refuses, and then that
 * update, the Observer call that reads the device again, refreshes only the screen it is called
 * on. The second removes the scInstance lines from the data so that the request ends in the error
 * popup.
 */
package css.device.sc_platform.ssc.screens;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.Gui;
import css.device.StatusScreens;
import css.core.service.ScreenManagerProxy;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Observable;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;
import standin.DeviceStandIn;

/**
 * The SSC site controller status screen, as Device > Status opens it.
 */
public class SscStatusScreenTest
{
  /**
   * True when any label of the screen has exactly this text.
   */
  private static boolean label(JInternalFrame screen, String text)
  {
    return null != Gui.find(screen, JLabel.class, label -> text.equals(label.getText()));
  }

  @Test
  public void screenShowsTheDeviceFollowsItsTrapsAndSendsRequests() throws Exception
  {
    DeviceStandIn device = StatusScreens.connectAndRead("ssc", "ssc_controller");
    JInternalFrame screen = StatusScreens.open("SSC Site Controller Status");
    // Site name, site number and status come from the read when the screen opened.
    assertTrue(label(screen, "North Hill") && label(screen, "2") && label(screen, "Active"));
    assertTrue(label(screen, "Site Controller Status: Active"), "history heading");
    // The status table has three columns, State and Cause in columns 1 and 2, and Site Controller
    // in row 0.
    JTable table = Gui.find(screen, JTable.class, t -> 3 == t.getColumnCount() && "Site Controller".equals(t.getValueAt(0, 0)));
    assertEquals("Enabled", table.getValueAt(0, 1));
    assertEquals("No Reason", table.getValueAt(0, 2));
    assertEquals("Reference Service", table.getValueAt(2, 0), "GCP8000 platform row");
    JTable history = Gui.find(screen, JTable.class, t -> 4 == t.getColumnCount());

    // Cause 2 and state 5 show as User Requested and Initialization; the history holds exactly one
    // row afterwards.
    device.trap(new String[] {"scCause", "2", "scState", "5"});
    Gui.waitUntil(() -> "Initialization".equals(table.getValueAt(0, 1)));
    assertEquals("User Requested", table.getValueAt(0, 2));
    assertEquals(1, history.getRowCount());
    // A state code the screen does not name, such as 99, shows as N/A.
    device.trap("scState", "99");
    Gui.waitUntil(() -> "N/A".equals(table.getValueAt(0, 1)));
    int rows = history.getRowCount();
    // A fan trap changes row 1 only and adds no history row, so the count taken before it must
    // stay the same.
    device.trap(new String[] {"scCommonFanCause", "2", "scCommonFanState", "4"});
    Gui.waitUntil(() -> "Critical Failed".equals(table.getValueAt(1, 1)));
    assertEquals("N/A", table.getValueAt(0, 1), "a fan trap leaves the Site Controller row");
    assertEquals(rows, history.getRowCount());

    // The predicate accepts any combo box, so the first one found is taken as the request.
    JComboBox request = Gui.find(screen, JComboBox.class, c -> true);
    SwingUtilities.invokeLater(() -> request.setSelectedItem("User Disabled"));
    // The confirmation text names the requested state; after YES the device holds 3.
    assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("to User Disabled"));
    Gui.waitUntil(() -> "User Disabled".equals(table.getValueAt(0, 1)));
    String[] value = new String[1];
    PnmSnmp.get("127.0.0.1", new String[] {"1.3.6.1.3.77.3.1.0"}, value);
    assertEquals("3", value[0]);

    // The device refuses Restart; after the popup the selection returns to User Disabled, the last
    // state that was set.
    SwingUtilities.invokeLater(() -> request.setSelectedItem("Restart"));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The requested site controller state could not be set.", Gui.answer(JOptionPane.OK_OPTION));
    Gui.waitUntil(() -> "User Disabled".equals(request.getSelectedItem()));

    // A second screen; the first one reads the device again, as it does when the controller
    // turns Active, and leaves the second one's table as it was.
    SwingUtilities.invokeAndWait(ScreenManagerProxy::openStatusScreen);
    // The second screen is the other frame with the same title.
    JInternalFrame second = Arrays.stream(EngineUtilities.getMainApplicationWindow().getDesktop().getAllFrames())
            .filter(frame -> frame != screen && frame.getTitle().equals(screen.getTitle())).findFirst().get();
    JTable secondTable = Gui.find(second, JTable.class, t -> 3 == t.getColumnCount() && "Site Controller".equals(t.getValueAt(0, 0)));
    assertEquals("Enabled", secondTable.getValueAt(2, 1));
    // update is looked up on the screen's runtime class and invoked on the event thread with null
    // arguments; the second screen's row 2 must still read Enabled afterwards.
    Method update = screen.getClass().getMethod("update", Observable.class, Object.class);
    SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> update.invoke(screen, null, null)));
    assertEquals("Enabled", secondTable.getValueAt(2, 1));

    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    assertFalse(screen.isVisible());
    device.close();
  }

  @Test
  public void aRequestWithoutTheInstanceReadIsRefused() throws Exception
  {
    // A copy of the ssc data without the scInstance line; connectAndRead takes its path as the
    // data file.
    Path data = Files.createTempFile("ssc", ".txt");
    Files.write(data, DeviceStandIn.readData("ssc").stream()
            .filter(line -> !line.startsWith("scInstance;")).collect(Collectors.toList()));
    DeviceStandIn device = StatusScreens.connectAndRead(data.toString(), "ssc_controller");
    JInternalFrame screen = StatusScreens.open("SSC Site Controller Status");
    JComboBox request = Gui.find(screen, JComboBox.class, c -> true);
    SwingUtilities.invokeLater(() -> request.setSelectedItem("User Disabled"));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The requested site controller state could not be set.", Gui.answer(JOptionPane.OK_OPTION));
    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    device.close();
  }
}
