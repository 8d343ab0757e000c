/*
 * Device stand-in: the radio-site devices themselves (site controllers, base radios) cannot be had
 * here, so this small SNMP v2c agent, built on snmp4j, plays one from a data file. Each line of the
 * file is one variable:
 *   NAME;OID;SYNTAX;VALUE[;ACCEPTED VALUES, comma separated[;NAME OF THE STATE IT MOVES]]
 * It answers gets, applies sets (refusing values that are not accepted), and when a set variable
 * names a state variable, moves that state to the set value and sends a trap for it. A line
 * "trap NAME VALUE" on the standard input sets a variable and sends a trap for it.
 * Start: java standin.DeviceStandIn DATAFILE|DEVICE [--address A] [--port P] [--trap-port T]
 * (a DEVICE is the name of a shipped data file, e.g. ssc; defaults 127.0.0.1, 1161, 1162).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import pnm.util.PnmSnmp;

/**
 * An SNMP agent that plays a device.
 */
public class DeviceStandIn implements CommandResponder
{
  /** One variable of the device. */
  private static class Var
  {
    String m_sName;
    OID m_oid;
    int m_iSyntax;
    Variable m_value;
    List<String> m_listAccepted;
    String m_sMoves;
  }

  private final Map<OID, Var> m_mapByOid = new LinkedHashMap<OID, Var>();

  private final Map<String, Var> m_mapByName = new LinkedHashMap<String, Var>();

  private final Snmp m_snmp;

  private final CommunityTarget<Address> m_trapTarget;

  private final long m_lStart = System.currentTimeMillis();

  /**
   * Starts the agent.
   * @param data the lines of the data file
   * @param address the address to listen on
   * @param port the agent port
   * @param trapPort the port the traps are sent to, on the same address
   * @throws IOException when the port cannot be opened
   */
  public DeviceStandIn(List<String> data, String address, int port, int trapPort) throws IOException
  {
    for (String line : data)
    {
      String[] parts = line.split(";", -1);
      if (line.startsWith("#") || parts.length < 4)
      {
        continue;
      }
      Var var = new Var();
      var.m_sName = parts[0].trim();
      var.m_oid = new OID(parts[1].trim());
      var.m_iSyntax = Integer.parseInt(parts[2].trim());
      var.m_value = PnmSnmp.toVariable(parts[3], var.m_iSyntax);
      var.m_listAccepted = (parts.length > 4 && !parts[4].isEmpty()) ? Arrays.asList(parts[4].split(",")) : null;
      var.m_sMoves = (parts.length > 5) ? parts[5].trim() : null;
      m_mapByOid.put(var.m_oid, var);
      m_mapByName.put(var.m_sName, var);
    }
    m_trapTarget = new CommunityTarget<Address>(GenericAddress.parse("udp:" + address + "/" + trapPort),
                                                new OctetString("public"));
    m_trapTarget.setVersion(SnmpConstants.version2c);
    m_snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(address + "/" + port)));
    m_snmp.addCommandResponder(this);
    m_snmp.listen();
  }

  /**
   * Answers a get or a set.
   * @param event the request
   */
  public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event)
  {
    PDU request = event.getPDU();
    if (null == request || (PDU.GET != request.getType() && PDU.SET != request.getType()))
    {
      return;
    }
    PDU response = new PDU(request);
    response.setType(PDU.RESPONSE);
    for (int i = 0; i < response.size() && PDU.noError == response.getErrorStatus(); i++)
    {
      VariableBinding binding = response.get(i);
      Var var = m_mapByOid.get(binding.getOid());
      if (PDU.GET == request.getType())
      {
        binding.setVariable((null == var) ? Null.noSuchObject : var.m_value);
      }
      else
      {
        int status = (null == var) ? PDU.notWritable
                : (binding.getVariable().getSyntax() != var.m_iSyntax) ? PDU.wrongType
                : (null != var.m_listAccepted &&
                   !var.m_listAccepted.contains(binding.getVariable().toString())) ? PDU.wrongValue
                : PDU.noError;
        response.setErrorStatus(status);
        response.setErrorIndex((PDU.noError == status) ? 0 : i + 1);
      }
    }
    if (PDU.SET == request.getType() && PDU.noError == response.getErrorStatus())
    {
      for (VariableBinding binding : request.getVariableBindings())
      {
        Var var = m_mapByOid.get(binding.getOid());
        var.m_value = binding.getVariable();
        Var state = (null == var.m_sMoves) ? null : m_mapByName.get(var.m_sMoves);
        if (null != state)
        {
          state.m_value = PnmSnmp.toVariable(var.m_value.toString(), state.m_iSyntax);
          sendTrap(state);
        }
      }
    }
    try
    {
      event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
              event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
              event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
      event.setProcessed(true);
    }
    catch (Exception exc)
    {
      System.err.println("cannot answer: " + exc);
    }
  }

  /**
   * Sets a variable and sends a trap for it.
   * @param name the variable
   * @param value its new value
   */
  public synchronized void trap(String name, String value)
  {
    trap(new String[] {name, value});
  }

  /**
   * Sets variables and sends one trap for all of them.
   * @param namesAndValues a name, its value, the next name, its value...
   */
  public synchronized void trap(String[] namesAndValues)
  {
    Var[] vars = new Var[namesAndValues.length / 2];
    for (int i = 0; i < vars.length; i++)
    {
      vars[i] = m_mapByName.get(namesAndValues[2 * i]);
      if (null == vars[i])
      {
        System.err.println("unknown variable " + namesAndValues[2 * i]);
        return;
      }
      vars[i].m_value = PnmSnmp.toVariable(namesAndValues[2 * i + 1], vars[i].m_iSyntax);
    }
    sendTrap(vars);
  }

  private void sendTrap(Var... vars)
  {
    PDU trap = new PDU();
    trap.setType(PDU.TRAP);
    trap.add(new VariableBinding(SnmpConstants.sysUpTime,
                                 new TimeTicks((System.currentTimeMillis() - m_lStart) / 10)));
    trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, vars[0].m_oid));
    for (Var var : vars)
    {
      trap.add(new VariableBinding(var.m_oid, var.m_value));
    }
    try
    {
      m_snmp.notify(trap, m_trapTarget);
    }
    catch (IOException exc)
    {
      System.err.println("cannot send the trap: " + exc);
    }
  }

  /**
   * Stops the agent.
   * @throws IOException when the port cannot be closed
   */
  public void close() throws IOException
  {
    m_snmp.close();
  }

  /**
   * Reads a data file, or the shipped data file of a device.
   * @param fileOrDevice a path, or a device name such as "ssc"
   * @return its lines
   * @throws IOException when neither exists
   */
  public static List<String> readData(String fileOrDevice) throws IOException
  {
    File file = new File(fileOrDevice);
    if (file.isFile())
    {
      return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }
    InputStream in = DeviceStandIn.class.getResourceAsStream(fileOrDevice + ".txt");
    if (null == in)
    {
      throw new IOException("no data file " + fileOrDevice);
    }
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
    {
      return reader.lines().collect(java.util.stream.Collectors.toList());
    }
  }

  /**
   * Starts the stand-in and sends the traps typed on the standard input.
   * @param args DATAFILE|DEVICE [--address A] [--port P] [--trap-port T]
   * @throws IOException when it cannot start
   */
  public static void main(String[] args) throws IOException
  {
    Map<String, String> options = new LinkedHashMap<String, String>();
    for (int i = 1; i + 1 < args.length; i += 2)
    {
      options.put(args[i], args[i + 1]);
    }
    String address = options.getOrDefault("--address", "127.0.0.1");
    int port = Integer.parseInt(options.getOrDefault("--port", "1161"));
    DeviceStandIn standIn = new DeviceStandIn(readData(args[0]), address, port,
            Integer.parseInt(options.getOrDefault("--trap-port", "1162")));
    System.out.println("Device stand-in " + args[0] + " listening on " + address + "/" + port);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); null != line; line = in.readLine())
    {
      String[] words = line.trim().split("\\s+");
      if (3 <= words.length && 1 == words.length % 2 && "trap".equals(words[0]))
      {
        standIn.trap(java.util.Arrays.copyOfRange(words, 1, words.length));
      }
      else if (false == line.trim().isEmpty())
      {
        System.err.println("usage: trap NAME VALUE [NAME VALUE ...]");
      }
    }
    // Without a standard input the agent goes on answering until it is stopped.
    try
    {
      Thread.sleep(Long.MAX_VALUE);
    }
    catch (InterruptedException exc)
    {
      standIn.close();
    }
  }
}
