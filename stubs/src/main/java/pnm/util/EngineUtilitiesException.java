/*
 * Stand-in for the engine framework's exception (pnm.util.EngineUtilitiesException).
 */
package pnm.util;

/**
 * Failure inside the engine.
 */
public class EngineUtilitiesException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param message what failed
   * @param cause the cause, or null
   */
  public EngineUtilitiesException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
