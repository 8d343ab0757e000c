package css.core;

import css.core.operationhandlers.CssDefaultMenuHandler;
import css.core.util.CssLogger;
import css.core.util.TemporaryFilesCleaner;
import css.core.util.lock.InstanceLockerFactory;
import css.core.util.popup.Popup;
import css.core.util.popup.PopupProperties;

import javax.swing.SwingUtilities;

import pnm.ui.PnmDialog;
import pnm.ui.UIMainWindow;
import pnm.util.EngineUtilities;

/**
 * Starts the program: prepares the temp folder, locks the instance, loads the messages and shows
 * the main window.
 */
public class CssMain
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CssMain.class);

  /**
   * Starts the program. A second instance is refused with a message and ends.
   * @param args not used
   */
  public static void main(String[] args)
  {
    LOG.enter("main");

    // The instance lock is taken before the temp folder is prepared: the temp folder belongs to
    // the instance that holds the lock, so a refused instance must not empty it.
    if (false == InstanceLockerFactory.getLocker().lockInstance())
    {
      LOG.error("main - another instance is running");
      PnmDialog.error(null, "instance_already_running");
      System.exit(1);
    }
    TemporaryFilesCleaner.getCleaner().initCleaner();
    Popup.setPopupProperties(new PopupProperties());

    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        UIMainWindow window = EngineUtilities.getMainApplicationWindow();
        CssDefaultMenuHandler.updateMenuChoices(window);
        window.setVisible(true);
      }
    });

    LOG.exit("main");
  }
}
