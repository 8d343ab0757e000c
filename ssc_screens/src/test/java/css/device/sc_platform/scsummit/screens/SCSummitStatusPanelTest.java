/*
 * Drives the Summit site controller status screen through the same connect, read and open path as
 * the other status screen tests, with the shipped summit data. The first test checks the site
 * controller and site tables, the history file in the log folder, traps that change the site state
 * and the active controller, and the site and controller requests, one of which the device
 * refuses. The second removes the scInstance and siteInstance lines from the data so that both
 * requests are refused. The third reports HPDSC as the hardware type and checks its layout.
 */
package css.device.sc_platform.scsummit.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.Gui;
import css.core.service.ScreenManagerProxy;
import css.device.StatusScreens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pnm.util.PnmSnmp;
import pnm.util.path.PathConstants;
import standin.DeviceStandIn;

/**
 * The Summit site controller status screen, as Device > Status opens it.
 */
public class SCSummitStatusPanelTest
{
  /**
   * Both status tables have three columns, so the first cell picks one; for example table(screen,
   * "Site") returns the table whose row 0, column 0 is Site.
   */
  private static JTable table(JInternalFrame screen, String firstRow)
  {
    return Gui.find(screen, JTable.class, t -> 3 == t.getColumnCount() && firstRow.equals(t.getValueAt(0, 0)));
  }

  @Test
  public void screenShowsSiteControllerAndSiteFollowsTrapsAndSendsRequests() throws Exception
  {
    DeviceStandIn device = StatusScreens.connectAndRead("summit", "summit_controller");
    JInternalFrame screen = StatusScreens.open("Summit Site Controller Status");
    JTable sc = table(screen, "Site Controller");
    JTable site = table(screen, "Site");
    assertEquals("Enabled", sc.getValueAt(0, 1));
    assertEquals("Site Trunking", site.getValueAt(0, 1));
    // The read that the screen made when it opened wrote the site name into summit_history.txt in
    // the log folder.
    assertTrue(Files.readString(Paths.get(PathConstants.CSS_LOGDIR_CHAIN, "summit_history.txt")).contains("Site Name: Lake Site\n"));
    // The label SC1 names the active site controller.
    assertNotNull(Gui.find(screen, JLabel.class, l -> "SC1".equals(l.getText())), "active site controller");
    // With the device's own hardware type the site request lists four states, the fourth being
    // Site Failsoft, so the item count of 4 tells it apart from the controller request.
    JComboBox siteRequest = Gui.find(screen, JComboBox.class, c -> 4 == c.getItemCount());
    assertNotNull(siteRequest, "HPD MC offers Site Failsoft");
    for (int row = 0; row < sc.getRowCount(); row++)
    {
      assertTrue(!"GPS".equals(sc.getValueAt(row, 0)), "no GPS row on HPD MC");
    }
    // The history table is told apart by its four columns; its row count is kept to check that the
    // next trap adds exactly one row.
    JTable history = Gui.find(screen, JTable.class, t -> 4 == t.getColumnCount());
    int rows = history.getRowCount();

    // A state trap with value 21 shows as Site OFF and adds one history row.
    device.trap("scSiteState", "21");
    Gui.waitUntil(() -> "Site OFF".equals(site.getValueAt(0, 1)));
    assertEquals(rows + 1, history.getRowCount());
    // A siteAsc trap moves the active controller label from SC1 to SC2.
    device.trap("siteAsc", "SC2");
    Gui.waitUntil(() -> null != Gui.find(screen, JLabel.class, l -> "SC2".equals(l.getText())));

    // Choosing item 3 asks to confirm; after YES the site row shows Wide Trunking and the device
    // holds 71.
    SwingUtilities.invokeLater(() -> siteRequest.setSelectedIndex(3));
    Gui.answer(JOptionPane.YES_OPTION);
    Gui.waitUntil(() -> "Wide Trunking".equals(site.getValueAt(0, 1)));
    String[] value = new String[1];
    PnmSnmp.get("127.0.0.1", new String[] {"1.3.6.1.3.77.5.18.0"}, value);
    assertEquals("71", value[0]);

    // The device refuses this request, and once the popup is closed the combo box goes back to
    // item 3, the last state that was set.
    SwingUtilities.invokeLater(() -> siteRequest.setSelectedIndex(1));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The requested site state could not be set.", Gui.answer(JOptionPane.OK_OPTION));
    Gui.waitUntil(() -> 3 == siteRequest.getSelectedIndex());

    // The controller request has three items; its item 1 sets the Site Controller row to User
    // Disabled.
    JComboBox scRequest = Gui.find(screen, JComboBox.class, c -> 3 == c.getItemCount());
    SwingUtilities.invokeLater(() -> scRequest.setSelectedIndex(1));
    Gui.answer(JOptionPane.YES_OPTION);
    Gui.waitUntil(() -> "User Disabled".equals(sc.getValueAt(0, 1)));

    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    device.close();
  }

  @Test
  public void requestsWithoutTheInstancesReadAreRefused() throws Exception
  {
    // A copy of the summit data without the instance lines; connectAndRead takes its path as the
    // data file.
    Path data = Files.createTempFile("summit", ".txt");
    Files.write(data, DeviceStandIn.readData("summit").stream()
            .filter(line -> !line.startsWith("scInstance;") && !line.startsWith("siteInstance;")).collect(Collectors.toList()));
    DeviceStandIn device = StatusScreens.connectAndRead(data.toString(), "summit_controller");
    JInternalFrame screen = StatusScreens.open("Summit Site Controller Status");
    JComboBox scRequest = Gui.find(screen, JComboBox.class, c -> 3 == c.getItemCount());
    SwingUtilities.invokeLater(() -> scRequest.setSelectedIndex(1));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The requested site controller state could not be set.", Gui.answer(JOptionPane.OK_OPTION));
    JComboBox siteRequest = Gui.find(screen, JComboBox.class, c -> 4 == c.getItemCount());
    SwingUtilities.invokeLater(() -> siteRequest.setSelectedIndex(3));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The requested site state could not be set.", Gui.answer(JOptionPane.OK_OPTION));
    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    device.close();
  }

  @Test
  public void hpdscLayoutHasTheGpsRowAndNoFailsoft() throws Exception
  {
    DeviceStandIn device = StatusScreens.connectAndRead("summit", "summit_controller", "HPDSC");
    JInternalFrame screen = StatusScreens.open("Summit Site Controller Status");
    JTable sc = table(screen, "Site Controller");
    boolean gps = false;
    for (int row = 0; row < sc.getRowCount(); row++)
    {
      gps |= "GPS".equals(sc.getValueAt(row, 0));
    }
    assertTrue(gps, "GPS row on HPD SC");
    // The controller request also has three items, so the first item Site OFF is what picks the
    // site request here.
    JComboBox siteRequest = Gui.find(screen, JComboBox.class, c -> 3 == c.getItemCount() && "Site OFF".equals(c.getItemAt(0)));
    assertNotNull(siteRequest, "no Site Failsoft on HPD SC");
    SwingUtilities.invokeAndWait(ScreenManagerProxy::shutDown);
    device.close();
  }
}
