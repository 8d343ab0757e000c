package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for Open recipe sub steps
 */
public class OpenStep extends ArchiveStep {
  
  /**
   * Overrides ArchiveStep's logger, so open step rows are logged under this class.
   */
  private final static CssLogger LOG = CssLogger.getCssLogger(OpenStep.openStepClass == null 
    ? (openStepClass = classForName("css.core.cpm.OpenStep")) : OpenStep.openStepClass);
  
  public OpenStep(String sDescription, int nSubSteps) {
    super(sDescription, nSubSteps);
  }
  
  protected CssLogger getLogger() {
    return LOG;
  }
  
  /**
   * Hides the inherited static helper; the LOG initialiser above calls this one.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) { 
      throw new NoClassDefFoundError(e.getMessage()); 
    }      
  }
    
  static Class openStepClass;
  
}
