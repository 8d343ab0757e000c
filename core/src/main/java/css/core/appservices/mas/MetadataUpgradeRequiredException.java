package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The loaded metadata is older than the device's: the device's metadata must be loaded before a write.
 */
public class MetadataUpgradeRequiredException extends CSSException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key the message key
   */
  public MetadataUpgradeRequiredException(String key)
  {
    super(key);
  }
}
