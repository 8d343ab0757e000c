package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for WriteDevice related sub steps
 */
public class WriteDeviceStep extends DeviceStep {
  
  /**
   * Overrides DeviceStep's logger, so write device step rows are logged under this class.
   */
  private final static CssLogger LOG = CssLogger.getCssLogger(WriteDeviceStep.writeDeviceStepClass == null ? 
    (writeDeviceStepClass = classForName("css.core.cpm.WriteDeviceStep")) : WriteDeviceStep.writeDeviceStepClass);
    
  public WriteDeviceStep(String sDescription, int nSubSteps) {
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
    
  static Class writeDeviceStepClass;
  
}
