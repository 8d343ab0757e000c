/*
 * Stand-in for the engine framework's parameter registry (pnm.config.misc.ParamData): the parameter
 * values in memory, and the parameter file, one "name=value" a line.
 */
package pnm.config.misc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * One parameter value; every new object registers itself.
 */
public class ParamData
{
  private static final List<ParamData> c_listInstances = new ArrayList<ParamData>();

  private final String m_sName;

  private final String m_sValue;

  private final String m_sType;

  /**
   * Creates a parameter value and registers it.
   * @param name the parameter name
   * @param value its value
   * @param type its type
   */
  public ParamData(String name, String value, String type)
  {
    m_sName = name;
    m_sValue = value;
    m_sType = type;
    synchronized (c_listInstances)
    {
      c_listInstances.add(this);
    }
  }

  /**
   * Forgets every registered value.
   */
  public static void removeAllInstances()
  {
    synchronized (c_listInstances)
    {
      c_listInstances.clear();
    }
  }

  /**
   * @return the value registered last, or null
   */
  public static ParamData getLastInstance()
  {
    synchronized (c_listInstances)
    {
      return c_listInstances.isEmpty() ? null : c_listInstances.get(c_listInstances.size() - 1);
    }
  }

  /**
   * @return a copy of the registered values, in registration order
   */
  public static List<ParamData> getInstances()
  {
    synchronized (c_listInstances)
    {
      return new ArrayList<ParamData>(c_listInstances);
    }
  }

  /**
   * Registers every value of a parameter file.
   * @param path the parameter file
   * @throws IOException when it cannot be read
   */
  public static void readParamFile(String path) throws IOException
  {
    for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8))
    {
      int equals = line.indexOf('=');
      if (equals > 0)
      {
        new ParamData(line.substring(0, equals), line.substring(equals + 1), "1");
      }
    }
  }

  /**
   * Writes the registered values to a parameter file; a later value of a name wins.
   * @param path the parameter file
   * @throws IOException when it cannot be written
   */
  public static void writeParamFile(String path) throws IOException
  {
    java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
    for (ParamData data : getInstances())
    {
      values.put(data.m_sName, data.m_sValue);
    }
    List<String> lines = new ArrayList<String>();
    values.forEach((name, value) -> lines.add(name + "=" + value));
    Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
  }

  /**
   * @return the parameter name
   */
  public String getName()
  {
    return m_sName;
  }

  /**
   * @return the value
   */
  public String getValue()
  {
    return m_sValue;
  }
}
