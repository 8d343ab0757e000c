/*
 * Stand-in for the engine framework's window field (pnm.config.configwindow.XField): the value of
 * one parameter as a configuration window shows and edits it.
 */
package pnm.config.configwindow;

import pnm.config.core.BasicSnmpView;

/**
 * One parameter of a configuration window.
 */
public class XField
{
  private final BasicSnmpView.Field m_definition;

  private Object m_oValue;

  /**
   * @param definition the parameter's definition in the metadata
   * @param value its value
   */
  public XField(BasicSnmpView.Field definition, Object value)
  {
    m_definition = definition;
    m_oValue = value;
  }

  /**
   * @return the definition of the parameter
   */
  public BasicSnmpView.Field getDefinition()
  {
    return m_definition;
  }

  /**
   * @return the value shown
   */
  public Object get_current_value()
  {
    return m_oValue;
  }

  /**
   * @param value the new value
   */
  public void set_current_value(Object value)
  {
    m_oValue = value;
  }

  /**
   * @return true when the value parses for the parameter's SNMP syntax
   */
  public boolean isValid()
  {
    String value = String.valueOf(m_oValue).trim();
    boolean valid;
    switch (m_definition.m_iSyntax)
    {
      case 2:
        valid = value.matches("-?\\d{1,10}") && Long.parseLong(value) == (int) Long.parseLong(value);
        break;
      case 64:
        valid = value.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
        break;
      case 65:
      case 66:
      case 67:
        valid = value.matches("\\d{1,10}") && Long.parseLong(value) <= 0xFFFFFFFFL;
        break;
      default:
        valid = (null != m_oValue) && value.length() <= 255;
    }
    return valid;
  }
}
