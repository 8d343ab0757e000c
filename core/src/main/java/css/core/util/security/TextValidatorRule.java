package css.core.util.security;

/**
 * One rule a text must pass.
 */
public interface TextValidatorRule
{
  /**
   * @param text the text; it is not kept
   * @return true when the text passes the rule
   */
  boolean validate(char[] text);
}
