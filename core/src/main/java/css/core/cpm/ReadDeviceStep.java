/*
 * Device step whose CSV timing rows, including device version and service filename, go to a logger
 * named after this class.
 */
package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for ReadDevice related sub steps
 */
public class ReadDeviceStep extends DeviceStep {
  
  private final static CssLogger LOG = CssLogger.getCssLogger(ReadDeviceStep.class);
    
  public ReadDeviceStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
