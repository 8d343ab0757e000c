package css.core.service;

import css.core.appservices.cs.ConnectionService;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import pnm.config.core.BasicSnmpView;
import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;

/**
 * Carries requests to the connected device over SNMP, and its traps to the status screens; field
 * names are the status fields of the loaded metadata.
 */
public class ProtocolMultiplexer
{
  private static final CssLogger LOG = CssLogger.getCssLogger(ProtocolMultiplexer.class);

  private static final ProtocolMultiplexer c_oCore = new ProtocolMultiplexer();

  /**
   * Receives the status fields of the device's traps, on the event dispatch thread.
   */
  public interface RealTimeListener
  {
    /**
     * @param data the status fields of one trap
     */
    void realTimeData(RealTimeDataObject data);
  }

  private final List<RealTimeListener> m_listListeners = new CopyOnWriteArrayList<RealTimeListener>();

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

  /**
   * Sets a status field of the connected device.
   * @param name the status field
   * @param instance the instance suffix, such as ".0"
   * @param value the value
   * @return 0 done, 1 timeout, 2 refused, 3 unknown field or no device
   */
  public int set(String name, String instance, String value)
  {
    LOG.enter("set", new Object[] {name, instance, value});
    BasicSnmpView.Field field = EngineUtilities.getStatusField(name);
    int result = 3;
    try
    {
      String ip = ConnectionService.getIPAddress();
      if (null != field && null != ip)
      {
        result = PnmSnmp.set(ip, new String[] {field.m_sOid + instance}, new String[] {value},
                             new int[] {field.m_iSyntax});
      }
    }
    catch (CSSException exc)
    {
      LOG.error("set - no device", exc);
    }
    LOG.exit("set", Integer.valueOf(result));
    return result;
  }

  /**
   * Starts handing the device's traps to a listener.
   * @param listener the listener
   */
  public void addRealTimeListener(RealTimeListener listener)
  {
    PnmSnmp.listenForTraps(this::trapReceived);
    m_listListeners.add(listener);
  }

  /**
   * @param listener a listener that no longer takes traps
   */
  public void removeRealTimeListener(RealTimeListener listener)
  {
    m_listListeners.remove(listener);
  }

  private void trapReceived(String[] oids, byte[][] values)
  {
    RealTimeDataObject data = new RealTimeDataObject();
    for (int i = 0; i < oids.length; i++)
    {
      BasicSnmpView.Field field = EngineUtilities.getStatusFieldOf(oids[i]);
      if (null != field)
      {
        data.add(field.m_sName, values[i]);
      }
    }
    LOG.trace("trapReceived - " + data.getSize() + " known fields");
    for (RealTimeListener listener : m_listListeners)
    {
      SwingUtilities.invokeLater(() -> listener.realTimeData(data));
    }
  }
}
