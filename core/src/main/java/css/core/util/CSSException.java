package css.core.util;

/**
 * Failure of a CSS operation. The message is a message key or a text; it is shown to the user
 * unless the exception says otherwise.
 */
public class CSSException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** True when the message is to be shown to the user. */
  private final boolean m_bShown;

  /**
   * Creates an exception whose message is shown.
   * @param key the message key or text
   */
  public CSSException(String key)
  {
    this(true, true, key);
  }

  /**
   * Creates an exception whose message is shown.
   * @param logged true when the failure was logged where it happened
   * @param key the message key or text
   */
  public CSSException(boolean logged, String key)
  {
    this(logged, true, key);
  }

  /**
   * Creates an exception.
   * @param logged true when the failure was logged where it happened
   * @param shown true when the message is to be shown to the user; false for a user's abort
   * @param key the message key or text
   */
  public CSSException(boolean logged, boolean shown, String key)
  {
    super(key);
    m_bShown = shown;
  }

  /**
   * @return true when the message is to be shown to the user
   */
  public boolean isShown()
  {
    return m_bShown;
  }
}
