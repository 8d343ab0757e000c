package css.core.util.lock;

/**
 * A connection, as the locks see it.
 */
public interface ConnectionInterpreter
{
  /**
   * @return the text that names the connection, safe as a file name; null or empty when the
   *         connection needs no lock
   */
  String getCommonConnectionString();
}
