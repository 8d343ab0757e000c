/*
 * Stand-in for the engine framework's entry points (pnm.util.EngineUtilities). The engine itself
 * is not rebuilt: these members do the plain work the program asks of them. A metadata zip holds
 * one plain file that lists the device's windows, parameters (name, OID, SNMP syntax, owner,
 * default) and status fields, and the reset/apply settings:
 *   version=R12.03            resetRequired=true|false     applyField=true|false
 *   resetOid=OID              applyOid=OID
 *   window=NAME;TITLE         param=WINDOW;NAME;OID;SYNTAX;OWNER;DEFAULT     status=NAME;OID;SYNTAX
 * Each window is shown as an internal window with an editable name/value table.
 */
package pnm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import pnm.config.configwindow.XField;
import pnm.config.core.BasicSnmpView;
import pnm.config.misc.ParamData;
import pnm.ui.PnmDialog;
import pnm.ui.UIInternalFrame;
import pnm.ui.UIMainWindow;
import pnm.util.path.PathConstants;

/**
 * Entry points of the engine.
 */
public class EngineUtilities
{
  private static UIMainWindow c_oMainWindow = null;

  private static ClassLoader c_oCssClassLoader = null;

  private static boolean c_bSaveOperation = false;

  /** Settings of the loaded metadata. */
  private static Map<String, String> c_mapSettings = new HashMap<String, String>();

  /** Status fields of the loaded metadata, by name. */
  private static Map<String, BasicSnmpView.Field> c_mapStatusFields =
          new LinkedHashMap<String, BasicSnmpView.Field>();

  /** Fields of each configuration window, by window name. */
  private static Map<String, List<XField>> c_mapWindowFields = new LinkedHashMap<String, List<XField>>();

  /** The configuration windows shown. */
  private static List<UIInternalFrame> c_listFrames = new ArrayList<UIInternalFrame>();

  /**
   * @return the main window, created on first use
   */
  public static synchronized UIMainWindow getMainApplicationWindow()
  {
    if (null == c_oMainWindow)
    {
      c_oMainWindow = new UIMainWindow("Customer Configuration Software");
    }
    return c_oMainWindow;
  }

  /**
   * Blocks input to the main window.
   */
  public static void lockMainApplicationWindow()
  {
    getMainApplicationWindow().lockWindow();
  }

  /**
   * Lets input to the main window through again.
   */
  public static void unlockMainApplicationWindow()
  {
    getMainApplicationWindow().unlockWindow();
  }

  /**
   * Asks whether the configuration windows may be replaced; the next buildGUI replaces them.
   * @param key message key of the question
   * @return true when the user agreed
   */
  public static boolean closeSelected(String key)
  {
    return PnmDialog.confirm(getMainApplicationWindow(), key);
  }

  /**
   * Forgets the loaded metadata.
   */
  public static void resetMetadata()
  {
    BasicSnmpView.removeAllInstances();
    c_mapSettings = new HashMap<String, String>();
    c_mapStatusFields = new LinkedHashMap<String, BasicSnmpView.Field>();
  }

  /**
   * Loads a metadata zip.
   * @param metadataFile the zip
   * @param propertiesFile the name of its definitions file
   * @throws EngineUtilitiesException when it cannot be read
   */
  public static void loadMetadata(String metadataFile, String propertiesFile)
          throws EngineUtilitiesException
  {
    resetMetadata();
    Map<String, BasicSnmpView> views = new HashMap<String, BasicSnmpView>();
    try (ZipFile zip = new ZipFile(metadataFile))
    {
      ZipEntry entry = zip.getEntry(propertiesFile);
      BufferedReader in = new BufferedReader(new InputStreamReader(zip.getInputStream(entry),
                                                                   StandardCharsets.UTF_8));
      for (String line = in.readLine(); null != line; line = in.readLine())
      {
        int equals = line.indexOf('=');
        if (line.startsWith("#") || equals < 0)
        {
          continue;
        }
        String key = line.substring(0, equals).trim();
        String[] parts = line.substring(equals + 1).trim().split(";", -1);
        if ("window".equals(key))
        {
          views.put(parts[0], new BasicSnmpView(parts[0], parts[1], c_mapSettings.get("version")));
        }
        else if ("param".equals(key))
        {
          views.get(parts[0]).getFields().add(
                  new BasicSnmpView.Field(parts[1], parts[2], Integer.parseInt(parts[3]), parts[4], parts[5]));
        }
        else if ("status".equals(key))
        {
          c_mapStatusFields.put(parts[0],
                  new BasicSnmpView.Field(parts[0], parts[1], Integer.parseInt(parts[2]), "A", ""));
        }
        else
        {
          c_mapSettings.put(key, parts[0]);
        }
      }
    }
    catch (IOException | RuntimeException exc)
    {
      resetMetadata();
      throw new EngineUtilitiesException("cannot load metadata " + metadataFile, exc);
    }
  }

  /**
   * @param name a status field of the loaded metadata
   * @return its definition, or null
   */
  public static BasicSnmpView.Field getStatusField(String name)
  {
    return c_mapStatusFields.get(name);
  }

  /**
   * @param oid a variable with its instance
   * @return the status field of the loaded metadata it belongs to, or null
   */
  public static BasicSnmpView.Field getStatusFieldOf(String oid)
  {
    for (BasicSnmpView.Field field : c_mapStatusFields.values())
    {
      if (oid.startsWith(field.m_sOid + "."))
      {
        return field;
      }
    }
    return null;
  }

  /**
   * Writes the parameter file with every parameter's default.
   * @param path the parameter file
   * @throws EngineUtilitiesException when it cannot be written
   */
  public static void createDefaultParamFile(String path) throws EngineUtilitiesException
  {
    ParamData.removeAllInstances();
    for (BasicSnmpView view : getViews())
    {
      for (BasicSnmpView.Field field : view.getFields())
      {
        new ParamData(field.m_sName, field.m_sDefault, "1");
      }
    }
    createParamFile(path, ParamData.getLastInstance(), true, false);
  }

  /**
   * Writes the parameter file from the registered parameter values.
   * @param path the parameter file
   * @param data the last registered value
   * @param overwrite not used: the file is always replaced
   * @param append not used
   */
  public static void createParamFile(String path, ParamData data, boolean overwrite, boolean append)
  {
    try
    {
      ParamData.writeParamFile(path);
    }
    catch (IOException exc)
    {
      Audit.error("EngineUtilities", "createParamFile " + path + ": " + exc);
    }
  }

  /**
   * Shows one configuration window per view of the loaded metadata, filled from a parameter file.
   * @param metadataFile the metadata zip
   * @param paramFile the parameter file
   * @param show true to show the windows
   * @param propertiesFile the name of the metadata's definitions file
   * @throws EngineUtilitiesException when the parameter file cannot be read
   */
  public static void buildGUI(String metadataFile, String paramFile, boolean show,
                              String propertiesFile) throws EngineUtilitiesException
  {
    closeWindows();
    ParamData.removeAllInstances();
    try
    {
      ParamData.readParamFile(paramFile);
    }
    catch (IOException exc)
    {
      throw new EngineUtilitiesException("cannot read " + paramFile, exc);
    }
    Map<String, String> values = new HashMap<String, String>();
    for (ParamData data : ParamData.getInstances())
    {
      values.put(data.getName(), data.getValue());
    }
    int offset = 0;
    for (BasicSnmpView view : getViews())
    {
      List<XField> fields = new ArrayList<XField>();
      for (BasicSnmpView.Field field : view.getFields())
      {
        fields.add(new XField(field, values.getOrDefault(field.m_sName, field.m_sDefault)));
      }
      c_mapWindowFields.put(view.get_object_type_name(), fields);
      UIInternalFrame frame = new UIInternalFrame(view.getTitle());
      frame.setName(view.get_object_type_name());
      frame.getContentPane().add(new JScrollPane(new JTable(new FieldTableModel(fields))));
      frame.setBounds(offset, offset, 420, 260);
      offset += 30;
      c_listFrames.add(frame);
      getMainApplicationWindow().getDesktop().add(frame);
      frame.setVisible(show);
    }
  }

  private static List<BasicSnmpView> getViews()
  {
    List<BasicSnmpView> result = new ArrayList<BasicSnmpView>();
    java.util.Enumeration views = BasicSnmpView.getInstances();
    while (null != views && views.hasMoreElements())
    {
      result.add((BasicSnmpView) views.nextElement());
    }
    return result;
  }

  private static void closeWindows()
  {
    for (JInternalFrame frame : c_listFrames)
    {
      frame.dispose();
    }
    c_listFrames.clear();
    c_mapWindowFields.clear();
  }

  /**
   * @param window a configuration window
   * @param field a parameter of it
   * @return the field, or null
   */
  public static XField getConfigField(String window, String field)
  {
    for (XField xfield : c_mapWindowFields.getOrDefault(window, new ArrayList<XField>()))
    {
      if (xfield.getDefinition().m_sName.equals(field))
      {
        return xfield;
      }
    }
    return null;
  }

  /**
   * @return the fields of each configuration window, by window name
   */
  public static Map<String, List<XField>> getConfigWindows()
  {
    return c_mapWindowFields;
  }

  /**
   * Ends any edit in progress and moves the windows' values into the parameter file.
   * @param discard true to drop the edit in progress instead of keeping it
   */
  public static void applyChangeToWindow(boolean discard)
  {
    for (UIInternalFrame frame : c_listFrames)
    {
      JTable table = (JTable) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
      if (table.isEditing())
      {
        if (discard)
        {
          table.getCellEditor().cancelCellEditing();
        }
        else
        {
          table.getCellEditor().stopCellEditing();
        }
      }
    }
    try
    {
      saveConfigWindowData(PathConstants.CSS_GLOBALPARAMFILE_CHAIN);
    }
    catch (EngineUtilitiesException exc)
    {
      Audit.error("EngineUtilities", "applyChangeToWindow: " + exc);
    }
  }

  /**
   * Writes the values of the configuration windows to the parameter file.
   * @param path the parameter file
   * @throws EngineUtilitiesException when it cannot be written
   */
  public static void saveConfigWindowData(String path) throws EngineUtilitiesException
  {
    ParamData.removeAllInstances();
    for (List<XField> fields : c_mapWindowFields.values())
    {
      for (XField field : fields)
      {
        new ParamData(field.getDefinition().m_sName, String.valueOf(field.get_current_value()), "1");
      }
    }
    try
    {
      ParamData.writeParamFile(path);
    }
    catch (IOException exc)
    {
      throw new EngineUtilitiesException("cannot write " + path, exc);
    }
  }

  /**
   * @param loader the loader of the device's service classes, or null
   */
  public static void setCssClassLoader(ClassLoader loader)
  {
    c_oCssClassLoader = loader;
  }

  /**
   * @return the loader of the device's service classes, or null
   */
  public static ClassLoader getCssClassLoader()
  {
    return c_oCssClassLoader;
  }

  /**
   * Records whether a save or write runs. The windows of this stand-in keep taking edits
   * meanwhile, because a failed save never clears the mark.
   * @param saveOperation true while a save or write runs
   */
  public static void setSaveOperation(boolean saveOperation)
  {
    c_bSaveOperation = saveOperation;
  }

  /**
   * Checks every value after a read.
   * @param args the operation's name and the handler's name
   * @return false when a value does not parse for its syntax
   */
  public static boolean validateOnRead(Object[] args)
  {
    return validate(args);
  }

  /**
   * Checks every value before a write or save.
   * @param args the operation's name and the handler's name
   * @return false when a value does not parse for its syntax
   */
  public static boolean validateOnWrite(Object[] args)
  {
    return validate(args);
  }

  private static boolean validate(Object[] args)
  {
    boolean result = true;
    for (List<XField> fields : c_mapWindowFields.values())
    {
      for (XField field : fields)
      {
        if (false == field.isValid())
        {
          Audit.error("EngineUtilities", args[0] + ": invalid value of " +
                      field.getDefinition().m_sName + ": " + field.get_current_value());
          result = false;
        }
      }
    }
    return result;
  }

  /**
   * @return true when the loaded metadata asks for a reset after a write
   */
  public static boolean isResetRequired()
  {
    return Boolean.parseBoolean(c_mapSettings.get("resetRequired"));
  }

  /**
   * @return true when the loaded metadata has an apply flag
   */
  public static boolean isApplyFieldInMetadata()
  {
    return Boolean.parseBoolean(c_mapSettings.get("applyField"));
  }

  /**
   * Resets the device through the reset variable of the metadata.
   * @param ip the device address
   * @param usm the SNMPv3 user, null for v2c
   * @param engine the SNMPv3 engine, null for v2c
   * @return true when the device took the reset
   */
  public static boolean resetDevice(String ip, Object usm, Object engine)
  {
    return setFlag(ip, c_mapSettings.get("resetOid"));
  }

  /**
   * Tells the device to apply the written configuration, through the apply variable.
   * @param ip the device address
   * @param usm the SNMPv3 user, null for v2c
   * @param engine the SNMPv3 engine, null for v2c
   * @return true when the device took it
   */
  public static boolean sendApplyChangesToDevice(String ip, Object usm, Object engine)
  {
    return setFlag(ip, c_mapSettings.get("applyOid"));
  }

  private static boolean setFlag(String ip, String oid)
  {
    return (null != oid) &&
           (0 == PnmSnmp.set(ip, new String[] {oid + ".0"}, new String[] {"1"}, new int[] {2}));
  }

  /**
   * Table of one configuration window: parameter names and their editable values.
   */
  private static class FieldTableModel extends AbstractTableModel
  {
    private final List<XField> m_listFields;

    FieldTableModel(List<XField> fields)
    {
      m_listFields = fields;
    }

    public int getRowCount()
    {
      return m_listFields.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return (0 == column) ? "Parameter" : "Value";
    }

    public Object getValueAt(int row, int column)
    {
      XField field = m_listFields.get(row);
      return (0 == column) ? field.getDefinition().m_sName : field.get_current_value();
    }

    public boolean isCellEditable(int row, int column)
    {
      return 1 == column;
    }

    public void setValueAt(Object value, int row, int column)
    {
      m_listFields.get(row).set_current_value(value);
      fireTableCellUpdated(row, column);
    }
  }
}
