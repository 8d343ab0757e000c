/*
 * Device step whose CSV timing rows, including device version and service filename, go to a logger
 * named after this class.
 */
package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for WriteDevice related sub steps
 */
public class WriteDeviceStep extends DeviceStep {
  
  private final static CssLogger LOG = CssLogger.getCssLogger(WriteDeviceStep.class);
    
  public WriteDeviceStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
