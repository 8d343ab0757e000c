/*
 * Stand-in for the engine framework's SNMP access (pnm.util.PnmSnmp): SNMP v2c gets and sets over
 * snmp4j, and the traps of the devices. The agent port is the system property css.snmp.port (default
 * 161), the trap port css.snmp.trapport (default 162).
 */
package pnm.util;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SNMP requests to a device. The results are codes: 0 done, 1 timeout, 2 error response,
 * 3 the request could not be made.
 */
public class PnmSnmp
{
  private static String c_sCommunity = "public";

  private static int c_iTimeOut = 15000;

  private static Snmp c_oSnmp = null;

  private static Snmp c_oTrapSession = null;

  /**
   * Receives the variables of the traps.
   */
  public interface TrapListener
  {
    /**
     * @param oids the variables of one trap (with instance), without sysUpTime and snmpTrapOID
     * @param values their values: integers as 4 bytes, most significant first; text as its bytes
     */
    void trapReceived(String[] oids, byte[][] values);
  }

  /**
   * Starts listening for SNMP v2c traps on the trap port (system property css.snmp.trapport,
   * default 162); a second call does nothing.
   * @param listener receives every trap
   * @return false when the port cannot be opened
   */
  public static synchronized boolean listenForTraps(TrapListener listener)
  {
    if (null == c_oTrapSession)
    {
      try
      {
        c_oTrapSession = new Snmp(new DefaultUdpTransportMapping(
                new UdpAddress("0.0.0.0/" + Integer.getInteger("css.snmp.trapport", 162))));
        c_oTrapSession.addCommandResponder(new CommandResponder() {
          public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event)
          {
            PDU pdu = event.getPDU();
            if (null != pdu && PDU.TRAP == pdu.getType())
            {
              java.util.List<String> oids = new java.util.ArrayList<String>();
              java.util.List<byte[]> values = new java.util.ArrayList<byte[]>();
              for (VariableBinding binding : pdu.getVariableBindings())
              {
                if (!binding.getOid().equals(SnmpConstants.sysUpTime) &&
                    !binding.getOid().equals(SnmpConstants.snmpTrapOID))
                {
                  Variable value = binding.getVariable();
                  oids.add(binding.getOid().toDottedString());
                  values.add((value instanceof OctetString) ? ((OctetString) value).getValue()
                             : java.nio.ByteBuffer.allocate(4).putInt(value.toInt()).array());
                }
              }
              listener.trapReceived(oids.toArray(new String[0]), values.toArray(new byte[0][]));
            }
          }
        });
        c_oTrapSession.listen();
      }
      catch (IOException exc)
      {
        Audit.error("PnmSnmp", "cannot listen for traps: " + exc);
        c_oTrapSession = null;
        return false;
      }
    }
    return true;
  }

  /**
   * @param community the community of the requests
   */
  public static void setCommunity(String community)
  {
    c_sCommunity = community;
  }

  /**
   * @param timeOut the time to wait for an answer, in milliseconds
   */
  public static void setTimeOut(int timeOut)
  {
    c_iTimeOut = timeOut;
  }

  /**
   * Reads variables.
   * @param ip the device address
   * @param oids the variables, with instance
   * @param values receives the values, as text
   * @return the result code
   */
  public static int get(String ip, String[] oids, String[] values)
  {
    PDU pdu = new PDU();
    for (String oid : oids)
    {
      pdu.add(new VariableBinding(new OID(oid)));
    }
    pdu.setType(PDU.GET);
    return send(ip, pdu, values);
  }

  /**
   * Writes variables.
   * @param ip the device address
   * @param oids the variables, with instance
   * @param values the values, as text
   * @param syntaxes the SNMP syntax of each value
   * @return the result code
   */
  public static int set(String ip, String[] oids, String[] values, int[] syntaxes)
  {
    PDU pdu = new PDU();
    try
    {
      for (int i = 0; i < oids.length; i++)
      {
        pdu.add(new VariableBinding(new OID(oids[i]), toVariable(values[i].trim(), syntaxes[i])));
      }
    }
    catch (RuntimeException exc)
    {
      Audit.error("PnmSnmp", "set - bad value: " + exc);
      return 3;
    }
    pdu.setType(PDU.SET);
    return send(ip, pdu, null);
  }

  /**
   * Makes an SNMP value of a text.
   * @param value the text
   * @param syntax the SNMP syntax
   * @return the value
   */
  public static Variable toVariable(String value, int syntax)
  {
    switch (syntax)
    {
      case 2:
        return new Integer32(Integer.parseInt(value));
      case 64:
        return new IpAddress(value);
      case 65:
        return new Counter32(Long.parseLong(value));
      case 66:
        return new Gauge32(Long.parseLong(value));
      case 67:
        return new TimeTicks(Long.parseLong(value));
      default:
        return new OctetString(value);
    }
  }

  private static int send(String ip, PDU pdu, String[] values)
  {
    int result;
    try
    {
      CommunityTarget<org.snmp4j.smi.Address> target = new CommunityTarget<org.snmp4j.smi.Address>(
              GenericAddress.parse("udp:" + ip + "/" + Integer.getInteger("css.snmp.port", 161)),
              new OctetString(c_sCommunity));
      target.setVersion(SnmpConstants.version2c);
      target.setTimeout(c_iTimeOut);
      target.setRetries(0);
      ResponseEvent<org.snmp4j.smi.Address> event = getSession().send(pdu, target);
      PDU response = event.getResponse();
      if (null == response)
      {
        result = 1;
      }
      else if (PDU.noError != response.getErrorStatus())
      {
        result = 2;
      }
      else
      {
        result = 0;
        for (int i = 0; null != values && i < values.length; i++)
        {
          Variable variable = response.get(i).getVariable();
          if (variable.isException())
          {
            result = 2;
          }
          values[i] = variable.toString();
        }
      }
    }
    catch (IOException | RuntimeException exc)
    {
      Audit.error("PnmSnmp", "request to " + ip + " failed: " + exc);
      result = 3;
    }
    return result;
  }

  private static synchronized Snmp getSession() throws IOException
  {
    if (null == c_oSnmp)
    {
      c_oSnmp = new Snmp(new DefaultUdpTransportMapping());
      c_oSnmp.listen();
    }
    return c_oSnmp;
  }
}
