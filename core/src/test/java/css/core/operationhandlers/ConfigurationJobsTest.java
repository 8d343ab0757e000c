/*
 * Runs the configuration jobs in a fixed order against c_device, which answers SNMP on a local UDP
 * port, with the program started once in this JVM. The tests share state: test 1 reads values,
 * test 2 changes and writes one, test 3 saves an archive, test 4 opens it and test 5 saves it
 * again. Later tests rely on the connection, archive, device values and fields left by earlier
 * ones, so the Order numbers must be kept. Each operation runs on a background thread as the menu
 * would, while Gui answers its dialogs from the test thread, and device() reads values back to
 * check what was written.
 */
package css.core.operationhandlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.Gui;
import css.core.appservices.cs.ConnectionService;
import css.core.appservices.fas.util.PropertiesPanel;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.util.CSSUtilities;

import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;
import pnm.util.path.PathConstants;
import standin.DeviceStandIn;

/**
 * The configuration jobs (open, save, save as, properties, connect, read, write, login banner,
 * progress log) against the device stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ConfigurationJobsTest
{
  /**
   * Test 10 closes it to make the device silent.
   */
  private static DeviceStandIn c_device;

  @BeforeAll
  public static void startDevice() throws Exception
  {
    // Binding port 0 lets the system pick a free UDP port. The socket is closed, and that number
    // goes to both the program and c_device, with port + 1 also given to c_device.
    int port;
    try (DatagramSocket socket = new DatagramSocket(0))
    {
      port = socket.getLocalPort();
    }
    System.setProperty("css.snmp.port", String.valueOf(port));
    System.setProperty("css.snmp.timeout", "3000");
    // readData loads the ssc data set that c_device answers with.
    c_device = new DeviceStandIn(DeviceStandIn.readData("ssc"), "127.0.0.1", port, port + 1);
    // Starts the program once; later tests reach its main window and config fields through
    // EngineUtilities.
    Gui.startProgram();
  }

  @AfterAll
  public static void stopDevice() throws Exception
  {
    c_device.close();
  }

  private static String device(String oid)
  {
    // get fills the one-element array; the assertion requires the returned status 0.
    String[] value = new String[1];
    assertEquals(0, PnmSnmp.get("127.0.0.1", new String[] {oid}, value));
    return value[0];
  }

  @Test
  @Order(1)
  public void connectAndReadShowTheDeviceValues() throws Exception
  {
    assertTrue(ConnectionService.connect("ssc_controller", "127.0.0.1"));
    // The read runs in the background and is joined with a 30 s bound; its values then sit in the
    // program's config fields.
    Thread read = Gui.background(() -> new ReadOperationHandler().operationSelected("read configuration from device", null));
    read.join(30000);
    assertEquals("North Hill", field("sc_config", "scName"));
    assertEquals("7", field("isc_config", "siteId"));
  }

  @Test
  @Order(2)
  public void writeSendsTheChangedValueToTheDevice() throws Exception
  {
    // Sets the field as a user edit would, so the write has a changed value to send.
    EngineUtilities.getConfigField("sc_config", "scName").set_current_value("Ridge");
    Thread write = Gui.background(() -> new WriteOperationHandler().operationSelected("write configuration to device", null));
    // The first dialog confirms the write. The second mentions a reset and is answered No.
    assertEquals("Write the configuration to the device?", Gui.answer(JOptionPane.YES_OPTION));
    assertTrue(Gui.answer(JOptionPane.NO_OPTION).contains("reset"));
    write.join(30000);
    // The new name reached the device and the flag read at the second address is 1.
    assertEquals("Ridge", device("1.3.6.1.3.77.2.1.0"));
    assertEquals("1", device("1.3.6.1.3.77.1.8.0"), "apply flag");
  }

  /**
   * Archive named after this process id and shared by tests 3 to 12; it is deleted when the JVM
   * exits.
   */
  private static final File ARCHIVE = new File(System.getProperty("java.io.tmpdir"), "css-test-" + ProcessHandle.current().pid() + ".cpl");

  private static Thread file(String operation) throws Exception
  {
    return Gui.background(() -> new FileOperationHandler().operationSelected(operation, null));
  }

  private static String entry(String name) throws Exception
  {
    try (ZipFile zip = new ZipFile(ARCHIVE))
    {
      // Opens the zip again on each call, so it reads the latest save.
      return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  @Order(3)
  public void saveAsWritesTheArchive() throws Exception
  {
    // Starts with no file, so save as creates it.
    ARCHIVE.delete();
    ARCHIVE.deleteOnExit();
    // Saved in the afternoon: a time zone that puts this hour at 15:00.
    TimeZone zone = TimeZone.getDefault();
    // The offset is 15 minus the current UTC hour, which puts local time at 15:xx. For example,
    // 09:40 UTC gives GMT+06:00, and 22:10 UTC gives -7, formatted as GMT-07:00.
    TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    try
    {
      Thread save = file("save as");
      Gui.choose(ARCHIVE);
      // Choosing the file leads to the properties panel; OK with a description finishes the save.
      Gui.press(PropertiesPanel.class, "OK", "first description");
      save.join(20000);
    }
    finally
    {
      // Restored in finally because every later test in this JVM shares the default zone.
      TimeZone.setDefault(zone);
    }
    Properties properties = new Properties();
    properties.load(new StringReader(entry("archive.properties")));
    // The value is a date, two spaces, then hour 15 or 16, which allows for the hour rolling over
    // during the save.
    assertTrue(properties.getProperty("LastModified").matches("\\S+  1[56]:.*"), properties.getProperty("LastModified"));
    assertTrue(entry("globalparam.txt").contains("scName=Ridge"));
    assertTrue(entry("archive.properties").contains("MetadataVersion=R12.03"));
    assertTrue(entry("archive.properties").contains("deviceType=ssc_controller"));
    assertTrue(entry("security_param.txt").contains("Authorized use only"));
    assertTrue(entry("ssc_metadata_R12.03.zip").length() > 0);
  }

  @Test
  @Order(4)
  public void openShowsTheArchivedValuesAndProperties() throws Exception
  {
    EngineUtilities.getConfigField("sc_config", "scName").set_current_value("Changed");
    // As in a fresh start: the identity of the archive comes from the archive alone.
    Files.delete(Paths.get(PathConstants.CSS_TEMPDIR_CHAIN, "deviceinfo.xml"));
    Thread open = file("open");
    // The first dialog warns that the current values will be replaced; Yes goes on to the file
    // chooser.
    assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("replaced"));
    Gui.choose(ARCHIVE);
    Gui.press(PropertiesPanel.class, "OK", null);
    open.join(20000);
    // Ridge comes from the archive and overrides the Changed value set above.
    assertEquals("Ridge", field("sc_config", "scName"));
    assertTrue(CSSUtilities.getOpenFromArchiveFlag());

    // Not joined: press clicks Cancel and hands back the dialog, whose text area holds the
    // description saved in test 3.
    file("properties");
    Window dialog = Gui.press(PropertiesPanel.class, "Cancel", null);
    assertEquals("first description", Gui.text(dialog, t -> t instanceof JTextArea));
  }

  @Test
  @Order(5)
  public void saveKeepsAnEditedDescription() throws Exception
  {
    long before = ARCHIVE.lastModified();
    byte[] old = Files.readAllBytes(ARCHIVE.toPath());
    Path backup = Paths.get(ARCHIVE.getPath() + ".bak");
    // An existing backup 100 bytes longer than the archive must end up holding exactly the old
    // archive bytes.
    Files.write(backup, new byte[old.length + 100]);
    // Waits over a second so that lastModified can differ even on file systems with one-second
    // times.
    Thread.sleep(1100);
    Thread save = file("save");
    Gui.press(PropertiesPanel.class, "OK", "second description");
    save.join(20000);
    assertTrue(ARCHIVE.lastModified() != before);
    assertTrue(entry("archive.properties").contains("Description=second description"));
    assertTrue(entry("archive.properties").contains("deviceName=North Hill SSC"));
    assertArrayEquals(old, Files.readAllBytes(backup), "backup of the old archive over a longer one");
    Files.delete(backup);
  }

  private static String field(String window, String name)
  {
    XField field = EngineUtilities.getConfigField(window, name);
    // Gives null when the window has no such field; otherwise it gives the value as text, so a
    // null value becomes null.
    return (null == field) ? null : String.valueOf(field.get_current_value());
  }

  /**
   * Starts a write and answers its confirmation Yes, leaving the later dialogs to the caller.
   */
  private static Thread write() throws Exception
  {
    Thread write = Gui.background(() -> new WriteOperationHandler().operationSelected("write configuration to device", null));
    assertEquals("Write the configuration to the device?", Gui.answer(JOptionPane.YES_OPTION));
    return write;
  }

  @Test
  @Order(6)
  public void bannerGoesIntoTheArchiveAndToTheDevice() throws Exception
  {
    // The banner operation is joined at once; its editor is then found as a showing text area of
    // the main window.
    Gui.background(() -> new ToolsOperationalHandler().operationSelected("remote access login banner", null)).join();
    JTextArea banner = Gui.find(EngineUtilities.getMainApplicationWindow(), JTextArea.class, a -> a.isShowing());
    assertEquals("Authorized use only", banner.getText());
    banner.setText("Restricted system");
    Thread save = file("save");
    Gui.press(PropertiesPanel.class, "OK", null);
    save.join(20000);
    // The edited banner went into security_param.txt of the archive.
    assertTrue(entry("security_param.txt").contains("Restricted system"));

    Thread write = write();
    // Answers the reset question No.
    Gui.answer(JOptionPane.NO_OPTION);
    write.join(20000);
    assertEquals("Restricted system", device("1.3.6.1.3.77.1.9.0"));
  }

  @Test
  @Order(7)
  public void writeTakesTheBranchOfTheDeviceMetadataVersion() throws Exception
  {
    // trap changes a value c_device reports. A newer metadata version leads the write to ask about
    // writing the older configuration; No cancels it.
    c_device.trap("metadataVersion", "R12.05");
    Thread write = write();
    assertTrue(Gui.answer(JOptionPane.NO_OPTION).contains("The device has newer metadata than the loaded configuration. Write the older"));
    assertEquals("The write was cancelled.", Gui.answer(JOptionPane.OK_OPTION));
    write.join(20000);

    // With an older version the write is refused, so scNumber on the device stays 2 although 4 was
    // set.
    EngineUtilities.getConfigField("sc_config", "scNumber").set_current_value("4");
    c_device.trap("metadataVersion", "R11.03");
    write = write();
    assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("does not belong"));
    write.join(20000);
    assertEquals("2", device("1.3.6.1.3.77.2.2.0"), "nothing sent to an older device");

    // With R12.01 the write goes through and 4 reaches the device.
    c_device.trap("metadataVersion", "R12.01");
    write = write();
    assertTrue(Gui.answer(JOptionPane.NO_OPTION).contains("reset"));
    write.join(20000);
    assertEquals("4", device("1.3.6.1.3.77.2.2.0"), "written to a compatible device");

    // A copy of the cached R12.03 metadata under the R13.00 name lets the program load that
    // version. The finally block removes it and resets the version even if an assertion fails.
    Path cached = Paths.get(PathConstants.CSS_METADATA_CHAIN, "ssc_metadata_R12.03.zip");
    Path newer = cached.resolveSibling("ssc_metadata_R13.00.zip");
    Files.copy(cached, newer);
    try
    {
      c_device.trap("metadataVersion", "R13.00");
      write = write();
      assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("Load the device's metadata"));
      assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("metadata is loaded now"));
      Gui.answer(JOptionPane.NO_OPTION);
      write.join(20000);
      assertEquals("R13.00", MetadataAcquisitionService.getMetadataVersion());
    }
    finally
    {
      Files.delete(newer);
      c_device.trap("metadataVersion", "R12.03");
    }

    // Connected as base_radio, the loaded configuration does not belong to the device. The ssc
    // connection is restored afterwards for later tests.
    assertTrue(ConnectionService.connect("base_radio", "127.0.0.1"));
    write = write();
    assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("does not belong"));
    write.join(20000);
    assertTrue(ConnectionService.connect("ssc_controller", "127.0.0.1"));
  }

  @Test
  @Order(8)
  public void wrongAddressIsRefusedAndEveryStepIsLogged() throws Exception
  {
    // connect shows an error dialog, so it runs in the background; 300 lies outside the 0 to 255
    // range of an IPv4 part.
    Gui.background(() -> ConnectionService.connect("ssc_controller", "300.1.1.1"));
    assertEquals("The IP address or domain name is not valid.", Gui.answer(JOptionPane.OK_OPTION));

    // cpm.csv starts with a header whose first column is empty, followed by ID and Timestamp. Each
    // pair checks a step key and the number after it, logged by the jobs run earlier.
    List<String> log = Files.readAllLines(Paths.get(PathConstants.CSS_LOGDIR_CHAIN, "cpm.csv"));
    assertTrue(log.get(0).startsWith(",ID,Timestamp"));
    for (String row : new String[] {"read_step_1,4", "open_step_2,2", "save_step_2,4", "write_step_2,6"})
    {
      assertTrue(log.stream().anyMatch(line -> line.contains("css015.progress." + row + ",")), row);
    }
  }

  /**
   * Starts a read, accepts the replace warning, waits until the program reports the read done with
   * scName present, then pauses half a second.
   */
  private static void read() throws Exception
  {
    Gui.background(() -> new ReadOperationHandler().operationSelected("read configuration from device", null));
    assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("replaced"));
    Gui.waitUntil(() -> "read configuration from device".equals(CSSUtilities.getCurrentlySelectedOperation())
                        && null != field("sc_config", "scName") && CSSUtilities.getReadFromDeviceFlag());
    Thread.sleep(500);
  }

  @Test
  @Order(9)
  public void standbyAndNonRedundantControllersGetTheAgentOwnedPartOnly() throws Exception
  {
    // With state 2 the read configuration is Standby, as the status check below shows.
    c_device.trap("nmaDeviceState", "2");
    read();
    // A read configuration is not the opened archive's: Save asks for a file.
    Thread save = file("save");
    JFileChooser chooser = Gui.waitFor(JFileChooser.class);
    // Cancelling the chooser ends the save without writing.
    SwingUtilities.invokeAndWait(chooser::cancelSelection);
    save.join(20000);
    assertEquals("Standby", CSSUtilities.getCodeplugStatus());
    EngineUtilities.getConfigField("sc_config", "scName").set_current_value("Standby name");
    EngineUtilities.getConfigField("sc_config", "scNumber").set_current_value("5");
    Thread write = write();
    // The write asks about Standby and Yes goes on. Only the agent-owned scNumber reaches the
    // device, so scName stays Ridge.
    assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("Standby"));
    Gui.answer(JOptionPane.NO_OPTION);
    write.join(20000);
    assertEquals("5", device("1.3.6.1.3.77.2.2.0"), "agent-owned value written");
    assertEquals("Ridge", device("1.3.6.1.3.77.2.1.0"), "manager-owned value kept");

    // With state 1 the Standby configuration is refused, since it cannot be written to an Active
    // device.
    c_device.trap("nmaDeviceState", "1");
    write = write();
    assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("cannot be written to an Active one"));
    write.join(20000);

    // After a read with state 3, scName keeps Site Controller rather than the device's Ridge,
    // while scNumber 5 is read.
    c_device.trap("nmaDeviceState", "3");
    read();
    assertEquals("Site Controller", field("sc_config", "scName"), "manager-owned value not read");
    assertEquals("5", field("sc_config", "scNumber"));
    // Resets state 1 for the tests that follow.
    c_device.trap("nmaDeviceState", "1");
  }

  @Test
  @Order(10)
  public void refusedValuesAndSilentDevicesGiveTheirMessages() throws Exception
  {
    read();
    // c_device refuses 9 for this field, which leads to the refusal message.
    EngineUtilities.getConfigField("isc_config", "scSitePlatType").set_current_value("9");
    Thread write = write();
    assertEquals("The device refused a value.", Gui.answer(JOptionPane.OK_OPTION));
    write.join(20000);

    // With c_device closed, the read is not answered and ends with the no-answer message after the
    // replace warning.
    c_device.close();
    Gui.background(() -> new ReadOperationHandler().operationSelected("read configuration from device", null));
    Gui.answer(JOptionPane.YES_OPTION);
    assertEquals("The device did not answer.", Gui.answer(JOptionPane.OK_OPTION));
  }

  /**
   * Clicks every menu item whose component name matches, searching only the top level of each
   * menu. The click is queued and not awaited, because it may open a modal dialog.
   */
  private static void menu(String name) throws Exception
  {
    JMenuBar bar = EngineUtilities.getMainApplicationWindow().getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++)
    {
      for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
      {
        JMenuItem item = bar.getMenu(i).getItem(j);
        if (null != item && name.equals(item.getName()))
        {
          SwingUtilities.invokeLater(item::doClick);
        }
      }
    }
  }

  @Test
  @Order(11)
  public void printReportsTheChosenWindowsWithTheirValues() throws Exception
  {
    menu("Print");
    // With no row checked, View gives a message. Rows 0 and 1 are then checked in column 0.
    JTable table = Gui.waitFor(JTable.class);
    Gui.press(JTable.class, "   View   ", null);
    assertEquals("Select at least one screen to view.", Gui.answer(JOptionPane.OK_OPTION));
    SwingUtilities.invokeAndWait(() -> {
      table.setValueAt(Boolean.TRUE, 0, 0);
      table.setValueAt(Boolean.TRUE, 1, 0);
    });
    Gui.press(JTable.class, "   View   ", null);
    // The viewer holds the report when it is shown, not after a background load.
    SwingUtilities.invokeAndWait(() -> assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
            && null != Gui.find(w, JEditorPane.class, pane -> pane.getText().contains("CSS Screens Report")))));
    JEditorPane viewer = Gui.waitFor(JEditorPane.class);
    // The report is also written to param.html in the temp folder. Each checked window appears by
    // name, and each field as a name cell followed by a value cell.
    String report = Files.readString(Paths.get(PathConstants.CSS_TEMPDIR_CHAIN, "param.html"));
    assertTrue(report.contains("CSS Screens Report") && report.contains("SSC Site Controller"), report);
    assertTrue(report.contains("WINDOW NAME = Site Controller") && report.contains("WINDOW NAME = Site Configuration"));
    assertTrue(report.contains("<td>scName</td><td>" + field("sc_config", "scName") + "</td>"), report);
    assertTrue(report.contains("<td>siteId</td><td>" + field("isc_config", "siteId") + "</td>"), report);
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(viewer).dispose());
  }

  @Test
  @Order(12)
  public void importChangesTheMappedParametersOnly() throws Exception
  {
    Path csv = Files.createTempFile("device", ".csv");
    // The lines are a comment, SITE_NAME with a comma inside its value, PLATFORM, an unmapped
    // name, and SC_NUMBER given as null. The test expects the comma kept, OTHER turned into 1,
    // null turned into an empty value, and siteId left unchanged.
    Files.writeString(csv, "# exported device\n0,SITE_NAME,Imported, Site\n1,PLATFORM,OTHER\n1,UNMAPPED,x\n1,SC_NUMBER,null\n");
    String siteId = field("isc_config", "siteId");
    menu("Import");
    Gui.choose(csv.toFile());
    Gui.waitUntil(() -> "Imported, Site".equals(field("isc_config", "siteName")));
    assertEquals("1", field("isc_config", "scSitePlatType"));
    assertEquals("", field("sc_config", "scNumber"));
    assertEquals(siteId, field("isc_config", "siteId"));

    // The path is relative to the working directory. Moving the mapping file away makes the import
    // fail with a mapping message, and finally moves it back.
    Path mapping = Paths.get("../cache/mappingdata/ssc_R12.03.xml");
    Path moved = mapping.resolveSibling("ssc_R12.03.xml.moved");
    Files.move(mapping, moved);
    try
    {
      menu("Import");
      Gui.choose(csv.toFile());
      assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Unable To Read The Mapping File"));
    }
    finally
    {
      Files.move(moved, mapping);
    }
  }
}
