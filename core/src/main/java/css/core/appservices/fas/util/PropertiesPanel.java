/*
 * Shows a Swing panel with device details and modification details for an archive file, and lets
 * the user edit the IP address, changed-by, customer ID and description. `buildScreen` must run
 * first, because it creates every label and field that the other methods read or write. Device
 * name, serial number and software-download text come from a parsed `XmlData`. `loadProperties`
 * and `getData` then fill the widgets, and `saveProperties` copies them back into a `Properties`
 * object. `updateInterdependencies` turns editing on or off by mode, and `m_deviceType` carries
 * the raw device type from loading to saving.
 */
package css.core.appservices.fas.util;

import css.core.appservices.fas.ArchivingServices;
import css.core.io.XmlData;
import css.core.screens.tools.StatusBarListener;
import css.core.util.ConvertDeviceNameUtilities;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.GridBagAdder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import pnm.ui.UIStatusBar;

/** 
 * Class provides a GUI for archive/restore properties screen
 */
public class PropertiesPanel extends JPanel implements Serializable, CssConstants {
	private static final long serialVersionUID = 1L ;
	
    /**
     * Trace logger; each method wraps its body in an `enter` and `exit` pair.
     */
    static final CssLogger LOG = CssLogger.getCssLogger(PropertiesPanel.class) ;
    /**
     * Public so the owning window can attach the OK and Cancel handlers; this class registers no
     * action listeners on either button.
     */
    public JButton m_okBtn ; /**OK Button on properties window*/
    public JButton m_cancelBtn ; /**CANCEL Button on properties window*/
    
    /**
     * Caption texts for the labels and titled borders built in `buildScreen`.
     */
    private final String                   c_deviceName = "Device Name" ;
    private final String                   c_deviceType = "Device Type" ;
    private final String                   c_customerId = "Customer ID" ;
    private final String                   c_serialNumber = "Serial Number" ;
    private final String                   c_ipAddress = "IP Address" ;
    private final String                   c_description = "File Description and Comments" ;
    private final String                   c_changedBy = "Changed By" ;
    private final String                   c_lastModified = "Last Modified" ;
    private final String 				   c_titleDeviceInfoStr = "Device Information" ;
    private final String 			       c_titleModInfoStr = "Modification Information" ;
    
	/**
	 * The widgets stay null until `buildScreen` runs, so every other method depends on that call
	 * coming first.
	 */
	private JLabel m_deviceNameLbl ;
	private JLabel m_deviceTypeLbl ;
	/**
	 * Never added to any container; it only carries the software-download text from `XmlData` or
	 * the loaded properties through to `saveProperties`.
	 */
	private JLabel m_swdlLbl ;
	private JLabel m_serialNumberLbl ;
	private JLabel m_lastModifiedLbl ;
	private JTextField m_changedByTFld ;
	private JTextField m_customerIdTFld ;
	private JTextField m_ipAddressTFld ;
	private JTextArea m_descriptionTArea ;
	/**
	 * Re-parsed in `buildScreen`, in `loadProperties` for save mode, and in `getData`, so each of
	 * those reads the current device name.
	 */
	private XmlData m_xmlData = new XmlData() ;
	/**
	 * Holds the raw device type, while `m_deviceTypeLbl` shows the converted name;
	 * `saveProperties` writes this raw value so a later load can convert it again.
	 */
	private String m_deviceType = null ; 
    
    /**
     * constructor
     */
    public PropertiesPanel() {
        // The constructor builds no widgets; callers must invoke `buildScreen` before loading,
        // saving or changing modes.
        LOG.enter("PropertiesPanel");

        LOG.exit("PropertiesPanel");
    } // PropertiesPanel

    /**
     * Builds the GUI for properties screen
     * @param  statusBar status bar
     */
    public void buildScreen(UIStatusBar statusBar) {
        LOG.enter("buildScreen", new Object[]{statusBar});

        // Created before the widgets exist and used only at the end, to attach status-bar help
        // text to the editable fields and buttons.
        StatusBarListener statusBarListener = new StatusBarListener(statusBar) ;
        // Parsing must come before the reads of device name, serial number and software-download
        // text below.
        m_xmlData.parseXmlFile() ; 
        
        // build panel 
        setLayout(new GridBagLayout()) ;

        // Four rows by two columns; `GridLayout` fills cells row by row in add order, so each
        // caption must be added right before its value widget (name, type, IP, serial).
        JPanel panel1 = new JPanel() ;
        TitledBorder panelBorder = BorderFactory.createTitledBorder(c_titleDeviceInfoStr) ;
        panel1.setEnabled(false) ;
        panel1.setBorder(panelBorder) ;
        panel1.setLayout(new GridLayout(4, 2, 1, 1)) ;

        // device name
        JLabel label1 = new JLabel() ;
        label1.setText(c_deviceName) ;
        label1.setToolTipText("Name of the device") ;
        panel1.add(label1) ;
        m_deviceNameLbl = new JLabel() ;
        m_deviceNameLbl.setText(m_xmlData.getDeviceName()) ;
        panel1.add(m_deviceNameLbl) ;

        // device type
        JLabel label2 = new JLabel() ;
        label2.setText(c_deviceType) ;
        label2.setToolTipText("Type of device") ;
        panel1.add(label2) ;
        m_deviceTypeLbl = new JLabel() ;
        // Left blank here; `loadProperties` or `getData` supply the converted device type later.
        panel1.add(m_deviceTypeLbl) ;

        // IP address
        JLabel label3 = new JLabel() ;
        label3.setText(c_ipAddress) ;
        label3.setToolTipText("IP Address of the connected device") ;
        panel1.add(label3) ;
        m_ipAddressTFld = new JTextField() ;
        m_ipAddressTFld.setMinimumSize(new Dimension(160, 24)) ;
        panel1.add(m_ipAddressTFld) ;

        // serial no
        JLabel label4 = new JLabel() ;
        label4.setText(c_serialNumber) ;
        label4.setToolTipText("Unique ID associated with this device") ;
        panel1.add(label4) ;
        m_serialNumberLbl = new JLabel() ;
        m_serialNumberLbl.setText(m_xmlData.getSerialNumber()) ;
        panel1.add(m_serialNumberLbl) ;
        
        // get the S/W Download info (kept, not displayed)
        m_swdlLbl = new JLabel() ;
        m_swdlLbl.setText(m_xmlData.getSwdl()) ;

        GridBagAdder.add(this, panel1, 0, 0, 0.0d, 0.0d, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 0, 5, 0, 0) ;

        JPanel panel2 = new JPanel() ;
        panel2.setEnabled(false) ;
        panel2.setBorder(BorderFactory.createTitledBorder(c_titleModInfoStr)) ;
        // Three caption/value rows: last modified, changed by, customer ID.
        panel2.setLayout(new GridLayout(3, 2, 1, 1)) ;

        // last modified
        JLabel label5 = new JLabel() ;
        label5.setText(c_lastModified) ;
        label5.setToolTipText("Date and time when the archive file was last modified") ;
        panel2.add(label5) ;
        m_lastModifiedLbl = new JLabel() ;
        // Stamped with the current time when built; `loadProperties` outside save mode replaces it
        // with the stored value.
        m_lastModifiedLbl.setText(getDate()) ;
        panel2.add(m_lastModifiedLbl) ;

        // changed by
        JLabel label6 = new JLabel() ;
        label6.setText(c_changedBy) ;
        label6.setToolTipText("The name of the person who is modifying this archive file") ;
        panel2.add(label6) ;
        m_changedByTFld = new JTextField() ;
        m_changedByTFld.setMinimumSize(new Dimension(160, 24)) ;
        panel2.add(m_changedByTFld) ;

        // customer ID
        JLabel label7 = new JLabel() ;
        label7.setText(c_customerId) ;
        label7.setToolTipText("ID of the person who is changing this file") ;
        panel2.add(label7) ;
        m_customerIdTFld = new JTextField() ;
        m_customerIdTFld.setMinimumSize(new Dimension(160, 24)) ;
        GridBagAdder.add(panel2, m_customerIdTFld, 1, 2, 0.0d, 0.0d, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 35, 5, 15, 0) ;
        panel2.add(m_customerIdTFld) ;

        GridBagAdder.add(this, panel2, 0, 1, 0.0d, 0.0d, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 0, 5, 0, 0) ;

        JPanel panel3 = new JPanel() ;
        panel3.setEnabled(false) ;
        // Two rows in one column: the caption above the scrolling description area.
        panel3.setLayout(new GridLayout(2, 1, 1, 1)) ;

        // Description (text area)
        JLabel label8 = new JLabel() ;
        label8.setText(c_description) ;
        label8.setToolTipText("Comments to identify changes in archive file") ;
        panel3.add(label8) ;
        m_descriptionTArea = new JTextArea() ;
        this.add(m_descriptionTArea) ;
        m_descriptionTArea.setBackground(Color.white) ;
        m_descriptionTArea.setFont(new Font("Lucida Sans Typewriter", Font.PLAIN, 12)) ;
        // The text area is placed in a scroll pane with a vertical bar always shown and a
        // preferred size of 320 by 50.
        JScrollPane jScrollPane1 = new JScrollPane(m_descriptionTArea) ;
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) ;
        jScrollPane1.setPreferredSize(new Dimension(320, 50)) ;
        panel3.add(jScrollPane1) ;

        GridBagAdder.add(this, panel3, 0, 2, 0.0d, 0.0d, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0, 5, 0, 0) ;

        // create another panel for OK/CANCEL buttons
        JPanel panel4 = new JPanel() ;
        // Five equal-width cells; the empty labels in cells one, three and five pad the two
        // buttons into cells two and four, keeping them apart and centred.
        panel4.setLayout(new GridLayout(1, 5, 1, 1)) ;

        JLabel pad1 = new JLabel() ;
        panel4.add(pad1) ;

        m_okBtn = new JButton() ;
        m_okBtn.setText("OK") ;
        m_okBtn.setToolTipText("Save the changes on properties screen and close it") ;
        panel4.add(m_okBtn) ;

        JLabel pad2 = new JLabel() ;
        panel4.add(pad2) ;

        m_cancelBtn = new JButton() ;
        m_cancelBtn.setText("Cancel") ;
        m_cancelBtn.setToolTipText("Return to previous settings and close window") ;
        panel4.add(m_cancelBtn) ;

        JLabel pad3 = new JLabel() ;
        panel4.add(pad3) ;

        GridBagAdder.add(this, panel4, 0, 3, 0.0d, 0.0d, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 10, 0, 5, 0, 0) ;

        // status bar listener for tooltips
        statusBarListener.registerComponent(m_okBtn, 
                "Click this button to save changes in the archive file or to open archive file or to close screen if properties menu item is selected ") ;
        statusBarListener.registerComponent(m_cancelBtn, "Click this button to return to previous settings and close the window") ;
        statusBarListener.registerComponent(m_changedByTFld, "Enter the name of person who is modifying this archive file") ;
        statusBarListener.registerComponent(m_customerIdTFld, "Enter the ID of person who is changing this file") ;
        statusBarListener.registerComponent(m_ipAddressTFld, "Each IP Address component must be from 0 to 255. No Leading zeros required") ;
        statusBarListener.registerComponent(m_descriptionTArea, "Enter comments to identify the changes in archive file" ) ;


        // Next Focus set 
        m_ipAddressTFld.setNextFocusableComponent(m_changedByTFld) ;
        m_changedByTFld.setNextFocusableComponent(m_customerIdTFld) ;
        m_customerIdTFld.setNextFocusableComponent(m_descriptionTArea) ;
        m_descriptionTArea.setNextFocusableComponent(m_okBtn) ;
        m_okBtn.setNextFocusableComponent(m_cancelBtn) ;
        m_cancelBtn.setNextFocusableComponent(m_ipAddressTFld) ;
        // TAB in the text area moves focus instead of inserting a tab character
        m_descriptionTArea.addKeyListener(  new java.awt.event.KeyAdapter() {
            // Consuming the key stops the text area from inserting a tab character; with Shift
            // held, focus moves backwards instead of forwards.
            public void keyPressed(java.awt.event.KeyEvent e) {
                LOG.enter("keyPressed", new Object[]{e});
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
                    e.consume() ;
                    java.awt.KeyboardFocusManager kfm = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager() ;
                    if (e.isShiftDown()) {
                        kfm.focusPreviousComponent() ;
                    } else {
                        kfm.focusNextComponent() ;
                    }
                } 
                LOG.exit("keyPressed");
            }
        }) ;

        // Only OK may act as a root pane's default button, so Enter in the window cannot trigger
        // Cancel.
        m_okBtn.setDefaultCapable(true) ;
        m_cancelBtn.setDefaultCapable(false) ;
        
        LOG.exit("buildScreen");
    } // buildScreen

    /** 
     * Called to save properties panel content
     * 
     * @param props properties
     */
    public void saveProperties(Properties props) {
    	// Every key is always written; null or empty text becomes a single space, so a blank
    	// customer ID is stored as `CustomerID=" "`.
    	LOG.enter("saveProperties", new Object[]{props});

    	if(m_deviceNameLbl.getText() != null && !m_deviceNameLbl.getText().equals(""))
    		props.put("deviceName", m_deviceNameLbl.getText()) ;
    	else
    		props.put("deviceName", " ") ;

    	// The test looks at the displayed label, but the stored value is the raw `m_deviceType`,
    	// not the converted text.
    	if(m_deviceTypeLbl.getText() != null && !m_deviceTypeLbl.getText().equals(""))
    		props.put("deviceType", m_deviceType) ;
    	else
    		props.put("deviceType", " ") ;

    	if(m_customerIdTFld.getText() != null && !m_customerIdTFld.getText().equals(""))
    		props.put("CustomerID", m_customerIdTFld.getText()) ;
    	else
    		props.put("CustomerID", " ") ;

    	if(m_ipAddressTFld.getText() != null && !m_ipAddressTFld.getText().equals(""))
    		props.put("IPAddress", m_ipAddressTFld.getText()) ;
    	else
    		props.put("IPAddress"," ") ;
    	
    	// S/W Download info
    	if (m_swdlLbl.getText() != null && !m_swdlLbl.getText().equals(""))
    		props.put("Swdl", m_swdlLbl.getText()) ;
    	else
    		props.put("Swdl", " ") ;

    	if(m_serialNumberLbl.getText() != null && !m_serialNumberLbl.getText().equals(""))
    		props.put("SerialNumber", m_serialNumberLbl.getText()) ;
    	else
    		props.put("SerialNumber", " ") ;

    	if(m_lastModifiedLbl.getText() != null && !m_lastModifiedLbl.getText().equals(""))
    		props.put("LastModified", m_lastModifiedLbl.getText()) ;
    	else
    		props.put("LastModified", " ") ;

    	if(m_changedByTFld.getText() != null && !m_changedByTFld.getText().equals(""))
    		props.put("ChangedBy", m_changedByTFld.getText()) ;
    	else
    		props.put("ChangedBy", " ") ;

    	// The whole text is stored as one value, including any line breaks.
    	if(m_descriptionTArea.getText() != null && !m_descriptionTArea.getText().equals("")) {
    		props.put("Description", m_descriptionTArea.getText()) ;                       
    	} else {
    		props.put("Description", " ") ;
    	}
    	LOG.exit("saveProperties");
    } // saveProperties(Properties)

    /**
     *  Loads interface with the retrieved properties
     */
    public void loadProperties(String popUpMode, Properties props) {
        // `popUpMode` must be non-null, since `equalsIgnoreCase` is called on it.
        LOG.enter("loadProperties", new Object[]{popUpMode, props});

        // Only in save mode do the device name and the timestamp come from a fresh XML parse and
        // the clock; every other mode shows the stored values.
        if(popUpMode.equalsIgnoreCase("save")) {
        	m_xmlData.parseXmlFile() ; 
        	m_deviceNameLbl.setText(m_xmlData.getDeviceName()) ;
        	m_lastModifiedLbl.setText(getDate()) ;
        } else {
        	m_deviceNameLbl.setText(props.getProperty("deviceName")) ;
        	m_lastModifiedLbl.setText(props.getProperty("LastModified")) ;
        }
        // A missing key leaves `m_deviceType` null and the label blank, so a later save writes the
        // placeholder space for the device type.
        m_deviceType = props.getProperty("deviceType"); 
        if (null != m_deviceType) {
            m_deviceTypeLbl.setText(ConvertDeviceNameUtilities
                            .convertExternalDeviceName(m_deviceType)) ;
        } else {
            m_deviceTypeLbl.setText("") ;// none available.
        }
        m_customerIdTFld.setText(props.getProperty("CustomerID")) ;
        m_ipAddressTFld.setText(props.getProperty("IPAddress")) ;
        // Only the IP field turns the single-space placeholder from `saveProperties` back into
        // empty text; the other fields keep the space, so `IPAddress=" "` loads as an empty field.
        if (m_ipAddressTFld.getText().equals(" "))
        	m_ipAddressTFld.setText("") ;
        // S/W Download info
        m_swdlLbl.setText(props.getProperty("Swdl")) ;
        m_serialNumberLbl.setText(props.getProperty("SerialNumber")) ;
        m_descriptionTArea.setText(props.getProperty("Description")) ;
        m_changedByTFld.setText(props.getProperty("ChangedBy")) ;

        LOG.exit("loadProperties");
    } // loadProperties(String, Properties)

    /**
     *  Sets interface state based on open, properties, save, etc.
     */
    public void updateInterdependencies(String popUpMode) {
        // Matching ignores case; open and properties modes make the four editable widgets
        // read-only, save and saveAs enable them, and any other mode leaves them unchanged.
        LOG.enter("updateInterdependencies", new Object[]{popUpMode});

        if(popUpMode.equalsIgnoreCase("open")) {
            m_customerIdTFld.setEnabled(false) ;
            m_descriptionTArea.setEnabled(false) ;
            m_changedByTFld.setEnabled(false) ;
            m_ipAddressTFld.setEnabled(false) ;
        } else if(popUpMode.equalsIgnoreCase("properties")) {
            m_customerIdTFld.setEnabled(false) ;
            m_descriptionTArea.setEnabled(false) ;
            m_changedByTFld.setEnabled(false) ;
            m_ipAddressTFld.setEnabled(false) ;
        } else if(popUpMode.equalsIgnoreCase("save")) {
            m_customerIdTFld.setEnabled(true) ;
            m_descriptionTArea.setEnabled(true) ;
            m_changedByTFld.setEnabled(true) ;
            m_ipAddressTFld.setEnabled(true) ;
        } else if(popUpMode.equalsIgnoreCase("saveAs")) {
            m_customerIdTFld.setEnabled(true) ;
            m_descriptionTArea.setEnabled(true) ;
            m_changedByTFld.setEnabled(true) ;
            m_ipAddressTFld.setEnabled(true) ;
        }

        LOG.exit("updateInterdependencies");
    } // updateInterdependencies(String)

    //get the IP Address contents
    public String getIPAddress() {
    	LOG.enter("getIPAddress");
    	// Returns the text as typed; no octet range check is done here despite the status-bar
    	// hint.
    	String ipAddrStr = m_ipAddressTFld.getText() ;
    	LOG.exit("getIPAddress", ipAddrStr);
    	return ipAddrStr ;
    }

    /**
     * Returns the current date and time as a formatted string
     */
    public String getDate() {
        // A new formatter is built on each call, so no formatter state is shared between calls.
        LOG.enter("getDate");

        // The pattern uses "HH", the 24-hour field, and two spaces between date and time. It
        // formats in the JVM's default time zone and locale. The result is stored as text under
        // "LastModified", not parsed back.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss z");
        java.util.Date currentTime = new java.util.Date();
        String dateStr = formatter.format(currentTime);

        LOG.exit("getDate", dateStr);

        return dateStr;
    } // getDate
    
    
    /**
     * called when archive is selected , update the xml data
     */
    public void getData() {
        LOG.enter("getData");

        // The raw type is kept for `saveProperties` and only converted for display.
        m_deviceType = ArchivingServices.getDeviceType(); // preserve this value.
        m_xmlData.parseXmlFile() ; 
        // Re-parsing picks up the device name for the newly selected archive.
        m_deviceNameLbl.setText(m_xmlData.getDeviceName()) ;
        m_deviceTypeLbl.setText(ConvertDeviceNameUtilities.convertExternalDeviceName(m_deviceType)) ;
        
        // A newly selected archive starts with a fresh timestamp and empty editable fields, so
        // nothing typed for the previous archive carries over.
        m_lastModifiedLbl.setText(getDate()) ;
        m_ipAddressTFld.setText("") ;
        m_changedByTFld.setText("") ;
        m_descriptionTArea.setText("") ;
        m_customerIdTFld.setText("") ;

        LOG.exit("getData");
    } // getData
    
}
