/*
 * Rebuilds the main window's whole menu bar each time updateMenuChoices is called. Each item's
 * enabled state comes from the metadata file, the archive file and the connection state at that
 * moment, so callers such as the read handler call it again after that state changes. Every item
 * is made by createItem, which binds its action to an OperationHandlerIfc. createItem passes that
 * handler a lowercase, space-separated form of the item name, so one handler can serve several
 * items.
 */
package css.core.operationhandlers;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.cs.ConnectionService;
import css.core.appservices.cs.DisconnectionService;
import css.core.appservices.fas.ArchivingServices;
import css.core.appservices.ies.service.ImportExportService;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.io.PrintPanel;
import css.core.service.ScreenManagerProxy;
import css.core.util.CssLogger;

import java.awt.BorderLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import pnm.ui.UIMainWindow;
import pnm.ui.UIStatusBar;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * Builds the menus of the main window and hands each choice to its handler. An item's name, with
 * spaces for underscores, is its operation name.
 */
public class CssDefaultMenuHandler
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CssDefaultMenuHandler.class);

  private static final FileOperationHandler c_oFileHandler = new FileOperationHandler();

  /**
   * Puts the menus into the main window, enabled for the loaded configuration and connection.
   * @param window the main window
   */
  public static void updateMenuChoices(UIMainWindow window)
  {
    LOG.enter("updateMenuChoices");
    // A configuration counts as loaded once a metadata file name is known, and many items below
    // are enabled only then.
    boolean loaded = (null != MetadataAcquisitionService.getMetadataFilename());

    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    // The four file items share one handler, which tells them apart only by the operation name
    // createItem passes, such as "save as" for Save_As.
    file.add(createItem("Open", c_oFileHandler, true));
    file.add(createItem("Save", c_oFileHandler, loaded));
    file.add(createItem("Save_As", c_oFileHandler, loaded));
    // Properties needs an archive file name as well as a loaded configuration.
    file.add(createItem("Properties", c_oFileHandler,
                        loaded && (null != ArchivingServices.getArchiveFileName())));
    file.add(createItem("Print", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        // The dialog is modal, so setVisible(true) blocks until it is closed. pack runs before
        // setLocationRelativeTo so the final size is known when the dialog is placed over the main
        // window.
        JDialog dialog = new JDialog(EngineUtilities.getMainApplicationWindow(), "Print", true);
        UIStatusBar statusBar = new UIStatusBar();
        PrintPanel panel = new PrintPanel();
        panel.buildScreen(statusBar, dialog);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(statusBar, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(EngineUtilities.getMainApplicationWindow());
        dialog.setVisible(true);
      }
    }, loaded));
    file.add(createItem("Import", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        ImportExportService.importFile();
      }
    }, true));
    file.addSeparator();
    file.add(createItem("Exit", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        // Ending the JVM runs the exit hooks.
        System.exit(0);
      }
    }, true));
    menuBar.add(file);

    JMenu device = new JMenu("Device");
    device.add(createItem("Connect", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        ConnectionService.connect();
      }
    }, true));
    device.add(createItem("Disconnect", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        DisconnectionService.getService().disconnect();
      }
    }, ConnectionInfoObject.CONNECTED == ConnectionInfoObject.getConnectionState()));
    device.add(createItem("Read_Configuration_From_Device", new ReadOperationHandler(), true));
    device.add(createItem("Write_Configuration_To_Device", new WriteOperationHandler(), loaded));
    device.add(createItem("Status", new OperationHandlerIfc() {
      public void operationSelected(String operationName, Object operationData)
      {
        ScreenManagerProxy.openStatusScreen();
      }
    }, loaded && ConnectionInfoObject.CONNECTED == ConnectionInfoObject.getConnectionState()));
    menuBar.add(device);

    JMenu tools = new JMenu("Tools");
    tools.add(createItem("Remote_Access_Login_Banner", new ToolsOperationalHandler(),
                         loaded && MetadataAcquisitionService.isDeviceSecurityParamsCapable()));
    menuBar.add(tools);

    // Replacing the bar drops the previous items and their listeners, and validate lays the window
    // out again for the new bar.
    window.setJMenuBar(menuBar);
    window.validate();
    LOG.exit("updateMenuChoices");
  }

  private static JMenuItem createItem(final String name, final OperationHandlerIfc handler,
                                      boolean enabled)
  {
    // The label shows spaces while the component name keeps the underscores. For example,
    // "Read_Configuration_From_Device" is labelled "Read Configuration From Device" and, when
    // clicked, passes "read configuration from device" with null data, the same text
    // ReadOperationHandler keeps as its operation name.
    JMenuItem item = new JMenuItem(name.replace('_', ' '));
    item.setName(name);
    item.setEnabled(enabled);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event)
      {
        handler.operationSelected(name.replace('_', ' ').toLowerCase(), null);
      }
    });
    return item;
  }
}
