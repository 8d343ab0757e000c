/*
 * Reads a whole configuration from the connected device. After the user agrees to replace a
 * configuration already present, operationSelected connects, then fetches and loads the metadata.
 * It then reads the data, the device identity and, when supported, the login banner, rebuilds the
 * windows and menus, and runs the write handler's validation. A ReadProgressIndicator tracks these
 * stages. Each caught failure goes through fail, which reports it, closes the indicator if one
 * exists and restores the previously selected operation.
 */
package css.core.operationhandlers;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.DataAcquisitionService;
import css.core.appservices.fas.ArchivingServices;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.cpm.ReadDeviceStep;
import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.io.XmlData;
import css.core.screens.tools.RemoteAccessLoginBannerScreenMaker;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.service.ScreenManagerProxy;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;

import java.io.IOException;

import pnm.ui.PnmDialog;
import pnm.ui.progressindicator.ProgressIndicator;
import pnm.util.EngineUtilities;
import pnm.util.EngineUtilitiesException;
import pnm.util.OperationHandlerIfc;
import pnm.util.path.PathConstants;

/**
 * Handles Device > Read Configuration From Device: takes the device's metadata, reads every
 * parameter over SNMP, rebuilds the configuration windows and validates them.
 */
public class ReadOperationHandler implements OperationHandlerIfc
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ReadOperationHandler.class);

  private static final String READ_OPERATION = "read configuration from device";

  /**
   * Reads the configuration of the connected device, asking for a device when none is connected.
   * @param operationName "read configuration from device"
   * @param operationData not used
   */
  public void operationSelected(String operationName, Object operationData)
  {
    LOG.enter("operationSelected", new Object[] {operationName, operationData});
    // Kept so fail can put it back, since the new operation is recorded only after the overwrite
    // question is answered.
    String previousOperation = CSSUtilities.getCurrentlySelectedOperation();
    ProgressIndicator indicator = null;
    try
    {
      // The overwrite question is asked only when a configuration from a device or an archive is
      // present, and declining returns before any state is changed.
      if ((CSSUtilities.getReadFromDeviceFlag() || CSSUtilities.getOpenFromArchiveFlag())
          && (false == EngineUtilities.closeSelected("ok_to_overwrite")))
      {
        LOG.exit("operationSelected");
        return;
      }
      CSSUtilities.setCurrentlySelectedOperation(READ_OPERATION);
      EngineUtilities.lockMainApplicationWindow();
      ConnectionService.connectForReadWrite();
      ScreenManagerProxy.shutDown();
      // A failure before this point reaches fail with a null indicator, so only the error dialog
      // and the operation reset happen.
      indicator = new ReadProgressIndicator();

      // The metadata is fetched from the device first so its file name is known, and the old
      // metadata is reset before the new file and its properties are loaded.
      MetadataAcquisitionService.getMetadata();
      String metadataFile = MetadataAcquisitionService.getMetadataFilename();
      String propertiesFile = CSSUtilities.getPropertiesFileForMetadata(metadataFile);
      EngineUtilities.resetMetadata();
      EngineUtilities.loadMetadata(metadataFile, propertiesFile);
      // The four substeps pushed before pushProgressStep fill step 1, declared with 4, and the one
      // pushed after it fills step 2, declared with 1.
      indicator.pushProgressSubStep();
      MetadataAcquisitionService.initializeService();
      indicator.pushProgressSubStep();

      DataAcquisitionService.getData();
      // Set only once the data has been read, and a later read then stops at the overwrite
      // question.
      CSSUtilities.setReadFromDeviceFlag();
      ArchivingServices.setConfigurationFromDevice(DeviceInterfaceFactory.getCurrentDeviceName(),
                                                   MetadataAcquisitionService.getMetadataVersion());
      readDeviceIdentity();
      if (MetadataAcquisitionService.isDeviceSecurityParamsCapable())
      {
        // buildService(false) builds the banner screen without showing it and, on first build,
        // fills it from the security parameter file. The device value read next replaces that text
        // and is written back to the file. Registering it lets the Tools menu show this same
        // instance.
        RemoteAccessLoginBannerScreenMaker banner = RemoteAccessLoginBannerScreenMaker.getService();
        banner.buildService(false);
        ToolsOperationalHandler.setRemoteAccessLoginBanner(banner);
        banner.readParametersFromDevice();
      }
      indicator.pushProgressSubStep();

      // The windows are built from the newly loaded metadata, then the menus are rebuilt so items
      // that need a loaded configuration become enabled.
      EngineUtilities.buildGUI(metadataFile, PathConstants.CSS_GLOBALPARAMFILE_CHAIN, true,
                               propertiesFile);
      CssDefaultMenuHandler.updateMenuChoices(EngineUtilities.getMainApplicationWindow());
      indicator.showProgressIndicator(EngineUtilities.getMainApplicationWindow());
      indicator.pushProgressSubStep();
      indicator.pushProgressStep();
      new WriteOperationHandler().readValidation();
      indicator.pushProgressSubStep();
      indicator.setOperationStatusDone("css015.progress.read_success");
    }
    catch (EngineUtilitiesException exc)
    {
      LOG.error("operationSelected - read failed", exc);
      fail(indicator, "read_failed", previousOperation);
    }
    catch (CSSException exc)
    {
      LOG.error("operationSelected - read failed", exc);
      // A CSSException not marked as shown passes a null key, so fail shows no dialog but still
      // closes the indicator and restores the operation.
      fail(indicator, exc.isShown() ? exc.getMessage() : null, previousOperation);
    }
    catch (Exception exc)
    {
      LOG.error("operationSelected - read failed", exc);
      fail(indicator, "read_failed", previousOperation);
    }
    finally
    {
      // Runs on success, after each caught failure and after the early return at the overwrite
      // question.
      EngineUtilities.unlockMainApplicationWindow();
    }
    LOG.exit("operationSelected");
  }

  private static void fail(ProgressIndicator indicator, String key, String previousOperation)
  {
    if (null != key)
    {
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), key);
    }
    if (null != indicator)
    {
      indicator.closeProgressIndicator();
    }
    CSSUtilities.setCurrentlySelectedOperation(previousOperation);
  }

  /**
   * Keeps the name, serial number and software download of the device for the Properties screen.
   */
  private static void readDeviceIdentity() throws IOException
  {
    // The three identity fields are read as text in one request. On a non-zero error, such as 3
    // for an unknown field or no device address, the XML file is left as it was. An IOException
    // from writing it ends the whole read as read_failed.
    DataObject identity = ProtocolMultiplexer.getCoreProtocolMultiplexer().request(
            new String[] {"deviceName", "serialNumber", "swdl"},
            new String[] {"String", "String", "String"});
    if (0 == identity.getError())
    {
      XmlData.writeXmlFile(new String[] {(String) identity.getParameterValue(0),
                                         (String) identity.getParameterValue(1),
                                         (String) identity.getParameterValue(2)});
    }
  }

  /**
   * Progress of a read: metadata, service, parameters and windows, then the validation.
   */
  private static class ReadProgressIndicator extends ProgressIndicator
  {
    ReadProgressIndicator()
    {
      setOperationName("css015.progress.read_name");
      addOperationStep(new ReadDeviceStep("css015.progress.read_step_1", 4));
      addOperationStep(new ReadDeviceStep("css015.progress.read_step_2", 1));
      setOperationStatusInProgress("css015.progress.default_status");
      // Called after the name, both steps and the in-progress status are set.
      postInit();
    }
  }
}
