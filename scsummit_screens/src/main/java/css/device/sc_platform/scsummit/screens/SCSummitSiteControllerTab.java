/*
 * Displays and edits the state of a site controller: a details panel with its number, name and
 * status, a combo box for the user-requested state, and a table holding state and cause for the
 * controller box, fan, switch, power supply and, when isHpdsc() is true, GPS. buildScreen must run
 * first, because it creates the labels, combo box and table that every other method writes to, and
 * it sets the window used for error popups. Polled results arrive through the update methods and
 * traps arrive through realTimeUpdate. Each one turns numeric codes into text with the private
 * converters and writes that text into a fixed table row or label. A shared m_userInitiated flag
 * tells combo box changes made by code apart from user picks, and m_originalIndex keeps the last
 * confirmed selection so a failed set can be rolled back. Status values go to the history tab, and
 * a Standby or Non Redundant status reinitializes the channel and site tabs.
 */
package css.device.sc_platform.scsummit.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.GridBagAdder;
import css.core.util.component.CssJTable;
import css.core.util.component.GenericListener;
import css.core.util.component.SafeComboBox;
import css.core.util.component.SafeComboBoxTrigger;
import css.core.util.popup.ErrorPopup;
import css.device.common.util.DeviceErrorCodes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIInternalFrame;

/***
 *This screen displays the state and cause information for the components of the Summit Site Controller. 
 */
public class SCSummitSiteControllerTab extends JPanel
   implements CssConstants,DeviceErrorCodes
{
	private static final long serialVersionUID = 1L;

	/* 
	 * Global Constants for Strings
	 */
	private final String SC_NUMBER= "Site Controller No: ";

	private final String OBJECT_NAME = "Site Controller Name: ";

	private final String STATUS ="Status: ";

	private final String USER_REQ_SC_STATE = "User Requested Site Controller State: ";
	
	/**
	 * Placeholder shown in the labels before data arrives, and the value every converter returns
	 * for a code it has no case for.
	 */
	private final String N_A = "N/A";
	
	/* Box State */
	private final String ENABLED = "Enabled";
	
	private final String USER_DISABLED = "User Disabled";
	
	private final String RESTART = "Restart";
	
	private final String UNKNOWN = "Unknown";
	
	private final String INITIALIZATION = "Initialization";
	
	private final String CRITICAL_MALFUNCTION = "Critical Malfunction";
	
	private final String VERSION_VALIDATION = "Version Validation";
	
	/* Cause */
	private final String SC_POWER_UP = "Site Controller Power Up";

	/* Critical Malfunction for Fan, Switch, Power Supply */
	private final String CRITICAL_DISABLED = "Critical Malfunction";
	
	/* Major Malfunction for GPS, Fan, Switch, Power Supply */
	private final String MAJOR_DISABLED = "Major Malfunction";
	
	/* Minor Malfunction for GPS, Switch, Power Supply */
	private final String MINOR_DISABLED = "Minor Malfunction";

	/* Warning Disabled */
	private final String WARNING_DISABLED = "Warning Disabled";

	private final String NO_REASON = "No Reason";

	private final String USER_REQUESTED = "User Requested";

	private final String MULTIPLE_SC_WITH_SAME_NUMBER = "Multiple Site Controllers with same Number";

	private final String SC_CROSSLOAD_FAILURE = "SC Software Crossload Failure";
	
	private final String SC_CORRUPT_NVM = "NVM is corrupted";
	
	private final String SC_SOFTWARE_VER_MISMATCH ="Software Version Mismatch";
	
	private final String HW_FAILURE = "Hardware Failure";

	private final String SAT_NOT_VISIBLE = "Satellite Not Visible";

	private final String CONNECTIVITY_FAILURE = "Connectivity Failure";

	private final String PS_FAILURE = "Power Supply Failure";

	private final String FAN_FAILURE = "Fan Failure";

	private final String APPLY_SECURITY_FAILURE = "Apply Security Failure";
	
	/* Power Supply Causes */
	private final String PS_FAN_FAILURE = "PS Fan Failure";
	
	private final String PS_INPUT_VOLT = "Input Voltage Failure";
	
	private final String PS_BATTERY_TEMP = "Excessive Battery Temperature";
	
	private final String PS_BATTERY_VOLT = "Detected Battery Voltage Failure";
	
	private final String PS28_FAILURE = "28 Volt Line Failure";
	
	private final String PS_HW_FAILURE ="PS Hardware Failure";
	
	/**
	 * Compared case-insensitively in the single-argument realTimeUpdate to decide whether
	 * m_genericListener is notified.
	 */
	private final String ACTIVE="Active";

	private final String STANDBY="Standby";
	
	private final String NON_REDUNDANT ="Non Redundant";
	
	/* Global static objects */
   
	private static final CssLogger LOG=
		CssLogger.getCssLogger(SCSummitSiteControllerTab.class);
	
	/**
	 * Request-state selector; indexes 0, 1 and 2 hold Enabled, User Disabled and Restart, which
	 * map to request codes 2, 3 and 4 in both directions.
	 */
	public JComboBox m_scReqStateCbBox;
	
	/**
	 * Notified from the single-argument realTimeUpdate each time a status trap converts to Active;
	 * it is created in buildScreen, so it is null before that.
	 */
	public GenericListener m_genericListener;

	/**
	 * True while combo box changes come from the user. Code sets it false before selecting an item
	 * itself; initialize restores it at once, while the other paths leave it false until
	 * isSetRequired consumes it and re-arms it.
	 */
	private boolean m_userInitiated = true;
	
	private JLabel m_scNumberLbl,m_scStatusLbl,m_scNameLbl;
	
	/**
	 * Parent frame set in buildScreen; popupError shows a popup only while this frame is visible.
	 */
	private UIInternalFrame m_window;
		
	/**
	 * Instance used to build the index that getScReqState returns; null until
	 * updateSCInstanceNumReqState succeeds.
	 */
	private Integer m_scInstance;

	private ErrorPopup m_errPopup = new ErrorPopup();
	
	/**
	 * Receives raw status values from updateSCStatus, one history row per handled trap, and the
	 * text built by writeToFile.
	 */
	private SCSummitHistoryTab m_history;

	/**
	 * Reinitialized by convBoxStatus when the status is 2 or 3; the site tab is reinitialized only
	 * on 3.
	 */
	private SCSummitChannelTab m_channel;

	private SCSummitSiteTab m_site;
	
	/**
	 * Combo box index last confirmed by the device, which updateSCReqState restores when a set
	 * fails; -1 until the first successful updateSCInstanceNumReqState.
	 */
	private int m_originalIndex = -1;
	
	/**
	 * Set only by convBoxStatus: true for status 1, false for 2 and 3, and left unchanged for any
	 * other code.
	 */
	private boolean m_isDeviceActive = false;
	
	/**
	 * Reset to false at the start of every convBoxStateNumToName call and set true only for box
	 * state 2, so it follows the last box state converted, whether that came from polling or from
	 * a trap.
	 */
	private boolean m_isDeviceEnabled = false;
	
	/**
	 * @param history 
	 * @param site 
	 * @param channel 
    */
   public SCSummitSiteControllerTab(SCSummitHistoryTab history, SCSummitSiteTab site, SCSummitChannelTab channel) 
   {
	   // The GridBagLayout set below is what buildScreen's GridBagAdder calls add into; the three
	   // tabs are kept so that status changes and traps can be pushed to them.
	   LOG.enter("SCSummitSiteControllerTab",new Object[]{history,site,channel});
	   m_history = history;
	   m_site = site;
	   m_channel = channel;
	   setLayout(new GridBagLayout());
	   LOG.exit("SCSummitSiteControllerTab");
   }
   
   
   /**
    * Builds the Site Controller tab.
    * @param window This is the parent window whose handle is passed to subsequent screens. 
    * @param listener Reference to StatusBar Listener which is registered to add the tool tip text
    * info and any status updated for the components of that screen.
    */
   public void buildScreen(UIInternalFrame window, StatusBarListener listener)
   {
	   LOG.enter("buildScreen",new Object[]{window,listener});
      // Stored first so that popupError, which dereferences m_window, works for any update that
      // follows.
      m_window = window;
      JLabel l_label;
      
      // With its row count fixed at five, the GridLayout places the six components added below in
      // two columns across the first three rows and leaves the last two rows empty.
      JPanel l_scDetailsPnl = new JPanel();
      
      // Set the layout of the main panel
      l_scDetailsPnl.setLayout(new GridLayout(5,2));
        
      
      l_label = new JLabel(SC_NUMBER);
      l_label.setToolTipText("Site Controller Identification Number");
      l_scDetailsPnl.add(l_label);
      
      m_scNumberLbl = new JLabel(N_A);
      l_scDetailsPnl.add(m_scNumberLbl);
      
      JLabel l_nameLbl = new JLabel(OBJECT_NAME);
      l_nameLbl.setToolTipText("Name assigned to the Site Controller");
      
      JLabel l_statusLbl = new JLabel(STATUS);
      l_statusLbl.setToolTipText("Current Status of the Site Controller");
      
      
      m_scNameLbl = new JLabel(N_A);
      l_scDetailsPnl.add(l_nameLbl);
      l_scDetailsPnl.add(m_scNameLbl);
      
      
      m_scStatusLbl = new JLabel(N_A);
      l_scDetailsPnl.add(l_statusLbl);
      l_scDetailsPnl.add(m_scStatusLbl);
      
      GridBagAdder.add(this,
              l_scDetailsPnl, 0,0, 0, 0, 1,1, GridBagConstraints.WEST,GridBagConstraints.BOTH,0,0,0,0,0);
            
      JPanel l_userReqScStatePnl = new JPanel(new GridLayout(1,2)); 
      
      JLabel l_userReqScStateLbl = new JLabel(USER_REQ_SC_STATE);
      l_userReqScStateLbl
      	.setToolTipText("Set the state of Site Controller as per Users Request");
      l_userReqScStatePnl.add(l_userReqScStateLbl);
      
      m_genericListener = new GenericListener();
      
      // The trigger answers isSafeSelect with m_userInitiated. A selection made while code holds
      // the flag false is reported as not safe, and a user pick is reported as safe. The last
      // argument is the text given to SafeComboBox for confirming a change.
      m_scReqStateCbBox = new SafeComboBox(new SafeComboBoxTrigger(){
		 	/**
		 	  * @param oldValue 
		 	  * @param newValue 
		 	  * @return boolean
		 	  */
		 	 public boolean isSafeSelect(Object oldValue, Object newValue)
		 	 {
		 	 	 LOG.enter("isSafeSelect",new Object[]{oldValue,newValue});
		 		 LOG.exit("isSafeSelect",new Boolean(m_userInitiated));
		 		 return m_userInitiated;
		 	 }
		 	}, "Confirm Site Controller State change");
      
      // The order of these items fixes the index-to-code mapping used by
      // updateSCInstanceNumReqState, getScReqState and updateSCReqState; reordering them would
      // change which request code is sent.
      m_scReqStateCbBox.addItem(ENABLED);
      m_scReqStateCbBox.addItem(USER_DISABLED);
      m_scReqStateCbBox.addItem(RESTART);
      l_userReqScStatePnl.add(m_scReqStateCbBox);
  	 
      GridBagAdder.add(this,
              l_userReqScStatePnl, 0,1, 0, 0, 1,1, GridBagConstraints.WEST,GridBagConstraints.BOTH,0,0,0,0,0);
            
	Object[][] objectArray;

	// Row order is fixed: 0 Site Controller, 1 Fan, 2 Switch, 3 Power Supply, and 4 GPS in this
	// branch only. The update methods and realTimeUpdate write to these row numbers directly, so
	// row 4 exists only when isHpdsc() is true.
	if(SCSummitStatusPanel.isHpdsc() == true)
	{
		   	objectArray = new Object [][]
		    {
		        	{"Site Controller"," "," "},
		        	{"Fan"," "," "},
		        	{"Switch"," "," "},
		        	{"Power Supply"," "," "},
		        	{"GPS"," "," "}
		    };
	}else{
		   	objectArray = new Object [][]
		     {
		         	{"Site Controller"," "," "},
		         	{"Fan"," "," "},
		         	{"Switch"," "," "},
		         	{"Power Supply"," "," "}
		     };
	}
           
		    String[] header = {"Object Name","State","Cause"};
  		    DefaultTableModel tableModel=new DefaultTableModel(objectArray,header);
		    m_table = new CssJTable(tableModel);
		       
  		    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  		    // Disabling reordering keeps view columns 1 and 2 as State and Cause, because
  		    // setValueAt on the JTable takes view indexes.
  		    m_table.getTableHeader().setReorderingAllowed(false);
  		    m_table.setShowHorizontalLines(true); 
  		    m_table.setShowVerticalLines(true);
		
		JScrollPane l_tableScrollPane=new JScrollPane(m_table);
		
		// The table has only five rows so making the
		//SC Common observation for first 5 rows visible
		l_tableScrollPane.setPreferredSize(new Dimension(400,103));
		
		GridBagAdder.add(this, l_tableScrollPane, 0, 2,
		  0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
		  20, 0, 0, 0, 0);
		    
		// Each of these calls asks the editor of cell (0,0) for its component, casts it to
		// JTextField and disables the field that is returned. The cast throws ClassCastException
		// if that editor's component is not a JTextField.
		JTextField l_nameEditor = (JTextField)m_table.getCellEditor(0,0)
                .getTableCellEditorComponent(m_table,null,true,0,0);
		
		l_nameEditor.setEnabled(false);
		
		JTextField l_stateEditor = (JTextField)m_table.getCellEditor(0,0)
                .getTableCellEditorComponent(m_table,null,true,0,1);
		
		l_stateEditor.setEnabled(false);
		
		JTextField l_causeEditor = (JTextField)m_table.getCellEditor(0,0)
                .getTableCellEditorComponent(m_table,null,true,0,2);
		
		l_causeEditor.setEnabled(false);
		
		// The widths 120, 130 and 145 add up to 395 pixels, just inside the 400-pixel preferred
		// width of the scroll pane; with auto-resize off they are not stretched.
		for(int i=0;i < header.length;i++){
		if(i==0)
		{		
			m_table.getColumnModel().getColumn(i).setPreferredWidth(120);		
		}
		else if(i==1)
		{
			m_table.getColumnModel().getColumn(i).setPreferredWidth(130);	
		}				
		else if(i==2)
		{
			m_table.getColumnModel().getColumn(i).setPreferredWidth(145);	
		}
		}
   
      // Called only after the table exists, because initialize clears cells through m_table.
      initialize();
      
      listener.registerComponent(m_scReqStateCbBox, "Select State of Site Controller from the Drop down Combo Box" );
      
      LOG.exit("buildScreen");
   }
   
   /**
    * Resets the screen to its empty look: the labels show N/A, the selector shows Enabled, and
    * columns 1 and 2 of every row are blanked while column 0 keeps the object names. It
    * dereferences the labels, the combo box and the table, so buildScreen must have run.
    */
   public void initialize()
   {
	   LOG.enter("initialize");
	   
	   m_scNameLbl.setText(N_A);
	   m_scNumberLbl.setText(N_A);
	   m_scStatusLbl.setText(N_A);
	   
	   // The flag is held false around setSelectedIndex so that the trigger reports this reset as
	   // a code change, and it is restored right afterwards.
	   m_userInitiated = false;
	   
	   m_scReqStateCbBox.setSelectedIndex(0);
	   
	   m_userInitiated = true;
	   
	   // Blanks each cell with a single space, matching the initial table data.
	   for (int i =0; i < m_table.getRowCount(); i++)
		{
		   for (int j =1; j < m_table.getColumnCount(); j++)
			 m_table.setValueAt(" ",i,j);
		}
	   
	   LOG.exit("initialize");
   }
   
   /**
    * Handles the reply that holds the controller's instance, number, request state and name; only
    * element 0 of each array is read.
    */
   public void updateSCInstanceNumReqState(int status, Integer scInstance[], 
		   Integer scNumber[], Integer scReqState[], String objectName[])
   {
	   LOG.enter("updateSCInstanceNumReqState",new Object[]
	          {Integer.toString(status),scInstance,scNumber,scReqState,objectName});
	   // Status 0 means success. Any other value leaves the labels, the stored instance and the
	   // selection as they were and pops up an error.
	   if (status == 0)
	   {
		   m_scNameLbl.setText(objectName[0]);
		   //set the instance No
		   m_scInstance = scInstance[0];
		   //set the numbers
		   m_scNumberLbl.setText(scNumber[0].toString());
		   
		   // Left false after the selection below, so the first isSetRequired call afterwards
		   // returns false for this change and re-arms the flag.
		   m_userInitiated = false;
		   
		   // Request codes 2, 3 and 4 select Enabled, User Disabled and Restart; for example, code
		   // 3 selects index 1. Any other code leaves the selection unchanged.
		   switch(scReqState[0].intValue())
			{
				case 2:
					m_scReqStateCbBox.setSelectedIndex(0);
					break;
				case 3:
					m_scReqStateCbBox.setSelectedIndex(1);
					break;
				case 4:
					m_scReqStateCbBox.setSelectedIndex(2);
					break;
				default:
					break;
			}
		   // Records the current selection as the value to restore if a later set fails, even when
		   // an unmapped code left the selection unchanged.
		   m_originalIndex = m_scReqStateCbBox.getSelectedIndex();
	   }
	   else
	   {
		   LOG.error("updateSCInstanceNumReqState - Error in getting Site Controller " +
		   		"Number, Instance ID, Name, Req State");
		   // Every fetch failure on this screen uses this same error code; popupError shows it
		   // only while the window is visible.
		   popupError(-458756);  
	   }
	   LOG.exit("updateSCInstanceNumReqState");
}

	/**
	 * @return boolean
	 */
	public boolean isSetRequired()
	{
	   	// Reports whether the last combo change was made by the user and re-arms the flag. For
	   	// example, right after updateSCInstanceNumReqState the first call returns false and the
	   	// next one returns true.
	   	LOG.enter("isSetRequired");
		boolean wasUserInitiated = m_userInitiated;
		if(!m_userInitiated)
			m_userInitiated = true;
		LOG.exit("isSetRequired",new Boolean(wasUserInitiated));
		return wasUserInitiated;
	}

	/**
	 * @param result
	 * @param scEbbcInstance
	 * @param scEbbcNumber
	 * @param scObjectName
	 * @param scEbbcState
	 * @param scEbbcCause
	 */
	public void updateScCommonBox(int result,
			Integer[] scEbbcInstance, Integer[] scEbbcNumber,
			String[] scObjectName, Integer[] scEbbcState,
			Integer[] scEbbcCause)
	{
		// Only element 0 of the state and cause arrays is used; the instance, number and name
		// arrays are only logged.
		LOG.enter("updateScCommonBox",new Object[] {Integer.toString(result),
				scEbbcInstance,scEbbcNumber,
				scObjectName, scEbbcState, scEbbcCause});
		
		
		String l_boxState = null;
		String l_boxCause = null;
		
		// A non-zero result and a null state or cause both log an error and pop up the same error
		// code, leaving row 0 unchanged.
		if(result == 0)
		{
			if(scEbbcState[0] ==null || scEbbcCause[0] ==null)
			{
				LOG.error("updateScCommonBox - Error in getting Site Controller " +
						"State and Cause");
				popupError(-458756);  
			}
			else
			{
			   	//update the Java Table Model	
				l_boxState = convBoxStateNumToName((scEbbcState[0]).intValue());
				// The box-state conversion also updates m_isDeviceEnabled; for example, state 2
				// with cause 1 writes Enabled and No Reason into row 0 and sets the flag to true.
				m_table.setValueAt(l_boxState,0,1);
				l_boxCause = convBoxCauseNumToName((scEbbcCause[0]).intValue());
				m_table.setValueAt(l_boxCause,0,2);
			}
		}
		else
		{
			LOG.error("updateScCommonBox - Error in getting Site Controller " +
			"State and Cause");
			popupError(-458756);  
		}
		LOG.exit("updateScCommonBox");
		
	}

	/**
	 * @param result
	 * @param scEbbcInstance
	 * @param scEbbcNumber
	 * @param scObjectName
	 * @param scEbbcState
	 * @param scEbbcCause
	 */
	public void updateScCommonFan(int result,
			Integer[] scEbbcInstance,
			Integer[] scEbbcNumber, String[] scObjectName,
			Integer[] scEbbcState, Integer[] scEbbcCause)
	{
		// Follows the same pattern as updateScCommonBox but writes to row 1; for example, state 5
		// with cause 2 shows Major Malfunction and Hardware Failure.
		LOG.enter("updateScCommonFan",new Object[] {Integer.toString(result),
				scEbbcInstance,scEbbcNumber,
				scObjectName, scEbbcState, scEbbcCause});
		
		String l_fanState = null;
		String l_fanCause = null;
		
		if(result == 0)
		{
			if(scEbbcState[0] ==null || scEbbcCause[0] ==null)
			{
				LOG.error("updateScCommonFan - Error in getting Fan " +
						"State and Cause");
				popupError(-458756);  
			}
			else
			{
			   	//update the Java Table Model	
				l_fanState = convFanStateNumToName((scEbbcState[0]).intValue());
				m_table.setValueAt(l_fanState,1,1);
				l_fanCause = convFanCauseNumToName((scEbbcCause[0]).intValue());
				m_table.setValueAt(l_fanCause,1,2);
			}
		}
		else
		{
			LOG.error("updateScCommonFan - Error in getting Fan " +
			"State and Cause");
			popupError(-458756);  
		}
		LOG.exit("updateScCommonFan");
		
	}

	/**
	 * @param result
	 * @param scEbbcInstance
	 * @param scEbbcNumber
	 * @param scObjectName
	 * @param scEbbcState
	 * @param scEbbcCause
	 */
	public void updateScCommonGPS(int result,
			Integer[] scEbbcInstance,
			Integer[] scEbbcNumber, String[] scObjectName,
			Integer[] scEbbcState, Integer[] scEbbcCause)
	{
		// Writes to row 4, the GPS row, which buildScreen creates only when isHpdsc() is true;
		// otherwise it follows the same pattern as the other update methods.
		LOG.enter("updateScCommonGPS",new Object[] {Integer.toString(result),
				scEbbcInstance,scEbbcNumber,
				scObjectName, scEbbcState, scEbbcCause});
		
		String l_gpsState = null;
		String l_gpsCause = null;
		
		if(result == 0)
		{
			if(scEbbcState[0] ==null || scEbbcCause[0] ==null)
			{
				LOG.error("updateScCommonGPS - Error in getting GPS " +
						"State and Cause");
				popupError(-458756);  
			}
			else
			{
			   	//update the Java Table Model	
				l_gpsState = convGPSStateNumToName((scEbbcState[0]).intValue());
				m_table.setValueAt(l_gpsState,4,1);
				l_gpsCause = convGPSCauseNumToName((scEbbcCause[0]).intValue());
				m_table.setValueAt(l_gpsCause,4,2);
			}
		}
		else
		{
			LOG.error("updateScCommonGPS - Error in getting GPS " +
			"State and Cause");
			popupError(-458756);  
		}
		LOG.exit("updateScCommonGPS");
		
	}

	/**
	 * @param result
	 * @param scEbbsInstance
	 * @param scEbbsNumber
	 * @param scObjectName
	 * @param scEbbsState
	 * @param scEbbsCause
	 */
	public void updateScCommonSwitch(int result,
			Integer[] scEbbsInstance,
			Integer[] scEbbsNumber, String[] scObjectName,
			Integer[] scEbbsState, Integer[] scEbbsCause)
	{
		// Writes to row 2; for example, state 6 with cause 3 shows Minor Malfunction and
		// Connectivity Failure.
		LOG.enter("updateScCommonSwitch",new Object[] {Integer.toString(result),
				scEbbsInstance,scEbbsNumber,
				scObjectName, scEbbsState, scEbbsCause});
		
		String l_switchState = null;
		String l_switchCause = null;
		
		if(result == 0)
		{
			if(scEbbsState[0] ==null || scEbbsCause[0] ==null)
			{
				LOG.error("updateScCommonSwitch - Error in getting Switch " +
						"State and Cause");
				popupError(-458756);  
			}
			else
			{
			   	//update the Java Table Model	
				l_switchState = convSwitchStateNumToName((scEbbsState[0]).intValue());
				m_table.setValueAt(l_switchState,2,1);
				l_switchCause = convSwitchCauseNumToName((scEbbsCause[0]).intValue());
				m_table.setValueAt(l_switchCause,2,2);
			}
		}
		else
		{
			LOG.error("updateScCommonSwitch - Error in getting Switch " +
			"State and Cause");
			popupError(-458756);  
		}
		LOG.exit("updateScCommonSwitch");
		
	}

	/**
	 * @param result
	 * @param scEbbpInstance
	 * @param scEbbpNumber
	 * @param scObjectName
	 * @param scEbbpState
	 * @param scEbbpCause
	 */
	public void updateScCommonPwrSupply(int result,
			Integer[] scEbbpInstance,
			Integer[] scEbbpNumber, String[] scObjectName,
			Integer[] scEbbpState, Integer[] scEbbpCause)
	{
		// Writes to row 3; for example, state 7 with cause 6 shows Warning Disabled and 28 Volt
		// Line Failure.
		LOG.enter("updateScCommonPwrSupply",new Object[] {Integer.toString(result),
				scEbbpInstance,scEbbpNumber,
				scObjectName, scEbbpState, scEbbpCause});
		
		String l_pwrSplyState = null;
		String l_pwrSplyCause = null;
		
		if(result == 0)
		{
			if(scEbbpState[0] ==null || scEbbpCause[0] ==null)
			{
				LOG.error("updateScCommonPwrSupply - Error in getting Power Supply " +
						"State and Cause");
				popupError(-458756);  
			}
			else
			{
			   	//update the Java Table Model	
				l_pwrSplyState = convPwrSupplyStateNumToName((scEbbpState[0]).intValue());
				m_table.setValueAt(l_pwrSplyState,3,1);
				l_pwrSplyCause = convPwrSupplyCauseNumToName((scEbbpCause[0]).intValue());
				m_table.setValueAt(l_pwrSplyCause,3,2);
			}
		}
		else
		{
			LOG.error("updateScCommonPwrSupply - Error in getting Power Supply " +
			"State and Cause");
			popupError(-458756);  
		}
		LOG.exit("updateScCommonPwrSupply");
		
	}

	/**
	 * @param result
	 * @param scStatus
	 */
	public void updateSCStatus(int result, Integer scStatus)
	{
		LOG.enter("updateSCStatus",new Object[]{Integer.toString(result), scStatus});
		
		String l_scStatus = null;
		
		if (result == 0)
		{
			// convBoxStatus also updates m_isDeviceActive and may reinitialize the channel and
			// site tabs before the label changes.
			l_scStatus = convBoxStatus(scStatus);
			m_scStatusLbl.setText(l_scStatus);
			// The history tab receives the raw status code, not the converted text.
			m_history.updateSCStatus(result, scStatus);
			
		}
		else
		{
			LOG.error("updateSCStatus - Error in getting Site Controller Status");
			popupError(-458756);  
		}
		LOG.exit("updateSCStatus");
	}
	
	/**
	 * @return boolean
	 */
	public boolean isDeviceActive()
	{
	   	// Returns the value last set by convBoxStatus; it stays false until a status of 1 is
	   	// converted.
	   	LOG.enter("isDeviceActive");
		LOG.exit("isDeviceActive",new Boolean(m_isDeviceActive));
		return m_isDeviceActive;
	}
	
	public boolean isDeviceEnabled()
	{
	   	// Reflects only the last box state converted, so an unmapped box state makes this read
	   	// false.
	   	LOG.enter("isDeviceEnabled");
		LOG.exit("isDeviceEnabled",new Boolean(m_isDeviceEnabled));
		return m_isDeviceEnabled;
	}
	
	public Object[] getScReqState()
	{
		LOG.enter("getScReqState");
		Integer scReqState = null;
		Object[] result = null;
		
		// This is the inverse of the mapping in updateSCInstanceNumReqState: indexes 0, 1 and 2
		// give codes 2, 3 and 4.
		switch(m_scReqStateCbBox.getSelectedIndex())
		{
			case 0: scReqState = new Integer(2);
					break;
			case 1: scReqState = new Integer(3);
					break;
			case 2: scReqState = new Integer(4);
					break;
			default:
					break;
		}
		// The index is "." plus the instance. For example, instance 3 with Enabled selected gives
		// {".3", "2"}. m_scInstance is set only by a successful updateSCInstanceNumReqState; until
		// then there is no instance to address and null is returned.
		if (null == m_scInstance)
		{
			LOG.exit("getScReqState", null);
			return null;
		}
		String tableIndex = "." + m_scInstance;
		
		result = new Object[] {tableIndex, scReqState.toString()};
		
		LOG.exit("getScReqState", result);
		
		return result;
	}
	
	/**
	 * @param setStatus
	 */
	public void updateSCReqState(int setStatus)
	{
		// Called with the outcome of a set. A value of 0 accepts the current selection as the new
		// original; any other value pops up an error and restores the previous selection.
		LOG.enter("updateSCReqState",new Object[] {Integer.toString(setStatus)});
		
		if(setStatus != 0)
		{
			LOG.error("updateSCReqState - Error in setting User Requested State for Site Controller");
			popupError(-458757);
			// Held false so that the trigger treats the rollback as a code change, and it stays
			// false until isSetRequired re-arms it. If no request state was ever loaded,
			// m_originalIndex is -1 and setSelectedIndex(-1) clears the selection.
			m_userInitiated = false;
			m_scReqStateCbBox.setSelectedIndex(m_originalIndex);
		}
		else
			m_originalIndex = m_scReqStateCbBox.getSelectedIndex();
		LOG.exit("updateSCReqState");
	}
	
	/**
	 * @param time
	 * @param trapName
	 * @param state
	 * @param reason
	 * @param cause
	 */
	public void realTimeUpdate(String time, String trapName, String state, 
			String reason, String cause)
	{
		// Handles one trap. The row is chosen by which known substring trapName contains, and each
		// check is independent, so a name containing more than one of them would update every
		// matching row.
		LOG.enter("realTimeUpdate",new Object[] {time, trapName, state, reason, cause});
		String l_SCState = null;
		String l_SCCause = null;
		// If parsing fails, whichever value failed stays -1. No converter has a case for -1, so
		// that column and the history entry then show N/A.
		int scState =-1, scCause = -1;
		
		try 
		{
			scState = (new Integer(state)).intValue();
			scCause = (new Integer(cause)).intValue();
		} 
		catch (NumberFormatException excep) 
		{
			LOG.error("realTimeUpdate - Number Format Exception while processing the " +
					"Trap", excep);
		}
		
		// Writes row 0 and, through convBoxStateNumToName, also updates m_isDeviceEnabled.
		if(trapName.indexOf("scCommonBoxState") != -1 )
		{
			/*
			 * Table Model is updated with the new test values (State & Cause)
			 */
			l_SCState = convBoxStateNumToName(scState);
			m_table.setValueAt(l_SCState,0,1);
			l_SCCause = convBoxCauseNumToName(scCause);
			m_table.setValueAt(l_SCCause,0,2);
			/*
			 * The received trap is sent to the History tab with the corresponding
			 * State and Cause in order to add an entry there
			 */
			m_history.updateSCSummitHistoryTable(time, "Site Controller", 
					l_SCState, l_SCCause);
		}
		
		if(trapName.indexOf("scCommonFanState") != -1 )
		{
			/*
			 * Table Model is updated with the new test values (State & Cause)
			 */
			l_SCState = convFanStateNumToName(scState);
			m_table.setValueAt(l_SCState,1,1);
			l_SCCause = convFanCauseNumToName(scCause);
			m_table.setValueAt(l_SCCause,1,2);
			/*
			 * The received trap is sent to the History tab with the corresponding
			 * State and Cause in order to add an entry there
			 */
			m_history.updateSCSummitHistoryTable(time, "Fan", 
					l_SCState, l_SCCause);
		}
		
		// Writes row 4, which exists only in the table built when isHpdsc() is true.
		if(trapName.indexOf("scCommonGPSState") != -1 )
		{
			/*
			 * Table Model is updated with the new test values (State & Cause)
			 */
			l_SCState = convGPSStateNumToName(scState);
			m_table.setValueAt(l_SCState,4,1);
			l_SCCause = convGPSCauseNumToName(scCause);
			m_table.setValueAt(l_SCCause,4,2);
			/*
			 * The received trap is sent to the History tab with the corresponding
			 * State and Cause in order to add an entry there
			 */
			m_history.updateSCSummitHistoryTable(time, "GPS", 
					l_SCState, l_SCCause);
		}
		
		if(trapName.indexOf("scCommonSwitchState") != -1 )
		{
			/*
			 * Table Model is updated with the new test values (State & Cause)
			 */
			l_SCState = convSwitchStateNumToName(scState);
			m_table.setValueAt(l_SCState,2,1);
			l_SCCause = convSwitchCauseNumToName(scCause);
			m_table.setValueAt(l_SCCause,2,2);
			/*
			 * The received trap is sent to the History tab with the corresponding
			 * State and Cause in order to add an entry there
			 */
			m_history.updateSCSummitHistoryTable(time, "Switch", 
					l_SCState, l_SCCause);
		}
		
		if(trapName.indexOf("scCommonPwrSupplyState") != -1 )
		{
			/*
			 * Table Model is updated with the new test values (State & Cause)
			 */
			l_SCState = convPwrSupplyStateNumToName(scState);
			m_table.setValueAt(l_SCState,3,1);
			l_SCCause = convPwrSupplyCauseNumToName(scCause);
			m_table.setValueAt(l_SCCause,3,2);
			/*
			 * The received trap is sent to the History tab with the corresponding
			 * State and Cause in order to add an entry there
			 */
			m_history.updateSCSummitHistoryTable(time, "Power Supply", 
					l_SCState, l_SCCause);
		}
		LOG.exit("realTimeUpdate");
	}

	/**
	 * @param state
	 */
	public void realTimeUpdate(String state)
	{
	   // Handles a status trap whose state must be a decimal integer string; unlike
	   // updateSCStatus, it sends nothing to the history tab.
	   LOG.enter("realTimeUpdate",new Object[]{state});
		
		String l_SCStatus = null;
		
		try 
		{
			// A non-numeric state throws NumberFormatException here, before the label is touched,
			// so the label keeps its old text.
			l_SCStatus = convBoxStatus(new Integer(state));
		    m_scStatusLbl.setText(l_SCStatus);
		    
		    // Only an Active status notifies m_genericListener; Standby and Non Redundant instead
		    // reinitialize other tabs inside convBoxStatus.
		    if(l_SCStatus.equalsIgnoreCase(ACTIVE)){
		    	m_genericListener.notifyGuiListener();
		    }
		} 
		catch (NumberFormatException excep) 
		{
			LOG.error("realTimeUpdate - Number Format Exception while processing the Trap");
		}
		
		LOG.exit("realTimeUpdate");
		
	}
	
	
	
	/**
	 * @param scState
	 * @return String
	 */
	private String convBoxStateNumToName(int scState)
	{
		// Maps box states 1, 2, 3, 4, 5, 6 and 8 to text; 7 and any other code log an error and
		// return N/A. Because m_isDeviceEnabled is reset first, each call leaves it true only for
		// state 2.
		LOG.enter("convBoxStateNumToName",new Object[]{Integer.toString(scState)});
		String returnVal = N_A;
		m_isDeviceEnabled = false;
		
		switch(scState)
		{
			case 2:
				returnVal = ENABLED;
				m_isDeviceEnabled = true;
				break;
			case 3:
				returnVal = USER_DISABLED;
				break;
			case 4:
				returnVal = RESTART;
				break;
			case 5:
				returnVal = INITIALIZATION;
				break;
			case 6:
				returnVal = CRITICAL_MALFUNCTION;
				break;
			case 8:
				returnVal = VERSION_VALIDATION;
				break;
			case 1:
				returnVal = UNKNOWN;
				break;
			default:
				LOG.error("convBoxStateNumToName - Unexpected state was received: " + scState);
				break;
		}
		LOG.exit("convBoxStateNumToName",returnVal);
		return returnVal;
	}
	
	/**
	 * @param scCause
	 * @return String
	 */
	private String convBoxCauseNumToName(int scCause)
	{
		// Causes 1 to 4 and 6 to 8 have text; 5 and any other code log an error and return N/A.
		LOG.enter("convBoxCauseNumToName",new Object[]{Integer.toString(scCause)});
		String returnVal = N_A;
		
		switch(scCause)
		{
			case 1:
				returnVal = NO_REASON;
				break;
			
			case 2:
				returnVal = USER_REQUESTED;
				break;
			
			case 3:
				returnVal = SC_POWER_UP;
				break;
			
			case 4:
				returnVal = MULTIPLE_SC_WITH_SAME_NUMBER;
				break;	
				
			case 6:
				returnVal = SC_CROSSLOAD_FAILURE;
				break;

			case 7:
					returnVal = SC_CORRUPT_NVM;
					break;	
					
			case 8:
					returnVal = SC_SOFTWARE_VER_MISMATCH;
				break;
			
			default:
				LOG.error("convBoxCauseNumToName - Unexpected cause was received: "  + 
						scCause);
				break;
		}
		
		LOG.exit("convBoxCauseNumToName",returnVal);
		return returnVal;
	}
	
	private String convFanStateNumToName(int scState)
	{
		// Fan states map as 1 Unknown, 2 Enabled, 4 Critical Malfunction and 5 Major Malfunction;
		// other codes log an error and give N/A.
		LOG.enter("convFanStateNumToName",new Object[]{Integer.toString(scState)});
		String returnVal = N_A;
		
		switch(scState)
		{
			case 2:
				returnVal = ENABLED;
				break;
			case 5:
				returnVal = MAJOR_DISABLED;
				break;
			case 4:
				returnVal = CRITICAL_DISABLED;
				break;
			case 1:
				returnVal = UNKNOWN;
				break;
			default:
				LOG.error("convFanStateNumToName - Unexpected state was received: " + scState);
				break;
		}
		LOG.exit("convFanStateNumToName",returnVal);
		return returnVal;
	}
	
	private String convFanCauseNumToName(int scCause)
	{
		// Fan causes map as 1 No Reason and 2 Hardware Failure; other codes log an error and give
		// N/A.
		LOG.enter("convFanCauseNumToName",new Object[]{Integer.toString(scCause)});
		String returnVal = N_A;
		
		switch(scCause)
		{
			case 1:
				returnVal = NO_REASON;
				break;
			case 2:
				returnVal = HW_FAILURE;
				break;
			default:
				LOG.error("convFanCauseNumToName - Unexpected cause was received: "  + 
						scCause);
				break;
		}
		
		LOG.exit("convFanCauseNumToName",returnVal);
		return returnVal;
	}
	
	private String convGPSStateNumToName(int scState)
	{
		// GPS uses 6 for Minor Malfunction and 5 for Major Malfunction and has no critical state;
		// other codes log an error and give N/A.
		LOG.enter("convGPSStateNumToName",new Object[]{Integer.toString(scState)});
		String returnVal = N_A;
		
		switch(scState)
		{
			case 2:
				returnVal = ENABLED;
				break;
			case 6:
				returnVal = MINOR_DISABLED;
				break;
			case 5:
				returnVal = MAJOR_DISABLED;
				break;
			case 1:
				returnVal = UNKNOWN;
				break;
			default:
				LOG.error("convGPSStateNumToName - Unexpected state was received: "  + scState);
				break;
		}
		LOG.exit("convGPSStateNumToName",returnVal);
		return returnVal;
	}
	
	private String convGPSCauseNumToName(int scCause)
	{
		// Adds cause 3, Satellite Not Visible, to the two causes it shares with the fan.
		LOG.enter("convGPSCauseNumToName",new Object[]{Integer.toString(scCause)});
		String returnVal = N_A;
		
		switch(scCause)
		{
			case 1:
				returnVal = NO_REASON;
				break;
			case 2:
				returnVal = HW_FAILURE;
				break;
			case 3:
				returnVal = SAT_NOT_VISIBLE;
				break;
			default:
				LOG.error("convGPSCauseNumToName - Unexpected cause was received: " + scCause);
				break;
		}
		
		LOG.exit("convGPSCauseNumToName",returnVal);
		return returnVal;
	}
	private String convSwitchStateNumToName(int scState)
	{
		// Switch states are the GPS set plus 4, Critical Malfunction.
		LOG.enter("convSwitchStateNumToName",new Object[]{Integer.toString(scState)});
		String returnVal = N_A;
		
		switch(scState)
		{
			case 2:
				returnVal = ENABLED;
				break;
			case 6:
				returnVal = MINOR_DISABLED;
				break;
			case 5:
				returnVal = MAJOR_DISABLED;
				break;
			case 4:
				returnVal = CRITICAL_DISABLED;
				break;
			case 1:
				returnVal = UNKNOWN;
				break;
			default:
				LOG.error("convSwitchStateNumToName - Unexpected state was received: "  + 
						scState);
				break;
		}
		
		LOG.exit("convSwitchStateNumToName",returnVal);
		return returnVal;
	}
	
	private String convSwitchCauseNumToName(int scCause)
	{
		// Switch causes run from 1 to 6; for example, 4 gives Power Supply Failure and 6 gives
		// Apply Security Failure.
		LOG.enter("convSwitchCauseNumToName",new Object[]{Integer.toString(scCause)});
		String returnVal = N_A;
		
		switch(scCause)
		{
			case 1:
				returnVal = NO_REASON;
				break;
			case 2:
				returnVal = HW_FAILURE;
				break;
			case 3:
				returnVal = CONNECTIVITY_FAILURE;
				break;
			case 4:
				returnVal = PS_FAILURE;
				break;
			case 5:
				returnVal = FAN_FAILURE;
				break;
			case 6:
				returnVal = APPLY_SECURITY_FAILURE;
				break;
			default:
				LOG.error("convSwitchCauseNumToName - Unexpected cause was received: "  + 
						scCause);
				break;
		}
		
		LOG.exit("convSwitchCauseNumToName",returnVal);
		return returnVal;
	}
	
	private String convPwrSupplyStateNumToName(int scState)
	{
		// Power supply states are the switch set plus 7, Warning Disabled, which no other
		// converter maps.
		LOG.enter("convPwrSupplyStateNumToName",new Object[]{Integer.toString(scState)});
		String returnVal = N_A;
		
		switch(scState)
		{
			case 2:
				returnVal = ENABLED;
				break;
			case 6:
				returnVal = MINOR_DISABLED;
				break;
			case 5:
				returnVal = MAJOR_DISABLED;
				break;
			case 4:
				returnVal = CRITICAL_DISABLED;
				break;
			case 7:
				returnVal = WARNING_DISABLED;
				break;
			case 1:
				returnVal = UNKNOWN;
				break;
			default:
				LOG.error("convPwrSupplyStateNumToName - Unexpected state was received: "  + 
						scState);
				break;
		}
		
		LOG.exit("convPwrSupplyStateNumToName",returnVal);
		return returnVal;
	}
	
	private String convPwrSupplyCauseNumToName(int scCause)
	{
		// Power supply causes run from 1 to 7 and use the power-supply texts, not the shared
		// Hardware Failure text.
		LOG.enter("convPwrSupplyCauseNumToName",new Object[]{Integer.toString(scCause)});
		String returnVal = N_A;
		
		switch(scCause)
		{
			case 1:
				returnVal = NO_REASON;
				break;
			case 2:
				returnVal = PS_FAN_FAILURE;
				break;
			case 3:
				returnVal = PS_INPUT_VOLT;
				break;
			case 4:
				returnVal = PS_BATTERY_TEMP;
				break;
			case 5:
				returnVal = PS_BATTERY_VOLT;
				break;
			case 6:
				returnVal = PS28_FAILURE;
				break;
			case 7:
				returnVal = PS_HW_FAILURE;
				break;
			default:
				LOG.error("convPwrSupplyCauseNumToName - Unexpected cause was received: "  + 
						scCause);
				
				break;
		}
		LOG.exit("convPwrSupplyCauseNumToName",returnVal);
		return returnVal;
	}
	
	
	public void writeToFile()
	{
		// Builds a text summary from the current label and selector values and hands it to the
		// history tab's appendString. For example, number 5, status Active and Enabled selected
		// give four lines (object name, number, status and requested state) followed by two blank
		// lines.
		LOG.enter("writeToFile");
		
		StringBuffer strBuild = new StringBuffer();
		
		
		strBuild.append("Object Name: Site Controller")
			.append("\n")
			.append("Site Controller Number: ").append(m_scNumberLbl.getText())
			.append("\n");
		
		strBuild.append("Site Controller Status: ").append(m_scStatusLbl.getText())
			.append("\n");
		
		strBuild.append(USER_REQ_SC_STATE)
			.append(
				m_scReqStateCbBox.getSelectedItem()).append("\n");
				
		strBuild.append("\n")
			.append("\n");	
		
		m_history.appendString(strBuild.toString());
		
		LOG.exit("writeToFile");
	}
	
	private String convBoxStatus(Integer scStatus)
	{
		// Converts statuses 1, 2 and 3 to Active, Standby and Non Redundant, with side effects: 2
		// reinitializes the channel tab, 3 reinitializes both the channel and site tabs, and both
		// clear m_isDeviceActive. Other codes log an error, return N/A and leave m_isDeviceActive
		// unchanged.
		LOG.enter("convBoxStatus",new Object[]{scStatus});
		String returnVal = N_A;
		
		switch(scStatus.intValue())
		{
			case 1:
				m_isDeviceActive = true;
				returnVal = ACTIVE;
				break;
			case 2:
				m_isDeviceActive = false;
				m_channel.initialize();
				returnVal = STANDBY;
				break;
			case 3:
				m_isDeviceActive = false;
				m_channel.initialize();
				m_site.initialize();
				returnVal = NON_REDUNDANT;
				break;
			default:
				LOG.error("convBoxStatus - Unexpected status was received: " + 
						scStatus.intValue());
				break;
		}
		
		LOG.exit("convBoxStatus",returnVal);
		return returnVal;
	}
	
	private void popupError(int error)
	{
		// Callers log the failure themselves; this method only decides whether to show the popup,
		// and it relies on m_window having been set by buildScreen.
		LOG.enter("popupError",new Object[]{Integer.toString(error)});
	    if (m_window.isVisible())
		    m_errPopup.display(error);
		LOG.exit("popupError");
	}
	/**
	 * Created in buildScreen; initialize and every update method write through it, so none of them
	 * can run before buildScreen.
	 */
	private CssJTable m_table;
}
