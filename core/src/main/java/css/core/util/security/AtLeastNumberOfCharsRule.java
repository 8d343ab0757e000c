package css.core.util.security;

/**
 * At least a number of the text's characters are of a given set.
 */
public class AtLeastNumberOfCharsRule implements TextValidatorRule
{
  private final int m_iCount;

  private final String m_sAllowed;

  /**
   * @param count the least number of characters of the set
   * @param allowed the set
   */
  public AtLeastNumberOfCharsRule(int count, String allowed)
  {
    m_iCount = count;
    m_sAllowed = allowed;
  }

  public boolean validate(char[] text)
  {
    int found = 0;
    for (char c : text)
    {
      if (m_sAllowed.indexOf(c) >= 0)
      {
        found++;
      }
    }
    return found >= m_iCount;
  }
}
