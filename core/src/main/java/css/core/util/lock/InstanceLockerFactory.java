/*
 * Builds one shared InstanceLocker on the first call. It uses the class named by the
 * css.InstanceLocker system property, or FileInstanceLocker when the property is unset. The class
 * must implement InstanceLocker and be creatable through a public no-argument constructor. Any
 * failure loading, checking or creating it is logged and FileInstanceLocker is used instead. Later
 * calls return the cached locker.
 */
package css.core.util.lock;

import css.core.util.CssLogger;

public class InstanceLockerFactory
{
  private static final CssLogger LOG =
          CssLogger.getCssLogger(InstanceLockerFactory.class);

  private static final String CSS_INSTANCE_LOCKER =
          "css.InstanceLocker";

  private static InstanceLocker c_oInstanceLocker = null;

  public static InstanceLocker getLocker()
  {
    LOG.enter("getLocker");

    if (null == c_oInstanceLocker)
    {
      String lockerClassName =
              System.getProperty(CSS_INSTANCE_LOCKER);
      
      if (null == lockerClassName)
      {
        lockerClassName =
                FileInstanceLocker.class.getName();
      }
      
      try
      {
        // Throwing here sends a class of the wrong type down the same fallback path as a missing
        // or uncreatable class.
        if (true != InstanceLocker.class.isAssignableFrom(Class.forName(lockerClassName)))
        {
          throw new ClassCastException("Following name: " + lockerClassName +
                                       " is not type inherited from " +
                                       InstanceLocker.class.getName());
        }
        
        c_oInstanceLocker =
                (InstanceLocker) Class.forName(lockerClassName).newInstance();
      }
      catch (Exception exc)
      {
        LOG.error("getLocker - creation of locker instance failed!", exc);

        c_oInstanceLocker = new FileInstanceLocker();
      }
    }

    LOG.exit("getLocker", c_oInstanceLocker);
    
    return c_oInstanceLocker;
  }
}
