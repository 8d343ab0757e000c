package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The device's metadata is older than the loaded metadata.
 */
public class CPDowngradeRequiredException extends CSSException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key the message key
   */
  public CPDowngradeRequiredException(String key)
  {
    super(key);
  }
}
