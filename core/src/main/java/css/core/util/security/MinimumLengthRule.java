package css.core.util.security;

/**
 * The text has at least a number of characters.
 */
public class MinimumLengthRule implements TextValidatorRule
{
  private final int m_iMin;

  /**
   * @param min the smallest length
   */
  public MinimumLengthRule(int min)
  {
    m_iMin = min;
  }

  public boolean validate(char[] text)
  {
    return text.length >= m_iMin;
  }
}
