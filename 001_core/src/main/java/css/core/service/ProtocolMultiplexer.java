package css.core.service;

import css.core.appservices.cs.ConnectionService;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import pnm.config.core.BasicSnmpView;
import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;

/**
 * Carries requests to the connected device over SNMP; field names are the status fields of the
 * loaded metadata.
 */
public class ProtocolMultiplexer
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ProtocolMultiplexer.class);

  private static final ProtocolMultiplexer c_oCore = new ProtocolMultiplexer();

  /**
   * @return the multiplexer of the core protocol
   */
  public static ProtocolMultiplexer getCoreProtocolMultiplexer()
  {
    return c_oCore;
  }

  /**
   * Reads status fields of the connected device.
   * @param names the status fields
   * @param types the type of each
   * @return the answer; error 1 timeout, 2 error response, 3 unknown field or no device
   */
  public DataObject request(String[] names, String[] types)
  {
    LOG.enter("request", names);
    String[] oids = new String[names.length];
    String[] values = new String[names.length];
    int error = 0;
    for (int i = 0; i < names.length; i++)
    {
      BasicSnmpView.Field field = EngineUtilities.getStatusField(names[i]);
      if (null == field)
      {
        error = 3;
      }
      else
      {
        oids[i] = field.m_sOid + ".0";
      }
    }
    try
    {
      String ip = ConnectionService.getIPAddress();
      error = (0 != error || null == ip) ? 3 : PnmSnmp.get(ip, oids, values);
    }
    catch (CSSException exc)
    {
      error = 3;
    }
    LOG.exit("request", Integer.valueOf(error));
    return new DataObject(error, values, types);
  }
}
