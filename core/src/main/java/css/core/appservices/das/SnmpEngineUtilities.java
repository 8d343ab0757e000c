package css.core.appservices.das;

import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import pnm.config.core.BasicSnmpView;
import pnm.config.misc.ParamData;
import pnm.util.PnmSnmp;
import pnm.util.path.PathConstants;

/**
 * Moves parameter values between the device and the engine over SNMP, one view of the metadata at
 * a time. Results are codes: 0 done, 1 timeout, 2 error response, 3 initialisation failure.
 */
public class SnmpEngineUtilities
{
  private static final CssLogger LOG = CssLogger.getCssLogger(SnmpEngineUtilities.class);

  /** Owner that takes every parameter. */
  private static final String ALL_OWNERS = "Agent and Manager";

  /** Instance of the scalar variables. */
  private static final String INSTANCE = "0";

  private static boolean isOwned(BasicSnmpView.Field field, String owner)
  {
    return ALL_OWNERS.equalsIgnoreCase(owner) || owner.equalsIgnoreCase(field.m_sOwner);
  }

  /**
   * Builds the SNMP data of every view from the parameter file.
   * @param ip the device address
   * @param owner "A" for the agent-owned parameters, or "Agent and Manager" for all
   * @return false when the parameter file cannot be read or no metadata is loaded
   */
  public static boolean createSnmpData(String ip, String owner) throws CSSException
  {
    LOG.enter("createSnmpData", new Object[] {ip, owner});
    SnmpData.clearInstances();
    Enumeration views = BasicSnmpView.getInstances();
    boolean result = (null != views);
    try
    {
      ParamData.removeAllInstances();
      ParamData.readParamFile(PathConstants.CSS_GLOBALPARAMFILE_CHAIN);
    }
    catch (IOException exc)
    {
      LOG.error("createSnmpData - cannot read the parameter file", exc);
      result = false;
    }
    Map<String, String> values = new HashMap<String, String>();
    for (ParamData data : ParamData.getInstances())
    {
      values.put(data.getName(), data.getValue());
    }
    while (result && views.hasMoreElements())
    {
      BasicSnmpView view = (BasicSnmpView) views.nextElement();
      for (BasicSnmpView.Field field : view.getFields())
      {
        if (isOwned(field, owner) && values.containsKey(field.m_sName))
        {
          new SnmpData(view.get_object_type_name(), field.m_sOwner, field.m_sOid, INSTANCE,
                       field.m_sName, values.get(field.m_sName), field.m_iSyntax, false);
        }
      }
    }
    LOG.exit("createSnmpData", Boolean.valueOf(result));
    return result;
  }

  /**
   * Sets the SNMP data of an owner on the device, one view at a time.
   * @param ip the device address
   * @param owner "A" for the agent-owned parameters, or "Agent and Manager" for all
   * @return the result code
   */
  public static int sendByOwnerToAgentThreads(String ip, String owner) throws CSSException
  {
    LOG.enter("sendByOwnerToAgentThreads", new Object[] {ip, owner});
    Enumeration views = BasicSnmpView.getInstances();
    int result = (null == views) ? 3 : 0;
    while (0 == result && views.hasMoreElements())
    {
      String view = ((BasicSnmpView) views.nextElement()).get_object_type_name();
      Vector oids = SnmpData.getOidInstanceList(view, owner);
      if (null != oids && false == oids.isEmpty())
      {
        Vector values = SnmpData.getValueList(view, owner);
        Vector syntaxes = SnmpData.getSyntaxList(view, owner);
        int[] syntax = new int[syntaxes.size()];
        for (int i = 0; i < syntax.length; i++)
        {
          syntax[i] = ((Byte) syntaxes.get(i)).intValue();
        }
        result = PnmSnmp.set(ip, (String[]) oids.toArray(new String[0]),
                             (String[]) values.toArray(new String[0]), syntax);
      }
    }
    LOG.exit("sendByOwnerToAgentThreads", Integer.valueOf(result));
    return result;
  }

  /**
   * Sends the dynamic tables. The shipped metadata defines no table, so there is nothing to send.
   * @return 0
   */
  public static int sendDynamicTables() throws CSSException
  {
    LOG.enter("sendDynamicTables");
    LOG.exit("sendDynamicTables");
    return 0;
  }

  /**
   * Lists the variables of one view that an owner reads.
   * @param oids receives the OIDs with instance
   * @param varFields receives the parameter names
   * @param syntaxes receives the SNMP syntaxes
   * @param view the view
   * @param owner "A" for the agent-owned parameters, or "Agent and Manager" for all
   * @return false when the view has no such variable
   */
  public static boolean constructOidList(Vector oids, Vector varFields, Vector syntaxes,
                                         BasicSnmpView view, String owner)
  {
    for (BasicSnmpView.Field field : view.getFields())
    {
      if (isOwned(field, owner))
      {
        oids.add(field.m_sOid + "." + INSTANCE);
        varFields.add(field.m_sName);
        syntaxes.add(Integer.valueOf(field.m_iSyntax));
      }
    }
    return false == oids.isEmpty();
  }

  /**
   * Reads variables of one view and registers their values.
   * @param ip the device address
   * @param oids the OIDs with instance
   * @param varFields the parameter names
   * @param syntaxes the SNMP syntaxes
   * @param view the view
   * @return the result code
   */
  public static int getDataFromAgent(String ip, Vector oids, Vector varFields, Vector syntaxes,
                                     BasicSnmpView view)
  {
    LOG.enter("getDataFromAgent", new Object[] {ip, view.get_object_type_name()});
    String[] values = new String[oids.size()];
    int result = PnmSnmp.get(ip, (String[]) oids.toArray(new String[0]), values);
    if (0 == result)
    {
      for (int i = 0; i < values.length; i++)
      {
        new ParamData((String) varFields.get(i), values[i], "1");
      }
    }
    LOG.exit("getDataFromAgent", Integer.valueOf(result));
    return result;
  }
}
