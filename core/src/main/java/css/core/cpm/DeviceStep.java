/*
 * Base for device steps: it fills CpmStep's Device Version column from the application version and
 * its Service Filename column from the metadata acquisition service, and subclasses pick the
 * logger.
 */
package css.core.cpm;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.core.util.VersionInfo;

/**
 * Step used for Device related sub steps
 */
public abstract class DeviceStep extends CpmStep {

  private final static CssLogger LOG = CssLogger.getCssLogger(DeviceStep.class);
        
  public DeviceStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  /**
   * A NotFoundException is logged as the literal "not found". Other exceptions reach the catch in
   * postAction, which blanks the column.
   */
  protected String getDeviceVersion() {
    String sDeviceVersion = "";
    try {
      sDeviceVersion = VersionInfo.getApplicationVersion();
    } catch (NotFoundException e) {
      sDeviceVersion = "not found";
    }
    return sDeviceVersion;
  }
  
  protected String getFileService() {
    return MetadataAcquisitionService.getServiceFilename();
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
