package css.core.appservices.ies.service;

import css.core.appservices.ies.device.DeviceImport;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import pnm.config.misc.ParamData;
import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;
import pnm.util.EngineUtilitiesException;
import pnm.util.path.PathConstants;

/**
 * Imports a device's CSV file into the loaded configuration, through the mapping file of the
 * loaded device and metadata version.
 */
public class ImportExportService
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ImportExportService.class);

  /**
   * @return the internal name of the loaded device, the first part of the mapping file's name
   */
  public static String getDeviceType()
  {
    return MetadataAcquisitionService.getInternalDeviceName();
  }

  /**
   * @return the loaded metadata version, the second part of the mapping file's name
   */
  public static String getVersion()
  {
    return MetadataAcquisitionService.getMetadataVersion();
  }

  /**
   * Asks for a CSV file and imports it; the windows then show the imported values.
   */
  public static void importFile()
  {
    LOG.enter("importFile");
    if (null == MetadataAcquisitionService.getMetadataFilename())
    {
      PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "no_configuration_loaded");
      LOG.exit("importFile");
      return;
    }
    JFileChooser chooser = new JFileChooser(new File(".").getAbsoluteFile());
    chooser.setFileFilter(new FileNameExtensionFilter("Device files (*.csv)", "csv"));
    if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(EngineUtilities.getMainApplicationWindow()))
    {
      try
      {
        String paramFile = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
        EngineUtilities.applyChangeToWindow(false);
        ParamData.removeAllInstances();
        ParamData.readParamFile(paramFile);
        new DeviceImport().importFile(chooser.getSelectedFile().getPath());
        ParamData.writeParamFile(paramFile);
        String metadataFile = MetadataAcquisitionService.getMetadataFilename();
        EngineUtilities.buildGUI(metadataFile, paramFile, true,
                                 CSSUtilities.getPropertiesFileForMetadata(metadataFile));
      }
      catch (CSSException | IOException | EngineUtilitiesException exc)
      {
        LOG.error("importFile - import failed", exc);
        PnmDialog.error(EngineUtilities.getMainApplicationWindow(), exc.getMessage());
      }
    }
    LOG.exit("importFile");
  }
}
