package css.core.util.component;

/**
 * Tells a SafeComboBox whether a change of its selection must be confirmed by the user.
 */
public interface SafeComboBoxTrigger
{
  /**
   * @param oldValue the selected value
   * @param newValue the value about to be selected
   * @return true when the user is to confirm the change
   */
  boolean isSafeSelect(Object oldValue, Object newValue);
}
