package css.core.service;

/**
 * The answer to a request: an error code (0 = none) and one value per requested field.
 */
public class DataObject
{
  private int m_iError;

  private final Object[] m_values;

  private final String[] m_types;

  /**
   * @param error the error code, 0 when the request succeeded
   * @param values the values as received
   * @param types the type of each value: "Integer", or anything else for text
   */
  public DataObject(int error, Object[] values, String[] types)
  {
    m_iError = error;
    m_values = java.util.Arrays.copyOf(values, values.length, Object[].class);
    m_types = types;
  }

  /**
   * Turns each value into its type; a value that does not fit its type sets the error code 2.
   */
  public void convertAllTypeToDefault()
  {
    for (int i = 0; 0 == m_iError && i < m_values.length; i++)
    {
      if ("Integer".equals(m_types[i]))
      {
        try
        {
          m_values[i] = Integer.valueOf(String.valueOf(m_values[i]).trim());
        }
        catch (NumberFormatException exc)
        {
          m_iError = 2;
        }
      }
    }
  }

  /**
   * @return the error code, 0 when the request succeeded
   */
  public int getError()
  {
    return m_iError;
  }

  /**
   * @param index the field's position in the request
   * @return its value
   */
  public Object getParameterValue(int index)
  {
    return m_values[index];
  }
}
