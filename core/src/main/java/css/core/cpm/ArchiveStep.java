/*
 * Base for archive steps: the comma-separated log rows written by CpmStep get empty Device Version
 * and Service Filename columns, and subclasses still choose the logger.
 */
package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for archive related sub steps
 */
public abstract class ArchiveStep extends CpmStep {
  
  private final static CssLogger LOG = CssLogger.getCssLogger(ArchiveStep.class);
  
  public ArchiveStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  /**
   * Only read on a step's final sub-step, where it fills the Device Version column.
   */
  protected String getDeviceVersion() {
    return ""; // NA
  }
  
  protected String getFileService() {
    return "";
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
