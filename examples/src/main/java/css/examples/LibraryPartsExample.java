/*
 * Opens one window with a tab for each library part: a filterable table, serial settings, a glass
 * pane over a modal dialog, a class finder, the credential store, four password prompts and the
 * known hosts list. Each tab calls its part as a caller would and writes what comes back into the
 * shared OUTPUT text area; the table and serial tabs share one status bar listener. The button
 * helper sends runtime exceptions from any action into OUTPUT, so a failing part does not end the
 * example. main prepares the temporary file cleaner and the popup messages before building the
 * window on the Swing event thread.
 */
package css.examples;

import com.jcraft.jsch.HostKey;

import css.core.screens.security.LockedKnownHosts;
import css.core.screens.security.passwordchange.ElevatePrivExpiredPasswordPrompt;
import css.core.screens.security.passwordchange.ElevatePrivUpdatePasswordPrompt;
import css.core.screens.security.passwordchange.PasswordChangePrompt;
import css.core.screens.security.passwordchange.ServiceExpiredPasswordPrompt;
import css.core.screens.security.passwordchange.ServiceUpdatePasswordPrompt;
import css.core.screens.tools.StatusBarListener;
import css.core.util.ClassFinder;
import css.core.util.Credential;
import css.core.util.CredentialIndex;
import css.core.util.TemporaryFilesCleaner;
import css.core.util.component.CssGlassPane;
import css.core.util.component.CustomizedRowHeightTable;
import css.core.util.component.FilterableTableComponent;
import css.core.util.component.FilterableTableModel;
import css.core.util.component.MultiLineTextRenderer;
import css.core.util.component.SerialPanel;
import css.core.util.popup.Popup;
import css.core.util.popup.PopupProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Base64;
import java.util.Iterator;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIStatusBar;

/**
 * Runs the library parts of the program that have no caller in it, one tab a part, doing only the
 * caller's part. Start from the install tree's bin folder, so the message file is found.
 */
public class LibraryPartsExample
{
  /** The window's output line. */
  private static final JTextArea OUTPUT = new JTextArea(4, 60);

  /**
   * @param args not used
   */
  public static void main(String[] args)
  {
    // These are set up on the main thread; the window itself is built later on the event thread.
    TemporaryFilesCleaner.getCleaner().initCleaner();
    Popup.setPopupProperties(new PopupProperties());
    SwingUtilities.invokeLater(LibraryPartsExample::show);
  }

  private static void show()
  {
    JFrame frame = new JFrame("Library parts");
    UIStatusBar statusBar = new UIStatusBar();
    StatusBarListener listener = new StatusBarListener(statusBar);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Filterable table", filterableTable(listener));
    tabs.addTab("Serial settings", serialSettings(frame, listener));
    tabs.addTab("Glass pane", row(button("Run a 3 s task in a modal dialog", () -> glassPane(frame))));
    tabs.addTab("Class finder", classFinder());
    tabs.addTab("Credential", credential());
    tabs.addTab("Password prompts", row(prompt("Service update", ServiceUpdatePasswordPrompt::new),
            prompt("Service expired", ServiceExpiredPasswordPrompt::new),
            prompt("Elevated update", ElevatePrivUpdatePasswordPrompt::new),
            prompt("Elevated expired", ElevatePrivExpiredPasswordPrompt::new)));
    tabs.addTab("Known hosts", knownHosts());
    frame.getContentPane().add(tabs, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(new JScrollPane(OUTPUT), BorderLayout.CENTER);
    south.add(statusBar, BorderLayout.SOUTH);
    frame.getContentPane().add(south, BorderLayout.SOUTH);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setSize(760, 560);
    frame.setVisible(true);
  }

  private static JButton button(String text, Runnable action)
  {
    JButton button = new JButton(text);
    // Checked exceptions are handled inside each action; this catch only turns unchecked ones into
    // text in OUTPUT.
    button.addActionListener(event -> {
      try
      {
        action.run();
      }
      catch (RuntimeException exc)
      {
        OUTPUT.setText(exc.toString());
      }
    });
    return button;
  }

  /**
   * Lays the components out left to right with the panel's default flow layout.
   */
  private static JPanel row(JComponent... components)
  {
    JPanel panel = new JPanel();
    for (JComponent component : components)
    {
      panel.add(component);
    }
    return panel;
  }

  private static JPanel filterableTable(StatusBarListener listener)
  {
    // The Fan row's cause spans two lines, for the multi-line renderer set below.
    DefaultTableModel raw = new DefaultTableModel(new Object[][] {
        {"Site Controller", "Enabled", "No Reason"},
        {"Fan", "Critical Failed", "Hardware Failure\nreplace the fan unit"},
        {"Reference Service", "Unconfigured", "External Reference Missing"}},
        new Object[] {"Object", "State", "Cause"});
    // The table reads the raw model only through this wrapper, which is also what the write button
    // saves.
    FilterableTableModel model = new FilterableTableModel(raw);
    CustomizedRowHeightTable table = new CustomizedRowHeightTable(model);
    table.setDefaultRenderer(Object.class, new MultiLineTextRenderer());
    table.setHeaderToolTip("Tick a column to filter on it");
    table.setShowHeaderToolTip(true);
    table.setShowCellToolTip(true);
    FilterableTableComponent component = new FilterableTableComponent();
    // initComponent receives the table only after its renderer and tooltips are set.
    component.initComponent(table);
    component.addFocusListener(listener, "Type the text to filter the rows by");
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(component, BorderLayout.CENTER);
    panel.add(button("Write the view to table_view.txt", () -> {
      // The file is made in the working folder, and try-with-resources closes the writer even when
      // writing fails.
      try (FileWriter writer = new FileWriter("table_view.txt"))
      {
        model.writeTableTofile(writer);
        OUTPUT.setText("Written to " + new File("table_view.txt").getAbsolutePath());
      }
      catch (java.io.IOException exc)
      {
        OUTPUT.setText(exc.toString());
      }
    }), BorderLayout.SOUTH);
    return panel;
  }

  private static JPanel serialSettings(JFrame frame, StatusBarListener listener)
  {
    SerialPanel serial = new SerialPanel(frame, listener);
    // Read back reports the port and baud rate the panel holds at that moment.
    return row(serial, button("Enable", serial::setSerialPanelEnable),
               button("Disable", serial::setSerialPanelDisable),
               button("Read back", () -> OUTPUT.setText(serial.getPort() + " at " + serial.getBaudRate())));
  }

  private static void glassPane(JFrame frame)
  {
    // The dialog is modal, so setVisible at the end returns only once the dialog is disposed.
    JDialog dialog = new JDialog(frame, "Busy dialog", true);
    CssGlassPane glass = new CssGlassPane(dialog);
    dialog.setGlassPane(glass);
    dialog.getContentPane().add(row(new JLabel("Input is blocked for 3 s"),
            button("Try me", () -> OUTPUT.append("Try me pressed\n")), button("Close", dialog::dispose)));
    dialog.setSize(420, 120);
    // Hides the glass pane again once, 3000 ms after the timer starts.
    Timer timer = new Timer(3000, event -> {
      glass.setVisible(false);
      OUTPUT.append("Task done; the dialog takes input again\n");
    });
    timer.setRepeats(false);
    // The dialog closes from its listener, which the glass pane takes off while it is locked.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // The glass pane takes the focus only from a showing dialog.
    dialog.addWindowListener(new WindowAdapter()
    {
      public void windowOpened(WindowEvent event)
      {
        // Showing the glass pane and starting the timer together makes the 3 s count from the
        // moment input is blocked.
        glass.setVisible(true);
        timer.start();
      }

      public void windowClosing(WindowEvent event)
      {
        // Disposing closes the modal dialog and lets setVisible below return.
        dialog.dispose();
      }
    });
    dialog.setVisible(true);
  }

  private static JPanel classFinder()
  {
    JTextField path = new JTextField("../lib/core-1.0.jar", 22);
    JTextField start = new JTextField("css.core.util", 10);
    JTextField pattern = new JTextField("Locker", 8);
    return row(new JLabel("Class folder or jar"), path, new JLabel("Package"), start,
               new JLabel("Name contains"), pattern, button("Find", () -> {
      try
      {
        File file = new File(path.getText());
        // A folder path is searched as a class tree and anything else is opened as a jar; a
        // missing or unreadable jar ends in the IOException caught below.
        ClassFinder finder = file.isDirectory() ? new ClassFinder(file, start.getText())
                : new ClassFinder(new JarFile(file), start.getText());
        StringBuilder found = new StringBuilder();
        // Each name the finder yields for the pattern with the ANY flag goes on its own line.
        for (Iterator it = finder.findClass(pattern.getText(), ClassFinder.ANY); it.hasNext();)
        {
          found.append(it.next()).append('\n');
        }
        OUTPUT.setText(found.toString());
      }
      catch (java.io.IOException exc)
      {
        OUTPUT.setText(exc.toString());
      }
    }));
  }

  private static JPanel credential()
  {
    JPasswordField password = new JPasswordField(12);
    JTextField user = new JTextField(10);
    // A one-element array lets the lambdas below replace the index while the variable stays
    // effectively final; it holds the last index the store returned, or null.
    CredentialIndex[] index = new CredentialIndex[1];
    // Keep, Read back and Look up all act on the shared Credential instance. Look up asks by the
    // typed user name and reports only whether a password came back.
    return row(new JLabel("Password"), password, button("Keep", () -> {
      // The char array from the field is overwritten with zeros right after setPassword returns,
      // and the field is cleared.
      char[] typed = password.getPassword();
      index[0] = Credential.getInstance().setPassword(typed);
      java.util.Arrays.fill(typed, '\0');
      password.setText("");
      // A null index means the store kept nothing, and Read back then has nothing to ask for.
      OUTPUT.setText((null == index[0]) ? "Nothing kept: the store gave no index" : "Kept encrypted");
    }), button("Read back", () -> OUTPUT.setText((null == index[0]) ? "Nothing kept to read back"
            : new String(Credential.getInstance().getPasswordChar(index[0])))),
               new JLabel("Predefined user"), user, button("Look up", () -> OUTPUT.setText(
            (null == Credential.getInstance().getPasswordChar(user.getText()))
            ? "No readable password" : "Found")));
  }

  private static JButton prompt(String text, Supplier<PasswordChangePrompt> factory)
  {
    return button(text, () -> {
      // The supplier makes a new prompt on each press, so no state carries over between runs.
      PasswordChangePrompt prompt = factory.get();
      prompt.displayScreen();
      // Only the new password's length is shown, so its characters never reach the output.
      OUTPUT.setText(prompt.isOkButtonPressed()
                     ? "Changed: new password of " + prompt.getNewPassword().length + " characters"
                     : "Cancelled");
    });
  }

  private static JPanel knownHosts()
  {
    JTextField file = new JTextField("known_hosts", 12);
    JTextField host = new JTextField("127.0.0.1", 8);
    JTextField key = new JTextField(Base64.getEncoder().encodeToString("example key".getBytes()), 12);
    // Lists each entry getHostKey returns when asked with a null host and a null type, as host and
    // key type, one per line. Each button that changes the list runs it afterwards.
    Runnable list = () -> {
      StringBuilder text = new StringBuilder();
      for (HostKey entry : LockedKnownHosts.getInstance().getHostKey(null, null))
      {
        text.append(entry.getHost()).append(' ').append(entry.getType()).append('\n');
      }
      OUTPUT.setText(text.toString());
    };
    // Two rows: the file controls above, the host key entry below.
    JPanel panel = new JPanel(new GridLayout(2, 1));
    panel.add(row(new JLabel("File"), file, button("Load", () -> {
      try
      {
        // A JSchException from loading leaves its message in OUTPUT, and the list is not
        // refreshed.
        LockedKnownHosts.getInstance().setKnownHosts(file.getText());
        list.run();
      }
      catch (com.jcraft.jsch.JSchException exc)
      {
        OUTPUT.setText(exc.getMessage());
      }
    }), button("Check", () -> OUTPUT.setText(file.getText() + (LockedKnownHosts.isKnownHostsListFile(file.getText())
            ? " is a known_hosts list" : " is not a known_hosts list"))),
            button("Clear", () -> {
              // After clearKnownHostsFile, the list is shown again to reflect the result.
              LockedKnownHosts.getInstance().clearKnownHostsFile();
              list.run();
            })));
    panel.add(row(new JLabel("Host"), host, new JLabel("ssh-rsa key"), key, button("Accept", () -> {
      try
      {
        // Type 2 is JSch's ssh-rsa key type. The key field is Base64 decoded, so text that is not
        // Base64 throws IllegalArgumentException, which the button helper shows.
        LockedKnownHosts.getInstance().add(new HostKey(host.getText(), 2,
                                                       Base64.getDecoder().decode(key.getText())), null);
        list.run();
      }
      catch (com.jcraft.jsch.JSchException exc)
      {
        OUTPUT.setText(exc.getMessage());
      }
    })));
    return panel;
  }
}
