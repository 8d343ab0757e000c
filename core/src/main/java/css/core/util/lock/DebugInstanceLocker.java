/*
 * Provides an InstanceLocker that locks nothing. Each method only logs entry and exit. Every lock
 * and unlock call reports success and isConnectionLocked always reports false, so no instance or
 * connection is ever held back.
 */
package css.core.util.lock;

import css.core.util.CssLogger;

public class DebugInstanceLocker implements InstanceLocker
{
  private static final CssLogger LOG =
          CssLogger.getCssLogger(DebugInstanceLocker.class);

  public DebugInstanceLocker()
  {
    // There is no specific behavior of this class, that requires
    // overriding of default constructor.
  }

  /**
   * Returns true without taking any lock, so every caller is told the instance lock succeeded.
   */
  public boolean lockInstance()
  {
    LOG.enter("lockInstance");
    LOG.exit("lockInstance");

    return true;
  }

  public boolean lockConnection(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("lockConnection", new Object[] {connectionInterpreter});
    LOG.exit("lockConnection");

    return true;
  }

  public boolean unlockConnection(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("unlockConnection");
    LOG.exit("unlockConnection");

    return true;
  }

  public boolean isConnectionLocked(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("isConnectionLocked");
    LOG.exit("isConnectionLocked");

    return false;
  }
}
