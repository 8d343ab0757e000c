package css.core.service;

import css.core.util.CssLogger;

/**
 * Sends the requests its rules define through a protocol multiplexer.
 */
public class CmdHandler
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CmdHandler.class);

  private final CmdHandlerRules m_rules;

  private final String m_sName;

  private final ProtocolMultiplexer m_multiplexer;

  /**
   * @param rules the requests it knows
   * @param name its name, for the log
   * @param multiplexer the transport
   */
  public CmdHandler(CmdHandlerRules rules, String name, ProtocolMultiplexer multiplexer)
  {
    m_rules = rules;
    m_sName = name;
    m_multiplexer = multiplexer;
  }

  /**
   * Sends a request and waits for the answer.
   * @param sessionKey the request
   * @return the answer; error 3 for a request the rules do not know
   */
  public DataObject processSyncRequest(int sessionKey)
  {
    LOG.enter("processSyncRequest", new Object[] {m_sName, Integer.valueOf(sessionKey)});
    String[] names = m_rules.getFieldNames(sessionKey);
    DataObject result = (null == names) ? new DataObject(3, new Object[0], new String[0])
                                        : m_multiplexer.request(names, m_rules.getFieldTypes(sessionKey));
    LOG.exit("processSyncRequest", Integer.valueOf(result.getError()));
    return result;
  }
}
