/*
 * Tests the program's start in two ways. It launches separate JVMs that share one home folder, and
 * checks that a second run is refused while the first keeps its temp folder and lock, and that
 * both are removed once the first ends. It also shows an error popup in this JVM and reads its
 * text back through Gui.
 */
package css.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.popup.ErrorPopup;
import css.core.util.popup.Popup;
import css.core.util.popup.PopupProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * The start: one instance at a time, messages by id, clean exit.
 */
public class CssMainTest
{
  /**
   * Starts CssMain in a fresh JVM with the test class path, so each run has its own process and
   * exit code. css.home points both runs at the same home, which is what makes them collide.
   * Output and errors share one stream so the test can search it.
   */
  private static Process start(Path home, boolean headless) throws Exception
  {
    ProcessBuilder builder = new ProcessBuilder(
            System.getProperty("java.home") + "/bin/java",
            "-Djava.awt.headless=" + headless, "-Dcss.home=" + home,
            "-cp", System.getProperty("surefire.test.class.path"), CssMain.class.getName());
    // The working directory holds the message files, as in the install tree.
    return builder.directory(new File(".").getAbsoluteFile()).redirectErrorStream(true).start();
  }

  @Test
  public void secondInstanceIsRefusedAndExitRemovesTempAndLock() throws Exception
  {
    Path home = Files.createTempDirectory("css-home");
    // These are the names the test expects. Any character outside letters, digits, underscore and
    // hyphen becomes an underscore, so user a.b gives css_a_b.
    String name = "css_" + System.getProperty("user.name").replaceAll("[^A-Za-z0-9_-]", "_");
    Path temp = home.resolve("temp").resolve(name);
    Path lock = home.resolve("lock").resolve(name + ".lck");

    Process first = start(home, false);
    // Polls up to 100 times at 100 ms, about 10 s, until the first run has created both.
    for (int i = 0; i < 100 && !(Files.isDirectory(temp) && Files.exists(lock)); i++)
    {
      Thread.sleep(100);
    }
    assertTrue(Files.isDirectory(temp) && Files.exists(lock), "temp folder and lock of the run");
    // A file of the running instance lets the test see whether the refused run touched the first
    // run's temp folder.
    Files.writeString(temp.resolve("work.txt"), "in use");

    // The second run is headless; its refusal is checked as text in its combined output, with exit
    // code 1.
    Process second = start(home, true);
    assertTrue(second.waitFor(30, TimeUnit.SECONDS));
    String output = new String(second.getInputStream().readAllBytes());
    assertEquals(1, second.exitValue());
    assertTrue(output.contains("already running"), output);
    assertTrue(Files.exists(temp.resolve("work.txt")), "the running instance keeps its files");
    assertTrue(first.isAlive());

    // The removal checks below depend on the first run's exit handling still running after
    // destroy().
    first.destroy();
    assertTrue(first.waitFor(30, TimeUnit.SECONDS));
    assertFalse(Files.exists(temp), "temp folder removed at exit");
    assertFalse(Files.exists(lock), "lock removed at exit");
  }

  @Test
  public void messageIsShownByItsId() throws Exception
  {
    Popup.setPopupProperties(new PopupProperties());
    // display blocks until the popup is answered, so it runs on its own thread while Gui.answer
    // finds the dialog, presses OK and returns its message. The assertion ties id -231 to the
    // empty-field text.
    new Thread(() -> new ErrorPopup().display(-231)).start();
    assertEquals("Please fill in every password field.",
                 Gui.answer(JOptionPane.OK_OPTION));
  }
}
