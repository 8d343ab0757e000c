/*
 * Archive step whose header-matched CSV timing rows go to a logger named after this class rather
 * than its parents.
 */
package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for save recipe sub steps
 */
public class SaveStep extends ArchiveStep {
  
  private final static CssLogger LOG = CssLogger.getCssLogger(SaveStep.class);
  
  public SaveStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
