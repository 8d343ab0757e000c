package css.core.deviceifcfactory;

import com.sun.xml.tree.XmlDocument;

import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <code>RecipeFileManager</code> class is a utility class which parses
 * the recipe file and loads all device/connection type/interface object
 * data.  The data is accessed with instances of this class.<p>
 *
 *
 * The values {@link #getDeviceNames getDeviceNames} and {@link #getInterfaceObjectTypesForDeviceAndConnection getInteraceObjectTypesForTypeAndConnection}
 * provide methods to get a complete list of device and interface object types<p>
 *
 */

public class  RecipeFileManager {

  private final static CssLogger LOG = CssLogger.getCssLogger(RecipeFileManager.class);
      
    /**
     * Maps a connection type to a Vector of device names, with no name repeated.
     */
    private Hashtable m_connectionTypeToDeviceMap;
    /**
     * Maps a device name to a Vector of object types in document order. Repeats are kept.
     */
    private Hashtable m_deviceToInterfaceTypeMap;
    /**
     * Keys are "device.objectType", e.g. "D.T". Parts are joined with '.', so names containing
     * dots can collide: "A.B" with "C" and "A" with "B.C" both give "A.B.C".
     */
    private Hashtable m_deviceAndInterfaceTypeToInterfaceObjectClassNameMap;
    /**
     * Keys are "device.connectionType"; values are Vectors of object types, with repeats kept.
     */
    private Hashtable m_deviceAndConnectionTypeInterfaceMap;
    /**
     * Keys are "device.connectionType.objectType"; values are class names.
     */
    private Hashtable m_deviceAndConnectionTypeMap;
    /**
     * Uses the same key as the class name map, but holds the raw extraParam string.
     */
    private Hashtable m_deviceAndInterfaceTypeToExtraParamsMap;
    /**
     * Keyed by object type alone. When several devices share an object type, the last
     * InterfaceObject in the document wins.
     */
    private Hashtable m_interfaceObjectClassNameMap;

    public static final String DEFAULT_RECIPE_FILE = "InterfaceObjectSpecification.xml";

    /**
     * Constructor method
     *
     * @exception CSSException exception thrown if recipe file not found
     */
    public RecipeFileManager() throws CSSException {
        LOG.enter("RecipeFileManager");
        XmlDocument doc = null;

        // The path comes from the system property css.core.deviceifcfactory.recipefile.
        // Otherwise the default name is resolved against the working directory.
        try (FileInputStream fis = new FileInputStream(System.getProperty("css.core.deviceifcfactory.recipefile", DEFAULT_RECIPE_FILE))) {
            doc = XmlDocument.createXmlDocument(fis, false);
        } catch (IOException ioe) {
            LOG.error("RecipeFileManager - Problems loading recipe file", ioe);
            LOG.exit("RecipeFileManager");
            // Callers receive only a message key; the cause is logged here.
            throw new CSSException(true, "unable_to_load_recipe_file");
        } catch (SAXException saxe) {
            LOG.error("RecipeFileManager - Problems parsing recipe file", saxe);
            LOG.exit("RecipeFileManager");
            throw new CSSException(true, "problems_parsing_recipe_file");
        }

        // The maps are created only after a successful parse, so a failed load throws before any
        // lookup state exists.
        m_connectionTypeToDeviceMap = new Hashtable();
        m_deviceToInterfaceTypeMap = new Hashtable();
        m_deviceAndInterfaceTypeToInterfaceObjectClassNameMap = new Hashtable();
        m_deviceAndConnectionTypeInterfaceMap = new Hashtable();
        m_deviceAndConnectionTypeMap = new Hashtable();
        m_deviceAndInterfaceTypeToExtraParamsMap = new Hashtable();
        m_interfaceObjectClassNameMap = new Hashtable();


        // Load map of Connection Types to Devices
        NodeList nl = doc.getDocumentElement().getElementsByTagName("Device");
        Element currentElement = null;
        String currentDeviceName = null;
        String currentConnType = null;
        Vector deviceVector = null;

        // A device listed twice for one connection type is stored once.
        for (int j = 0; j < nl.getLength(); j++) {
            currentElement = (Element)nl.item(j);
            currentDeviceName = currentElement.getAttribute("deviceName");
            currentConnType = currentElement.getAttribute("connectionType");

            deviceVector = (Vector)m_connectionTypeToDeviceMap.get(currentConnType);

            if (deviceVector != null) {
                if (!deviceVector.contains(currentDeviceName)) {
                    deviceVector.add(currentDeviceName);
                }
            } else {
                deviceVector = new Vector();
                deviceVector.add(currentDeviceName);
            }
            // Re-putting an existing vector changes nothing; the put is needed for a new one.
            m_connectionTypeToDeviceMap.put(currentConnType, deviceVector);
        }


        // Load map of Device and Interface Types to the fully qualified
        // Interface Object class name
        nl = doc.getDocumentElement().getElementsByTagName("InterfaceObject");
        Vector interfaceVector = null;
        String currentObjectType = null;

        for (int i = 0; i < nl.getLength(); i++) {
            currentElement = (Element)nl.item(i);
            currentDeviceName = currentElement.getAttribute("deviceName");
            currentObjectType = currentElement.getAttribute("objectType");

            // A later element with the same device and object type overwrites the earlier one here
            // and in the maps below.
            m_deviceAndInterfaceTypeToInterfaceObjectClassNameMap.put(currentDeviceName + "." + currentObjectType,
                                                                      currentElement.getAttribute("className"));

            m_interfaceObjectClassNameMap.put(currentObjectType,
                                                                      currentElement.getAttribute("className"));
            m_deviceAndInterfaceTypeToExtraParamsMap.put(currentDeviceName + "." + currentObjectType,
                                                         currentElement.getAttribute("extraParam"));

            interfaceVector = (Vector)m_deviceToInterfaceTypeMap.get(currentDeviceName);

            if (interfaceVector == null) {
                interfaceVector = new Vector();
            }

            // Unlike the device list, this has no duplicate check.
            interfaceVector.add(currentObjectType);
            m_deviceToInterfaceTypeMap.put(currentDeviceName, interfaceVector);
        }

        Element connTypeElement = null;
        String currentConnectionType = null;


        //Load map of Device and Connection Types to Interface Object Class
        //Names for fully qualified objects which interface BSIs
        currentDeviceName = null;
        interfaceVector = null;


        // Walks the InterfaceObject elements again, so connectionType is read from each
        // InterfaceObject, not from the Device elements.
        for (int i = 0; i < nl.getLength(); i++) {
            currentElement = (Element)nl.item(i);
            currentDeviceName = currentElement.getAttribute("deviceName");
            currentObjectType = currentElement.getAttribute("objectType");
            currentConnectionType = currentElement.getAttribute("connectionType");
            m_deviceAndConnectionTypeMap.put(currentDeviceName + "." + currentConnectionType + "." + currentObjectType,
                                             currentElement.getAttribute("className"));



            //Load Map of Device and Connection Types to available Interface Types
            //The fully qualified object is an object which interfaces BSIs
            interfaceVector = (Vector)
                m_deviceAndConnectionTypeInterfaceMap.get(currentDeviceName + "." + currentConnectionType);
            if (interfaceVector == null) {
                interfaceVector = new Vector();
            }
            interfaceVector.add(currentObjectType);

            m_deviceAndConnectionTypeInterfaceMap.put(currentDeviceName + "." + currentConnectionType, interfaceVector);
        }
        LOG.exit("RecipeFileManager");
    }

    /**
     * Returns interface object name given a device name
     * and interface type
     *
     * @param deviceName String incoming Device Name
     * @param objectType String incoming interface type
     * @return String interface Object class name
     */
    public String getInterfaceObjectClassName(String deviceName, String objectType)
        throws CSSException {
      LOG.enter("getInterfaceObjectClassName", new Object[] {deviceName, objectType});
        String objectClassName =
        (String)m_deviceAndInterfaceTypeToInterfaceObjectClassNameMap.get(deviceName + "." + objectType);

        // An unknown pair throws rather than returning null.
        if (objectClassName == null) {
            LOG.error("getInterfaceObjectClassName - cannot find interface object class name by type");
            LOG.exit("getInterfaceObjectClassName");
            throw new CSSException(true, "no_interface_object_name_found");
        }
        LOG.exit("getInterfaceObjectClassName", objectClassName);
        return objectClassName;
    }
    
    /**
     * Ignores the device; see the last-wins rule on the object type map.
     */
    public String getInterfaceObjectByObjectType(String objectType)
    throws CSSException {
      LOG.enter("getInterfaceObjectByObjectType", new Object[] {objectType});
    String objectClassName =
    (String)m_interfaceObjectClassNameMap.get(objectType);

    if (objectClassName == null) {
        LOG.error("getInterfaceObjectByObjectType - cannot find interface object class name by type");
        LOG.exit("getInterfaceObjectByObjectType");
        throw new CSSException(true, "no_interface_object_name_found");
    }
    LOG.exit("getInterfaceObjectByObjectType", objectClassName);
    return objectClassName;
  }
    /**
     * Returns interface object name given a device name, connection type
     * and interface type
     *
     * @param deviceName String incoming Device Name
     * @param connType String incoming connection type
     * @param objectType String incoming interface type
     * @return String interface Object class name
     */
    public String getInterfaceObjectForDeviceAndConnType(String deviceName,
                                                         String connType,
                                                         String objectType)
        throws CSSException {
      LOG.enter("getInterfaceObjectForDeviceAndConnType", new Object[] {deviceName, connType, objectType});
        String objectClassName =
        (String)m_deviceAndConnectionTypeMap.get(deviceName + "." + connType + "." + objectType);

        if (objectClassName == null) {
            LOG.error("getInterfaceObjectForDeviceAndConnType - cannot find interface object class name by device name, connection type and interfae object type");
            LOG.exit("getInterfaceObjectForDeviceAndConnType");
            throw new CSSException(true, "no_interface_object_name_found");
        }
        LOG.exit("getInterfaceObjectForDeviceAndConnType", objectClassName);
        return objectClassName;
    }

    /**
     * Gets a hashtable of strings (connection type) to a
     * Vector of Strings (device names)
     *
     * @return Hashtable of devices by connection type
     */
    public Hashtable getDevicesByConnectionType() {
      LOG.enter("getDevicesByConnectionType");
      LOG.exit("getDevicesByConnectionType", m_connectionTypeToDeviceMap);
        // Returns the live table, so changes made by callers alter what this manager serves.
        return m_connectionTypeToDeviceMap;
    }

    /**
     * Gets a Vector of String (localized object type strings) for a
     * given device name
     *
     * @param deviceName String incoming Device Name
     * @return Vector of localized strings(objectType)
     */

    public Vector getInterfaceObjectTypesForDevice(String deviceName)
        throws CSSException {
      LOG.enter("getInterfaceObjectTypesForDevice", new Object[] {deviceName});
        Vector list = (Vector)m_deviceToInterfaceTypeMap.get(deviceName);

        if (list == null) {
            LOG.error("getInterfaceObjectTypesForDevice - cannot find interface object list by device name");
            LOG.exit("getInterfaceObjectTypesForDevice");
            throw new CSSException(true, "interface_type_list_not_found");
        }
        LOG.exit("getInterfaceObjectTypesForDevice", list);
        // Returns the stored Vector itself, not a copy.
        return list;
    }


    /**
     * Gets a Vector of Strings (internal interface object type strings) for a
     * given device name and connection type
     *
     * @param deviceName String incoming Device Name
     * @param connectionType String incoming connection type
     * @return Vector of (internal) Strings(objectType)
     */
    public Vector getInterfaceObjectTypesForDeviceAndConnection(String deviceName,
                                                                String connectionType)
        throws CSSException {
      LOG.enter("getInterfaceObjectTypesForDeviceAndConnection");
        Vector list = null;

        list =
        (Vector)m_deviceAndConnectionTypeInterfaceMap.get(deviceName + "." + connectionType);

        if (list == null) {
            LOG.error("getInterfaceObjectTypesForDeviceAndConnection - cannot find interface object type by device name and connection type");
            LOG.exit("getInterfaceObjectTypesForDeviceAndConnection");
            throw new CSSException(true, "interface_type_list_not_found");
        }
        LOG.exit("getInterfaceObjectTypesForDeviceAndConnection", list);
        return list;
    }

    /**
     * Gets an Vector of Strings (device names)
     *
     * @return  Vector of device names
     */
    public Vector getDeviceNames() throws CSSException {
      // Names come from InterfaceObject elements, so a device that appears only in a Device
      // element is not listed. The order follows Hashtable enumeration and is unspecified.
      LOG.enter("getDeviceNames");
        Vector vDevices = null;
        Enumeration en = null;

        /*
      Go through the map of device names and devices, populated
      during the parsing phase.
        */
        if (m_deviceToInterfaceTypeMap != null) {
            vDevices = new Vector();
            en = m_deviceToInterfaceTypeMap.keys();

            while (en.hasMoreElements()) {
                vDevices.add(en.nextElement());
            }
        } else {
            LOG.error("getDeviceNames - cannot find device names");
            LOG.exit("getDeviceNames");
            throw new CSSException(true, "interface_type_list_not_found");
        }
        LOG.exit("getDeviceNames", vDevices);
        return vDevices;
    }

    /**
     * Gets an Vector of parameters (Strings) for a particular device name
     * and object type
     *
     *@param deviceName the name of the device
     *@param objectType the type of the object
     *
     *@return Vector of extra parameters
     */
    public Vector getExtraParams(String deviceName, String objectType)
        throws CSSException {
      LOG.enter("getExtraParams", new Object[] {deviceName, objectType});
        String allParams =
        (String)m_deviceAndInterfaceTypeToExtraParamsMap.get(deviceName + "." + objectType);

        Vector params = null;

        // Null only when the device and object type pair is unknown. A missing extraParam
        // attribute is stored as an empty string.
        if (allParams == null) {
            LOG.error("getExtraParams - cannot find params for device name and object type");
            LOG.exit("getExtraParams");
            throw new CSSException(true, "no_extra_parameters_found");
        }

        params = new Vector();

        // Splits on '+', so "a+b+c" gives [a, b, c]. When there are no tokens, as for "" or "++",
        // the raw string becomes the single element.
        StringTokenizer tok = new StringTokenizer(allParams, "+");
        int count = 0;
        if (tok.hasMoreTokens()) {
            while (tok.hasMoreTokens()) {
                // Inserting at count appends, which keeps the tokens in order.
                params.insertElementAt(tok.nextToken(), count);
                count++;
            }
        } else
            params.insertElementAt(allParams, 0);

        LOG.exit("getExtraParams", params);
        return params;
    }
}
