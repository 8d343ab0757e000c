package css.core.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The status fields a device reported in one trap, by name, with their raw values.
 */
public class RealTimeDataObject
{
  private final List<String> m_listNames = new ArrayList<String>();

  private final List<byte[]> m_listValues = new ArrayList<byte[]>();

  /**
   * @param name a status field
   * @param value its value: an integer as 4 bytes, most significant first; text as its bytes
   */
  void add(String name, byte[] value)
  {
    m_listNames.add(name);
    m_listValues.add(value);
  }

  /**
   * @return the number of fields
   */
  public int getSize()
  {
    return m_listNames.size();
  }

  /**
   * @param i a position
   * @return the name of the field there
   */
  public String getName(int i)
  {
    return m_listNames.get(i);
  }

  /**
   * @param name a field, matched ignoring case
   * @return its value, a byte[]
   * @throws NotFoundException when the trap does not hold it
   */
  public Object getValue(String name) throws NotFoundException
  {
    for (int i = 0; i < m_listNames.size(); i++)
    {
      if (m_listNames.get(i).equalsIgnoreCase(name))
      {
        return m_listValues.get(i);
      }
    }
    throw new NotFoundException(name);
  }
}
