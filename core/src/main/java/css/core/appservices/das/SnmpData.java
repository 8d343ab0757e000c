/*
 * Holds one SNMP variable (its view, owner, OID, instance, name, value, syntax and table flag) and
 * records every new object in a static table grouped by view name. The static list methods walk
 * one view's objects in creation order and return the OID.instance strings, values or syntaxes of
 * those whose owner matches. Because all three lists use the same filter, entry i in each refers
 * to the same object. The owner "Agent and Manager" matches every object. The class keeps its
 * state in static tables that are filled only by the constructor and emptied by clearInstances.
 */
package css.core.appservices.das;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.util.Audit;

public class SnmpData
{
    public static final String FILE = "SnmpData";


    /**
     * Maps a view name to a Vector of its SnmpData objects in creation order.
     */
    private static Hashtable c_instances = new Hashtable();
    /**
     * Maps "name.instanceId" to "viewName.index"; a second object with the same name and instance
     * replaces the earlier entry.
     */
    private static Hashtable c_fieldPointers = new Hashtable();

    private String m_viewName;
    private String m_owner;
    private String m_oid;
    private String m_instanceId;
    private Byte m_syntax;
    private String m_name;
    private String m_value;
    private boolean m_isTable;
	
	/**
	 * Selectors that getList uses to choose which field to collect.
	 */
	private static final int OID_INSTANCE = 0;
    private static final int VALUE = 1;
    private static final int SYNTAX = 2;


    /**
     * Registers the new object in c_instances and c_fieldPointers. The byte cast wraps syntax
     * values above 127, so 200 is stored as -56.
     */
    public SnmpData(String viewName, String owner, String oid,
                        String instanceId, String name, String value,int syntax, boolean isTable)
    {
        this.m_viewName = viewName;
        this.m_owner = owner;
        this.m_oid = oid;
        this.m_instanceId = instanceId;
        this.m_name =  name;
        this.m_value = value;
        this.m_isTable = isTable;

        // Syntax 50 is stored as syntax 4
        this.m_syntax = new Byte((byte)syntax);
		if (this.m_syntax.byteValue() == 50){
			this.m_syntax = new Byte((byte)4);
		}

        Vector viewInstances = (Vector)c_instances.get(viewName);
        // The first object of a view creates that view's Vector.
        if (viewInstances == null)
        {
            viewInstances = new Vector();
            c_instances.put(viewName, viewInstances);
        }

        // Example: the fifth object added to view "V" with name "speed" and instance "3" gets the
        // pointer "V.4" under the key "speed.3".
        viewInstances.add(this);

        // Store the index into this vector of this snmp data object, keyed by name/instance
        c_fieldPointers.put(name + "." + instanceId, viewName + "." + (viewInstances.size() - 1));


        Audit.audit(101, FILE,
            "Created SnmpData object: " + this);
    }


    public String getOid()
    {
        return m_oid;
    }

    public String getInstanceId()
    {
        return m_instanceId;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    public Byte getSyntax()
    {
        return m_syntax;
    }

    public String getViewName()
    {
        return m_viewName;
    }

	public String getOwner()
	{
		return m_owner;
	}

    public boolean getIsTable()
    {
        return m_isTable;
    }

    /**
     * Within one view the objects keep creation order, but the order of views follows Hashtable
     * enumeration, not creation.
     */
    public static Enumeration getInstances()
    {
		Vector allInstances = new Vector();
		Enumeration vectors = c_instances.elements();
		while (vectors.hasMoreElements())
		{
            allInstances.addAll((Vector)vectors.nextElement());
        }
		return allInstances.elements();
    }

    /**
     * Only c_instances is replaced, so c_fieldPointers keeps its earlier entries.
     */
    public static void clearInstances()
    {
        c_instances = new Hashtable();
    }


    public String toString()
    {

        return "view name: " + m_viewName + ", " +
            "owner: " + m_owner + ", " +
            "oid.instance: " + m_oid + "." + m_instanceId + ", " +
            "syntax: " + m_syntax + ", " +
            "value: " + m_value + ", ";
    }

    public static Vector getOidInstanceList(String viewName, String owner)
    {
        return getList(viewName, owner, OID_INSTANCE);
    }

    public static Vector getValueList(String viewName, String owner)
    {
        return getList(viewName, owner, VALUE);
    }

    public static Vector getSyntaxList(String viewName, String owner)
    {
        return getList(viewName, owner, SYNTAX);
    }

    /**
     * Returns null for a view with no objects, but an empty Vector, plus an error audit, when the
     * view exists and no owner matches. The owner must not be null, since it is compared before
     * any match.
     */
    private static Vector getList(String viewName, String owner, int typeCode)
    {
        Audit.audit(1009, FILE,
            "Enter getList(): Building list for viewName: " + viewName + ", owner: " + owner + ", typeCode: " + typeCode);

		Vector viewInstances = (Vector)c_instances.get(viewName);
		if (viewInstances == null)
		{
	        // there were no SNMP data objects found
            return null;
		}


        Vector list = new Vector();
        for (int i = 0; i < viewInstances.size(); i++)
        {
             SnmpData sd = (SnmpData)viewInstances.get(i);
             // Owners compare without case, so a request for "a" matches objects stored with owner
             // "A".
             if (owner.equalsIgnoreCase("Agent and Manager") ||
                 owner.equalsIgnoreCase(sd.getOwner()))
             {
                 switch (typeCode)
                 {
                 case OID_INSTANCE:
                     list.addElement(sd.getOid() + "." + sd.getInstanceId());
                     break;
                 case VALUE:
                     list.addElement(sd.getValue());
                     break;
                 case SYNTAX:
                     list.addElement(sd.getSyntax());
                     break;
                 }
             }
        }
        
         if (list.size() == 0){
           Audit.error(FILE,"No SnmpData objects found for "
               + ((viewName == null) ? "null" : viewName) + ", " + ((owner == null) ? "null" : owner));
        }

        Audit.audit(1010, FILE,
            "Exit getList(): returning list = " + list);

	    return list;
    }

    /**
     * The flag comes from the view's first object; an unknown view gives false.
     */
    static boolean isTable(String viewName){
        boolean isTable = false;

		Vector viewInstances = (Vector)c_instances.get(viewName);
		if (viewInstances != null)
		{
            SnmpData sd = (SnmpData)viewInstances.get(0);
            if (sd!= null){
                isTable  = sd.getIsTable();
            }
        }
        else {
            Audit.audit(1002, FILE,
                "viewInstances Vector is null");
        }

       return isTable;
    }

}
