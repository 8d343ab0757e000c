package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The device's metadata is newer than the loaded metadata in its minor version only: the loaded
 * (older) configuration is written only when the user agrees.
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
