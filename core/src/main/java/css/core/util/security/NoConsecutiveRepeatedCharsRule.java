package css.core.util.security;

/**
 * No character of the text follows the same character.
 */
public class NoConsecutiveRepeatedCharsRule implements TextValidatorRule
{
  public boolean validate(char[] text)
  {
    for (int i = 1; i < text.length; i++)
    {
      if (text[i] == text[i - 1])
      {
        return false;
      }
    }
    return true;
  }
}
