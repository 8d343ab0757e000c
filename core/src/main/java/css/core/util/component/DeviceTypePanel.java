package css.core.util.component;

import css.core.util.CssConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.util.Audit;

/**
 * Create a panel which will contain a label and a combo box for the device type.
 */
public class DeviceTypePanel extends JPanel implements CssConstants {

	/** The Serial UID. */
  private static final long serialVersionUID = 1;
  /**
   * Used in Audit calls to indicate this file.
   */
  public static final String FILE = "DeviceTypePanel";

  /**
   * Label used to indicate the Device Type panel.
   */
  public final String DEVICE_TYPE_STRING = "Device Type";
  
  /** Initial list of device types. */
  private static final String m_deviceTypes[] = { "astrotac" };
  
  /**
   * Combo box to allow the user to input the device type.
   */
  public JComboBox m_deviceTypeCBox;
  
  /**
   * JLabel containing the Device Label.
   */
  private JLabel m_deviceTypeLbl;
  
  /**
   * Panel containing m_deviceTypeLbl and m_deviceTypeCBox.
   */
  private JPanel m_deviceTypePanelInt_1;

  /**
   * Second internal panel.
   */
  private JPanel m_deviceTypePanelInt_2;
  
  /**
   * Initializing panel constraints.
   */
  GridBagConstraints gridBagConstraints_1, gridBagConstraints_2;

  /**
   * Creates a new instance of DeviceTypePanel.
   */
  public DeviceTypePanel() {
	  
		Audit.audit(1009, FILE, "Enter " + FILE + " ");
		
		/* Init components */
		initComponents();

		Audit.audit(1010, FILE, "Exit " + FILE + " ");
  } 

  // end DeviceTypePanel constructor

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
	  
		Audit.audit(1009, FILE, "Enter initComponents ");

		m_deviceTypeLbl = new JLabel();
		// The combo box starts with the single built-in entry until updateDeviceTypeCBox replaces
		// the list.
		m_deviceTypeCBox  = new JComboBox ( m_deviceTypes );		
	    m_deviceTypePanelInt_1 = new JPanel();
	    m_deviceTypePanelInt_2 = new JPanel();
		
	    // GridLayout gives the label and the combo box equal cells: (225 - 10) / 2 = 107 px each
	    // across the fixed 225 px width.
	    m_deviceTypePanelInt_1.setLayout(new java.awt.GridLayout(1, 2, 10, 10));
	    m_deviceTypePanelInt_1.setPreferredSize(new java.awt.Dimension(225, 24));
	    m_deviceTypePanelInt_1.setMaximumSize(new java.awt.Dimension(225, 24));
	    m_deviceTypePanelInt_1.setMinimumSize(new java.awt.Dimension(225, 24));
	    
		gridBagConstraints_1 = new java.awt.GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		
		gridBagConstraints_1.insets = new Insets(25, 10, 25, 0);
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		
		this.add(m_deviceTypePanelInt_1, gridBagConstraints_1);    
	    
	    // The second internal panel holds no components; it only takes up a fixed 130 x 24 area.
	    m_deviceTypePanelInt_2.setPreferredSize(new java.awt.Dimension(130, 24));
	    m_deviceTypePanelInt_2.setMaximumSize(new java.awt.Dimension(130, 24));
	    m_deviceTypePanelInt_2.setMinimumSize(new java.awt.Dimension(130, 24));
	    
		gridBagConstraints_2 = new java.awt.GridBagConstraints();
		gridBagConstraints_2.gridx = 0;
		gridBagConstraints_2.gridy = 0;
		
		gridBagConstraints_2.insets = new Insets(25, 10, 25, 25);
		gridBagConstraints_2.anchor = GridBagConstraints.WEST;
		
		this.add(m_deviceTypePanelInt_2, gridBagConstraints_2);
		
		m_deviceTypeLbl.setText(DEVICE_TYPE_STRING);
		m_deviceTypeLbl.setPreferredSize(new Dimension(15, 20));
		m_deviceTypeLbl.setMaximumSize(new Dimension(15, 20));
		m_deviceTypeLbl.setMinimumSize(new Dimension(15, 20));
		
		m_deviceTypePanelInt_1.add(m_deviceTypeLbl);
		
		m_deviceTypeCBox.setPreferredSize(new Dimension(15, 24));
		m_deviceTypeCBox.setMaximumSize(new Dimension(15, 24));
		m_deviceTypeCBox.setMinimumSize(new Dimension(15, 24));

		m_deviceTypePanelInt_1.add(m_deviceTypeCBox);		
	    		
		Audit.audit(1010,
						FILE,
						"Exit initComponents ");
  }
  
  /**
   * Set the selected Device Type of the combo box.
   * @param p_strDeviceType The Device Type string.
   */
  public void setDeviceTypeValue(final String p_strDeviceType) {

		Audit.audit(1009,
						FILE,
						"Enter setDeviceTypeValue ");
    // On a non-editable combo box, a value that is not in the list leaves the current selection
    // unchanged.
    m_deviceTypeCBox.setSelectedItem(p_strDeviceType);
		Audit.audit(1010,
						FILE,
						"Exit setDeviceTypeValue ");
  }
  
  /**
   * Access the selected element in the combo box.
   * @return deviceType
   */
  public String getDeviceType() {
		
		Audit.audit(1009,
						FILE,
						"Enter getDeviceType ");
	String deviceType = null;
	// Items must be Strings for this cast; with an empty list the selection, and so the result, is
	// null.
	deviceType = (String)m_deviceTypeCBox.getSelectedItem(); 
		Audit.audit(1010,
						FILE,
						"Exit getDeviceType deviceType " + deviceType );
    
    return deviceType;
  }
  
  /**
   * Update the list of combo box elements
   * @param p_strCBoxList The list of device types.
   */
  public void updateDeviceTypeCBox(final String p_strCBoxList[]) {
		
		Audit.audit(1009,
						FILE,
						"Enter updateDeviceTypeCBox g_deviceTypeList " + p_strCBoxList );
	
	int cboxSize = p_strCBoxList.length;

    // The old items are removed first, so the given array replaces the list rather than adding to
    // it. Duplicates are kept as given, and an empty array leaves the combo box empty.
    m_deviceTypeCBox.removeAllItems();
		
	for (int i = 0; i < cboxSize; i++) {
		m_deviceTypeCBox.addItem(p_strCBoxList[i]);
	}
		
	Audit.audit(1010,
						FILE,
						"Exit updateDeviceTypeCBox ");
  }


}
