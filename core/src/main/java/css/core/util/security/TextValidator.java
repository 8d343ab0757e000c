package css.core.util.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a text against a list of rules.
 */
public class TextValidator
{
  private final List<TextValidatorRule> m_listRules = new ArrayList<TextValidatorRule>();

  /**
   * @param rule a rule the text must pass
   */
  public void addTextValidatorRule(TextValidatorRule rule)
  {
    m_listRules.add(rule);
  }

  /**
   * @param text the text; it is not kept
   * @return true when the text passes every rule
   */
  public boolean validate(char[] text)
  {
    for (TextValidatorRule rule : m_listRules)
    {
      if (false == rule.validate(text))
      {
        return false;
      }
    }
    return true;
  }
}
