package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The loaded metadata does not belong to the device (another device, or a newer major version),
 * or no metadata is loaded.
 */
public class MetadataMismatchException extends CSSException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key the message key
   */
  public MetadataMismatchException(String key)
  {
    super(key);
  }

  /**
   * @param logged true when the failure was logged where it happened
   * @param key the message key
   */
  public MetadataMismatchException(boolean logged, String key)
  {
    super(logged, key);
  }
}
