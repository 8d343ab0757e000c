/*
 * Archive step whose header-matched CSV timing rows go to a logger named after this class rather
 * than its parents.
 */
package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for Open recipe sub steps
 */
public class OpenStep extends ArchiveStep {
  
  private final static CssLogger LOG = CssLogger.getCssLogger(OpenStep.class);
  
  public OpenStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
}
