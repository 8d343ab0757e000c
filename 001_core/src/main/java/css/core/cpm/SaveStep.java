package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for save recipe sub steps
 */
public class SaveStep extends ArchiveStep {
  
  /**
   * Overrides ArchiveStep's logger, so save step rows are logged under this class.
   */
  private final static CssLogger LOG = CssLogger.getCssLogger(SaveStep.saveStepClass == null ?
    (saveStepClass = classForName("css.core.cpm.SaveStep")) : SaveStep.saveStepClass);
  
  public SaveStep(String sDescription, int nSubSteps) {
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
    
  static Class saveStepClass;
  
}
