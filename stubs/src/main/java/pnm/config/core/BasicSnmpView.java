/*
 * Stand-in for the engine framework's SNMP view (pnm.config.core.BasicSnmpView): one window of the
 * loaded metadata with the SNMP definition of each of its parameters.
 */
package pnm.config.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * One view (window) of the metadata.
 */
public class BasicSnmpView
{
  /**
   * One SNMP variable of the metadata.
   */
  public static class Field
  {
    /** Parameter or status name. */
    public final String m_sName;
    /** OID without the instance. */
    public final String m_sOid;
    /** SNMP syntax (BER tag): 2 integer, 4 octet string, 64 IP address, 65, 66, 67. */
    public final int m_iSyntax;
    /** Owner: "A" agent, "M" manager. */
    public final String m_sOwner;
    /** Default value. */
    public final String m_sDefault;

    /**
     * @param name parameter or status name
     * @param oid OID without the instance
     * @param syntax SNMP syntax
     * @param owner "A" or "M"
     * @param defaultValue default value
     */
    public Field(String name, String oid, int syntax, String owner, String defaultValue)
    {
      m_sName = name;
      m_sOid = oid;
      m_iSyntax = syntax;
      m_sOwner = owner;
      m_sDefault = defaultValue;
    }
  }

  private static final List<BasicSnmpView> c_listInstances = new ArrayList<BasicSnmpView>();

  private final String m_sName;

  private final String m_sTitle;

  private final String m_sVersion;

  private final List<Field> m_listFields = new ArrayList<Field>();

  /**
   * Creates a view and registers it.
   * @param name internal name
   * @param title display name
   * @param version metadata version
   */
  public BasicSnmpView(String name, String title, String version)
  {
    m_sName = name;
    m_sTitle = title;
    m_sVersion = version;
    synchronized (c_listInstances)
    {
      c_listInstances.add(this);
    }
  }

  /**
   * @return the registered views, or null when no metadata is loaded
   */
  public static Enumeration getInstances()
  {
    synchronized (c_listInstances)
    {
      return c_listInstances.isEmpty() ? null
                                       : Collections.enumeration(new ArrayList<BasicSnmpView>(c_listInstances));
    }
  }

  /**
   * Forgets every view.
   */
  public static void removeAllInstances()
  {
    synchronized (c_listInstances)
    {
      c_listInstances.clear();
    }
  }

  /**
   * @return the internal name of the view
   */
  public String get_object_type_name()
  {
    return m_sName;
  }

  /**
   * @return the metadata version
   */
  public String get_version()
  {
    return m_sVersion;
  }

  /**
   * @return the display name of the view
   */
  public String getTitle()
  {
    return m_sTitle;
  }

  /**
   * @return the parameters of the view, in metadata order
   */
  public List<Field> getFields()
  {
    return m_listFields;
  }
}
