package css.core.util.lock;

/**
 * Locks the running instance and the connections it opens, so that no two instances use them.
 */
public interface InstanceLocker
{
  /**
   * Locks this instance.
   * @return true when locked; false when another instance holds the lock
   */
  boolean lockInstance();

  /**
   * Locks a connection.
   * @param connectionInterpreter the connection
   * @return true when locked, or when the connection needs no lock
   */
  boolean lockConnection(ConnectionInterpreter connectionInterpreter);

  /**
   * Unlocks a connection.
   * @param connectionInterpreter the connection
   * @return true when unlocked, or when the connection needs no lock
   */
  boolean unlockConnection(ConnectionInterpreter connectionInterpreter);

  /**
   * @param connectionInterpreter the connection
   * @return true when the connection is locked
   */
  boolean isConnectionLocked(ConnectionInterpreter connectionInterpreter);
}
