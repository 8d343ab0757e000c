package css.core.util.security;

/**
 * The text has at most a number of characters.
 */
public class MaximumLengthRule implements TextValidatorRule
{
  private final int m_iMax;

  /**
   * @param max the largest length
   */
  public MaximumLengthRule(int max)
  {
    m_iMax = max;
  }

  public boolean validate(char[] text)
  {
    return text.length <= m_iMax;
  }
}
