/*
 * Loads an XML mapping file chosen by the current device type and version, then reads a
 * comma-separated import file and creates a ParamData for each line whose field name the mapping
 * knows. importFile runs the two steps in that order, because line parsing looks fields up in
 * m_mappingInfo, which only loadMappingInfo fills. loadMappingInfo also records field order in
 * m_mappingOrder, which getFieldsInOrder returns. Neither map is ever cleared, so entries from
 * earlier loads stay and same-named keys are overwritten. Failures surface as CSSException.
 */
package css.core.appservices.ies.device;

import com.sun.xml.tree.XmlDocument;

import css.core.appservices.ies.service.ImportExportService;
import css.core.util.CSSException;
import css.core.util.CssConstants;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pnm.config.misc.ParamData;
import pnm.util.Audit;

public class DeviceImport implements TransactionObjectInterface, CssConstants {

	public static final String FILE = "DeviceImport";

	/**
	 * XML Mapping File Nodes and Attributes Should be placed here
	 */

	public static final String MAP_BUNDLE = "MappingBundle";
	public static final String IMPORT_FIELD_NAME = "import_field_name";
	public static final String ATTRIBUTE_NAME = "attribute_name";
	public static final String SOURCE_VALUE = "source_value";
	public static final String END_VALUE = "end_value";
	public static final String VALUE_MAP = "ValueMap";
	public static final String MAPPING_FILE_ATTRIBUTES = "MappingFileAttributes";
	public static final String MAPPING_FILE_ATTRIBUTE_ORDER = "MappingFileAttributeOrder";
	public static final String ATTRIBUTE_INDEX = "attribute_index";

	private String mappingDir = "../cache/mappingdata/";
	private String m_currentLine = "";
	private XmlDocument m_xmlDoc = null;
	private Node m_root = null;
	private Hashtable m_mappingInfo = new Hashtable();
	private Hashtable m_mappingOrder = new Hashtable();

	/**
	 * Loads the mapping information and imports the given file.
	 */
	public void importFile(String g_fileName) throws CSSException {
		Audit.audit(1011, FILE, "Enter importFile() method =g_fileName " + g_fileName);
		try {
			loadMappingInfo();
			readFileAndcreatePDO(g_fileName);
		} catch (Exception e) {
			// Only the cause's message is kept in the new exception.
			throw new CSSException(true, e.getMessage());
		}

		Audit.audit(1012, FILE, "Exit importFile() method ");

	}

	public Hashtable getFieldsInOrder() {
		Audit.audit(1011, FILE, "Enter getFieldsInOrder() ");
		Audit.audit(1012, FILE, "Exit getFieldsInOrder() method m_mappingOrder = " + m_mappingOrder);
		return m_mappingOrder;
	}

	public void loadMappingInfo() throws CSSException, IOException {
		Audit.audit(1011, FILE, "Enter loadMappingInfo() method ");
		FileInputStream loadStream = null;
		try {
			// The path is relative to the working directory; device type "X" and version "2" give
			// "../cache/mappingdata/X_2.xml".
			loadStream =
				new FileInputStream(
					mappingDir
						+ ImportExportService.getDeviceType()
						+ "_"
						+ ImportExportService.getVersion()
						+ ".xml");

			initParser(loadStream);

			// Text and comment children of the root are visited too, but their node names match
			// neither tag, so they are passed over.
			Node currentTagGroupNode = m_root.getFirstChild();
			while (currentTagGroupNode != null) {
				String groupTagName = currentTagGroupNode.getNodeName();

				if (MAPPING_FILE_ATTRIBUTES.equalsIgnoreCase(groupTagName)) {
					String importFieldName = getAttributeValue(currentTagGroupNode, IMPORT_FIELD_NAME);
					String currentAttribute = getAttributeValue(currentTagGroupNode, ATTRIBUTE_NAME);

					ImportField importField = new ImportField();
					importField.m_configName = currentAttribute;
					importField.m_valueMappingInfo = new Hashtable();
					importField.m_needsValueMapping = false;

					Node currentTagNode = currentTagGroupNode.getFirstChild();
					while (currentTagNode != null) {
						groupTagName = currentTagNode.getNodeName();
						if (VALUE_MAP.equalsIgnoreCase(groupTagName)) {
							importField.m_needsValueMapping = true;
							//Grab all the Value Mappings here
							String sourceValue = getAttributeValue(currentTagNode, SOURCE_VALUE);
							String endValue = getAttributeValue(currentTagNode, END_VALUE);
							if ((sourceValue == null) || (endValue == null))
								throw new CSSException(true, "Unable To Find Mapping Information (source_value,end_value)");
							// A repeated source_value replaces the earlier end_value for this
							// field.
							importField.m_valueMappingInfo.put(sourceValue, endValue);
						}
						currentTagNode = currentTagNode.getNextSibling();
					}

					// Only a missing import_field_name can trigger this, since importField was
					// just constructed.
					if ((importFieldName == null) || (importField == null))
						throw new CSSException(true, "Unable To Find Mapping Information (importField)");
					m_mappingInfo.put(importFieldName, importField);
				}
				if (MAPPING_FILE_ATTRIBUTE_ORDER.equalsIgnoreCase(groupTagName)) {
					String importFieldName = getAttributeValue(currentTagGroupNode, IMPORT_FIELD_NAME);
					String attributeIndex = getAttributeValue(currentTagGroupNode, ATTRIBUTE_INDEX);

					if ((attributeIndex != null) && (importFieldName != null)) {
						// Keys are the attribute_index strings as written, not numbers, and a
						// repeated index replaces the earlier field name.
						m_mappingOrder.put(attributeIndex, importFieldName);

					} else {
						throw new CSSException(true, "Unable To Find fields that specify order");
					}

				}

				currentTagGroupNode = currentTagGroupNode.getNextSibling();
			}
		} catch (IOException e) {
			throw new CSSException(true, "Unable To Read The Mapping File: " + e);
		} catch (Exception e) {
			// This also catches the CSSExceptions thrown above, so they reach the caller rewrapped
			// with this prefix.
			throw new CSSException(true, "Unable To Load Mapping Information: " + e);

		} finally {
			// If close itself fails, its IOException propagates as declared.
			if (loadStream != null) {
				loadStream.close();
			}
		}
		Audit.audit(1012, FILE, "Exit loadMappingInfo() method ");
	}

	/**
	 * m_needsValueMapping becomes true as soon as one ValueMap child is seen; after that, only
	 * values listed in m_valueMappingInfo produce a ParamData.
	 */
	public class ImportField {
		public String m_configName;
		public Hashtable m_valueMappingInfo;
		public boolean m_needsValueMapping;
	}

	private void initParser(FileInputStream in) throws CSSException, IOException, Exception {
		Audit.audit(1011, FILE, "Enter initParser() method ");
		m_xmlDoc = XmlDocument.createXmlDocument(in, false);
		m_root = m_xmlDoc.getDocumentElement();
		// The root element must be MappingBundle, compared ignoring case.
		if (!m_root.getNodeName().equalsIgnoreCase(MAP_BUNDLE))
			throw new CSSException("Invalid Mapping file");
		Audit.audit(1012, FILE, "Exit initParser() method ");
	}

	private String getAttributeValue(Node g_node, String g_attributeName) {
		Audit.audit(
			1011,
			FILE,
			"Enter getAttributeValue() method g_node = " + g_node + "g_attributeName = " + g_attributeName);
		// The cast holds for the nodes passed in, since they were selected by element name. A
		// missing attribute gives null.
		Element gElement = (Element) g_node;
		Audit.audit(1012, FILE, "Exit getAttributeValue() method ");
		// DOM getAttribute returns an empty string for an absent attribute, so hasAttribute is
		// what separates absent from empty.
		return gElement.hasAttribute(g_attributeName) ? gElement.getAttribute(g_attributeName) : null;
	}

	private void readFileAndcreatePDO(String g_fileName) throws CSSException {

		Audit.audit(1011, FILE, "Enter readFileAndcreatePDO() method g_fileName = " + g_fileName);
		// The reader is closed by try-with-resources on every exit, including the exceptions
		// below.
		try (BufferedReader in = new BufferedReader(new FileReader(g_fileName), 4096)) {
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				// Kept for the format error message below; blank and comment lines are skipped
				// whatever their indentation.
				m_currentLine = inputLine.trim();
				if (m_currentLine.startsWith("#") || m_currentLine.length() == 0)
					continue;

				// The untrimmed line is tokenized, and StringTokenizer skips empty tokens, so ",,"
				// acts as one separator; fewer than three tokens throws NoSuchElementException,
				// reported below as a format error.
				StringTokenizer st = new StringTokenizer(inputLine, ",");

				String type = st.nextToken();
				// A row value of "0" is treated as row "1".
				if (type.equals("0"))
					type = "1";

				String importFieldName = st.nextToken();

				ImportField importField = (ImportField) m_mappingInfo.get(importFieldName);

				String fieldValue = st.nextToken();
				// Everything after the second token is rejoined, so "0,speed,10,20" gives type
				// "1", field "speed" and value "10,20".
				while (st.hasMoreElements()) {
					fieldValue += "," + st.nextToken();
				}

				// Lines naming a field absent from the mapping are skipped without notice.
				if (importField != null) {
					if (!importField.m_needsValueMapping) {
						// The literal text "null" becomes an empty value.
						if (fieldValue.equals("null")) {
							// The ParamData instance is not stored here.
							new ParamData(importField.m_configName, "", type);
						} else {
							new ParamData(importField.m_configName, fieldValue, type);
						}
					} else if ((importField.m_valueMappingInfo.get(fieldValue)) != null) {
						new ParamData(
							importField.m_configName,
							(String) importField.m_valueMappingInfo.get(fieldValue),
							type);

					} else if ((importField.m_valueMappingInfo.get(fieldValue)) == null) {
						// A value-mapped field whose value has no entry gets no ParamData; only
						// this notice on standard error records it.
						System.err.println(
							"INFORMATION: The Field "
								+ importFieldName
								+ " on Row "
								+ type
								+ " (If Applicable) is defaulted. Check the Import File, If you wish to set this Field.");

					}
				}

			}
		} catch (FileNotFoundException e) {
			// Only a missing import file ends up here; other read errors fall to the generic
			// catch.
			throw new CSSException(true, "Error Reading Import File!");
		} catch (NoSuchElementException e) {
			throw new CSSException(true, "Invalid Import File Format!\nPossible Line In Error = " + m_currentLine);
		} catch (Exception e) {
			throw new CSSException(true, e.getMessage());
		}
		Audit.audit(1012, FILE, "Exit readFileAndcreatePDO() method ");
	}

}
