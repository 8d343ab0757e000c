/*
 * Exercises reusable parts one at a time: a filterable table with its model, renderer and header
 * listeners; a serial port panel; a glass pane over a dialog; class lookup in a folder and a jar;
 * the Credential store; the password change prompt; and the known hosts file for SSH host keys.
 * Most tests build a part directly and check its state. The prompt test plays the user from the
 * test thread while the prompt blocks on a background thread.
 */
package css.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.HostKey;

import css.core.screens.security.LockedKnownHosts;
import css.core.screens.security.passwordchange.ServiceUpdatePasswordPrompt;
import css.core.screens.tools.StatusBarListener;
import css.core.util.ClassFinder;
import css.core.util.Credential;
import css.core.util.CredentialIndex;
import css.core.util.component.CssGlassPane;
import css.core.util.component.CustomizedRowHeightTable;
import css.core.util.component.FilterableTableComponent;
import css.core.util.component.FilterableTableModel;
import css.core.util.component.MultiLineTextRenderer;
import css.core.util.component.SerialPanel;
import css.core.util.popup.Popup;
import css.core.util.popup.PopupProperties;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import pnm.ui.UIStatusBar;

/**
 * The library parts, as the example calls them.
 */
public class LibraryPartsTest
{
  @Test
  public void filterableTableFiltersEditsTheShownRowAndSizesRows() throws Exception
  {
    // Three rows; only the third matches the filter text Ref. The second row has a two-line State
    // value, used later to check row heights.
    DefaultTableModel raw = new DefaultTableModel(new Object[][] {
        {"Site Controller", "Enabled"}, {"Fan", "Critical\nFailed"}, {"Reference", "Unconfigured"}},
        new Object[] {"Object", "State"});
    FilterableTableModel model = new FilterableTableModel(raw);
    CustomizedRowHeightTable table = new CustomizedRowHeightTable(model);
    table.setDefaultRenderer(Object.class, new MultiLineTextRenderer());
    FilterableTableComponent component = new FilterableTableComponent();
    // A short filtering timer keeps the waits brief; the filter applies after the timer, so the
    // test polls with waitUntil rather than checking at once.
    component.setFilteringTimer(10);
    component.initComponent(table);
    JTextField filter = Gui.find(component, JTextField.class, field -> true);
    SwingUtilities.invokeAndWait(() -> filter.setText("Ref"));
    Gui.waitUntil(() -> 1 == model.getRowCount());
    assertEquals("Reference", model.getValueAt(0, 0));

    // Row 0 of the filtered view is raw row 2, so the edit must be mapped back to that raw row.
    table.setValueAt("Enabled", 0, 1);
    assertEquals("Enabled", raw.getValueAt(2, 1), "the edit lands on the row shown");
    assertEquals("Enabled", raw.getValueAt(0, 1));
    table.setShowCellToolTip(true);
    // The event is at x=5, y=400, below the three rows, so no cell is under it and the tooltip is
    // the empty string.
    assertEquals("", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 5, 400, 0, false)),
                 "no cell under the mouse");

    // The export writes only the rows shown, so Fan is left out. Each cell is followed by a tab,
    // and a null cell is written as the text null.
    raw.setValueAt(null, 2, 1);
    File view = File.createTempFile("view", ".txt");
    try (FileWriter writer = new FileWriter(view))
    {
      model.writeTableTofile(writer);
    }
    String written = Files.readString(view.toPath());
    assertTrue(written.contains("Reference\tnull\t\n") && !written.contains("Fan"), written);

    // Refresh also matches Ref, so inserting it at raw row 0 pushes Reference down to shown row 1;
    // the view follows raw inserts.
    raw.insertRow(0, new Object[] {"Refresh", "Unknown"});
    assertEquals("Reference", model.getValueAt(1, 0), "a row added under the filter");
    raw.removeRow(0);
    // Replacing the raw model keeps the filter text, so the one row Ref matches and is shown.
    model.setNonFilteredTableModel(new DefaultTableModel(new Object[][] {{"Ref", "x"}}, new Object[] {"Object", "State"}));
    assertEquals(1, model.getRowCount());
    assertEquals("Ref", model.getValueAt(0, 0), "a raw model replaced under the filter");
    model.setNonFilteredTableModel(raw);

    SwingUtilities.invokeAndWait(() -> filter.setText(""));
    // With the filter cleared, all three raw rows are shown again.
    Gui.waitUntil(() -> 3 == model.getRowCount());
    javax.swing.JFrame frame = new javax.swing.JFrame();
    frame.getContentPane().add(component);
    frame.pack();
    SwingUtilities.invokeAndWait(() -> {
      frame.setVisible(true);
      // Removing the Object column leaves State. Once the frame is shown, the Fan row's two-line
      // value should make row 1 taller than row 0.
      table.removeColumn(table.getColumnModel().getColumn(0));
    });
    Gui.waitUntil(() -> table.getRowHeight(1) > table.getRowHeight(0));
    SwingUtilities.invokeAndWait(() -> {
      // The model is replaced and the header is painted twice, so repeated rebuilds and paints
      // would show up as extra header listeners.
      component.setModel(new FilterableTableModel(raw));
      frame.validate();
      table.getTableHeader().paintImmediately(table.getTableHeader().getVisibleRect());
      table.getTableHeader().paintImmediately(table.getTableHeader().getVisibleRect());
    });
    // The new model has two columns, so exactly two listeners whose class name ends in
    // HeaderListener are expected.
    assertEquals(2, Arrays.stream(table.getTableHeader().getMouseListeners())
            .filter(listener -> listener.getClass().getName().endsWith("HeaderListener")).count(),
                 "one header listener a column, however often the header is painted or rebuilt");
    frame.dispose();
  }

  @Test
  public void serialPanelOffersTheFallbackPortsAndReadsBack()
  {
    // The property sets how many ports the panel offers, here 3 items in its combo box.
    System.setProperty("css.serialports.max", "3");
    SerialPanel panel = new SerialPanel(null, new StatusBarListener(new UIStatusBar()));
    assertEquals(3, panel.m_serialPortCBox.getItemCount());
    // Values are given as baud rate, then port, and are read back as strings.
    panel.setSerialPanelValues("9600", "COM2");
    assertEquals("COM2", panel.getPort());
    assertEquals("9600", panel.getBaudRate());
    panel.setSerialPanelDisable();
    assertFalse(panel.m_serialPortCBox.isEnabled());
  }

  @Test
  public void glassPaneBlocksTheDialogWhileBusy()
  {
    JDialog dialog = new JDialog();
    // One listener is added so that both its removal while busy and its return afterwards show in
    // the count.
    dialog.addWindowListener(new WindowAdapter() { });
    int listeners = dialog.getWindowListeners().length;
    CssGlassPane glass = new CssGlassPane(dialog);
    dialog.setGlassPane(glass);
    glass.setVisible(true);
    // While the glass pane is visible, the dialog has no window listeners and the pane shows the
    // wait cursor. Hiding the pane restores the same number of listeners.
    assertEquals(0, dialog.getWindowListeners().length);
    assertEquals(Cursor.WAIT_CURSOR, glass.getCursor().getType());
    glass.setVisible(false);
    assertEquals(listeners, dialog.getWindowListeners().length);
    dialog.dispose();
  }

  @Test
  public void classFinderFindsClassesInAFolderAndAJar() throws Exception
  {
    // This is the folder the compiled Popup class came from. It is searched in the lock package
    // for class names ending in Locker.
    File classes = new File(Popup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Iterator inFolder = new ClassFinder(classes, "css.core.util.lock").findClass("Locker", ClassFinder.SUFFIX);
    List<Object> found = new ArrayList<Object>();
    inFolder.forEachRemaining(found::add);
    assertTrue(found.toString().contains("FileInstanceLocker"), found.toString());

    // The jar holds two empty entries. Only the lock package entry starting with Debug may be
    // found; the popup entry lies in another package.
    File jar = File.createTempFile("classes", ".jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
    {
      out.putNextEntry(new JarEntry("css/core/util/lock/DebugInstanceLocker.class"));
      out.putNextEntry(new JarEntry("css/core/util/popup/Popup.class"));
    }
    Iterator inJar = new ClassFinder(new JarFile(jar), "css.core.util.lock").findClass("Debug", ClassFinder.PREFIX);
    assertTrue(inJar.hasNext());
    assertTrue(String.valueOf(inJar.next()).contains("DebugInstanceLocker"));
    assertFalse(inJar.hasNext());
  }

  @Test
  public void credentialKeepsAPasswordEncryptedAndGivesItBackByIndex()
  {
    char[] password = "Se3cret!pw".toCharArray();
    // setPassword returns the index through which the password is read back as chars or as bytes.
    CredentialIndex index = Credential.getInstance().setPassword(password);
    assertArrayEquals("Se3cret!pw".toCharArray(), Credential.getInstance().getPasswordChar(index));
    byte[] hash = index.getHashValue();
    // getHashValue hands out a digest. Zeroing it must not change the index's own copy, so the
    // byte lookup still succeeds.
    Arrays.fill(hash, (byte) 0);
    assertArrayEquals("Se3cret!pw".getBytes(), Credential.getInstance().getPasswordByte(index),
                      "clearing a returned digest leaves the index intact");
    // Characters above U+007F must survive the round trip unchanged.
    assertArrayEquals("pw\u00e9\u20ac\u03a9".toCharArray(), Credential.getInstance().getPasswordChar(
            Credential.getInstance().setPassword("pw\u00e9\u20ac\u03a9".toCharArray())), "chars above U+007F");
    // An index that setPassword never returned yields null.
    assertNull(Credential.getInstance().getPasswordChar(new CredentialIndex(new byte[20])));
    // A lookup by a name such as admin returns null, because predefined entries are not readable.
    assertNull(Credential.getInstance().getPasswordChar("admin"), "predefined entries stay unreadable");
  }

  @Test
  public void passwordPromptChecksEmptyFieldsMatchAndRules() throws Exception
  {
    Popup.setPopupProperties(new PopupProperties());
    ServiceUpdatePasswordPrompt prompt = new ServiceUpdatePasswordPrompt();
    // displayScreen blocks until the dialog closes, so it runs in the background while the loop
    // fills the fields and presses Change Password.
    Thread shown = Gui.background(prompt::displayScreen);
    // Each try is old, new and confirm. The first leaves every field empty and the second has a
    // mismatched confirmation. The third and fourth break a password rule, and the fifth passes
    // every check.
    String[][] tries = {{"", "", ""}, {"old", "Ab12!cdEfg", "Ab12!cdEfh"}, {"old", "Ab12!cdEfgg", "Ab12!cdEfgg"},
                        {"old", "Ab12!cdEf", "Ab12!cdEf"}, {"old", "Ab12!cdEfgh", "Ab12!cdEfgh"}};
    // Messages pair with tries by index; null means the try is accepted and no message follows.
    String[] messages = {"Please fill in every password field.",
                         "The new password and its confirmation do not match.", "-233", "-233", null};
    for (int i = 0; i < tries.length; i++)
    {
      // Waiting for a password field each round makes sure the dialog is showing again after the
      // last message was answered.
      JPasswordField field = Gui.waitFor(JPasswordField.class);
      String[] texts = tries[i];
      // Filling and clicking are queued on the event thread and not awaited, because the click may
      // open a modal message.
      SwingUtilities.invokeLater(() -> {
        List<JPasswordField> fields = new ArrayList<JPasswordField>();
        // The predicate records each field and returns false, so the search walks the whole tree.
        // The fields are then taken in component order as old, new and confirm.
        Gui.find(SwingUtilities.getWindowAncestor(field), JPasswordField.class, f -> fields.add(f) && false);
        for (int j = 0; j < 3; j++)
        {
          fields.get(j).setText(texts[j]);
        }
        Gui.find(SwingUtilities.getWindowAncestor(field), javax.swing.JButton.class,
                 b -> "Change Password".equals(b.getText())).doClick();
      });
      if (null != messages[i])
      {
        String shownText = Gui.answer(JOptionPane.OK_OPTION);
        // A -233 entry accepts either text starting with the id itself or text starting with The
        // new password must.
        assertTrue(shownText.startsWith(messages[i]) || ("-233".equals(messages[i]) && shownText.startsWith("The new password must")),
                   shownText);
      }
    }
    shown.join(10000);
    assertTrue(prompt.isOkButtonPressed());
    // getNewPassword gives the chars of the accepted fifth try.
    assertEquals("Ab12!cdEfgh", new String(prompt.getNewPassword()));

    ServiceUpdatePasswordPrompt closed = new ServiceUpdatePasswordPrompt();
    Thread closing = Gui.background(closed::displayScreen);
    Window dialog = SwingUtilities.getWindowAncestor(Gui.waitFor(JPasswordField.class));
    // Gives the dialog time to reach its modal loop before the close event arrives.
    Thread.sleep(100);
    // A WINDOW_CLOSING event acts like the close box; the prompt must end without reporting OK.
    SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    closing.join(10000);
    assertFalse(closing.isAlive() || closed.isOkButtonPressed(), "the close box cancels");
  }

  @Test
  public void knownHostsAreLoadedCheckedAcceptedAndCleared() throws Exception
  {
    Path file = Files.createTempFile("known_hosts", "");
    // The key is Base64 of a plain phrase, written on one line with type ssh-rsa.
    String key = Base64.getEncoder().encodeToString("first key".getBytes());
    Files.writeString(file, "old.example ssh-rsa " + key + "\n");
    // The file with ssh-rsa is accepted as a known hosts file; the one with type ssh-unknown is
    // not.
    assertTrue(LockedKnownHosts.isKnownHostsListFile(file.toString()));
    Path other = Files.createTempFile("not_known_hosts", "");
    Files.writeString(other, "host ssh-unknown abc\n");
    assertFalse(LockedKnownHosts.isKnownHostsListFile(other.toString()));

    // getInstance returns one shared object, so setKnownHosts repoints it for everything that uses
    // it.
    LockedKnownHosts hosts = LockedKnownHosts.getInstance();
    hosts.setKnownHosts(file.toString());
    assertEquals(1, hosts.getHostKey("old.example", null).length);
    // JSch type 2 is ssh-rsa. add writes to the file at once, as the read straight after shows.
    hosts.add(new HostKey("new.example", 2, "second key".getBytes()), null);
    String written = Files.readString(file);
    assertTrue(written.contains("old.example ssh-rsa") && written.contains("new.example ssh-rsa"), written);
    // Clearing empties both the file and the loaded keys; getHostKey with null host and type then
    // returns none.
    hosts.clearKnownHostsFile();
    assertEquals("", Files.readString(file));
    assertEquals(0, hosts.getHostKey(null, null).length);

    // After the shared object is pointed at a second file, later adds must go there and leave the
    // cleared first file empty.
    Path second = Files.createTempFile("known_hosts", "");
    Files.writeString(second, "other.example ssh-rsa " + key + "\n");
    hosts.setKnownHosts(second.toString());
    hosts.add(new HostKey("third.example", 2, "third key".getBytes()), null);
    written = Files.readString(second);
    assertTrue(written.contains("other.example ssh-rsa") && written.contains("third.example ssh-rsa"), written);
    assertEquals("", Files.readString(file));
  }
}
