package css.core.cpm;

import css.core.util.CssLogger;

/**
 * Step used for ReadDevice related sub steps
 */
public class ReadDeviceStep extends DeviceStep {
  
  /**
   * Overrides DeviceStep's logger, so read device step rows are logged under this class.
   */
  private final static CssLogger LOG = CssLogger.getCssLogger(ReadDeviceStep.readDeviceStepClass == null ?
    (readDeviceStepClass = classForName("css.core.cpm.ReadDeviceStep")) : ReadDeviceStep.readDeviceStepClass);
    
  public ReadDeviceStep(String sDescription, int nSubSteps) {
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
    
  static Class readDeviceStepClass;
  
}
