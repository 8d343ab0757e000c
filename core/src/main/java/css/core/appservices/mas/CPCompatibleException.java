package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The device's metadata differs from the loaded metadata only in its minor version.
 */
public class CPCompatibleException extends CSSException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key the message key
   */
  public CPCompatibleException(String key)
  {
    super(key);
  }
}
