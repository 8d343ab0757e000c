package css.core.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests a command handler knows. Each row is {Integer session key, String[] field names,
 * String[] field types, Integer answer id}.
 */
public class CmdHandlerRules
{
  private final Map<Integer, Object[]> m_mapRules = new HashMap<Integer, Object[]>();

  /**
   * @param rules the rows
   */
  public CmdHandlerRules(Object[][] rules)
  {
    for (Object[] rule : rules)
    {
      m_mapRules.put((Integer) rule[0], rule);
    }
  }

  /**
   * @param sessionKey a request
   * @return the names of its fields, or null for an unknown request
   */
  String[] getFieldNames(int sessionKey)
  {
    Object[] rule = m_mapRules.get(Integer.valueOf(sessionKey));
    return (null == rule) ? null : (String[]) rule[1];
  }

  /**
   * @param sessionKey a request
   * @return the types of its fields
   */
  String[] getFieldTypes(int sessionKey)
  {
    return (String[]) m_mapRules.get(Integer.valueOf(sessionKey))[2];
  }
}
