package css.core.service;

import css.core.util.CssLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.util.CSSException;

import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;

/**
 * Opens the status screens and keeps them, so that they can be closed together.
 */
public class ScreenManagerProxy
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ScreenManagerProxy.class);

  private static final List<JInternalFrame> c_listScreens = new ArrayList<JInternalFrame>();

  /**
   * Opens the status screen of the connected device: its class, named in the recipe file, is
   * loaded from the device's service jar.
   */
  public static synchronized void openStatusScreen()
  {
    LOG.enter("openStatusScreen");
    try
    {
      if (null == MetadataAcquisitionService.getServiceFilename())
      {
        MetadataAcquisitionService.initializeService();
      }
      String className = DeviceInterfaceFactory.getCurrentClassName("StatusScreen");
      JInternalFrame screen = (JInternalFrame) EngineUtilities.getCssClassLoader()
              .loadClass(className).getDeclaredConstructor().newInstance();
      c_listScreens.add(screen);
      EngineUtilities.getMainApplicationWindow().getDesktop().add(screen);
      screen.setVisible(true);
      screen.toFront();
    }
    catch (CSSException | ReflectiveOperationException | RuntimeException exc)
    {
      LOG.error("openStatusScreen - cannot open the status screen", exc);
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "status_screen_failed");
    }
    LOG.exit("openStatusScreen");
  }

  /**
   * Closes every open status screen.
   */
  public static synchronized void shutDown()
  {
    LOG.enter("shutDown");
    for (JInternalFrame screen : c_listScreens)
    {
      screen.dispose();
    }
    c_listScreens.clear();
    LOG.exit("shutDown");
  }
}
