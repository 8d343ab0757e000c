/*
 * Swing panel that shows one site's ID and name, its controller and channel status, a
 * user-requested site state and a state/cause table, and keeps them current from polled responses
 * and real-time traps. buildScreen must run before any other method, because it creates every
 * label, the combo box and the table, and stores the window that popupError checks; the
 * constructor only keeps the history tab. Polled responses arrive through the update methods. Each
 * takes a status where 0 means success and any other value raises an error popup. Traps arrive
 * through the two realTimeUpdate overloads, which also record rows in the history tab. The
 * m_userInitiated flag and m_originalIndex let programmatic combo box selections be told apart
 * from user choices and let a failed set be undone, while SCSummitStatusPanel.isHpdsc decides
 * whether the table has a Broadcast RNG Link row and whether Site Failsoft is offered.
 */
package css.device.sc_platform.scsummit.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.GridBagAdder;
import css.core.util.component.CssJTable;
import css.core.util.component.SafeComboBox;
import css.core.util.component.SafeComboBoxTrigger;
import css.core.util.popup.ErrorPopup;
import css.device.common.util.DeviceErrorCodes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import pnm.ui.UIInternalFrame;

public class SCSummitSiteTab extends JPanel implements CssConstants,DeviceErrorCodes
{
    private static final long serialVersionUID = 1L;

    private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitSiteTab.class);
	
    // Property Names & Values
    private final String SITE_ID = "Site ID: ";
    /**
     * These label texts are also the property names passed to the history table and the line
     * prefixes in writeToFile, so editing one changes those outputs as well.
     */
    private final String OBJECT_NAME = "Site Name: ";
    private final String ACTIVE_SITE_LINK = "Active Site Link: ";
    private final String ACTIVE_SITE_CONTROLLER ="Active Site Controller: ";
    private final String CURRENT_CONTROL_CHANNEL = "Current Control Channel: ";
    private final String USER_REQUESTED_SITE_STATE = "User Requested Site State: ";
    private final String N_A = "N/A";

    // Table Headers
    private final String[] COLUMNS = new String[]{"Object Name","State","Cause"};

    // Status, Cause Values for Site
    private static final String SITE_OFF ="Site OFF";
    private static final String SITE_TRUNKING = "Site Trunking";
    private static final String WIDE_TRUNKING = "Wide Trunking"; 
    private static final String UNKNOWN ="Unknown";
    private static final String SITE_FAILSOFT = "Site Failsoft";   
    private static final String SITE_TO_WIDE_TRANSITION = "Site To Wide Transition";
    /**
     * Maps the numeric site state reported by the device to display text; updateSiteStateCause
     * shows N/A for any key not listed, such as 41. The codes 21, 31, 51 and 71 are also the
     * values that the requested-state combo box is set from and encodes back to.
     */
    private static final Map SITE_STATE= new HashMap();
    static
    {
        SITE_STATE.put(new Integer(1), UNKNOWN); 
        SITE_STATE.put(new Integer(21),SITE_OFF);
        SITE_STATE.put(new Integer(31),SITE_FAILSOFT);
        SITE_STATE.put(new Integer(51),SITE_TRUNKING);
        SITE_STATE.put(new Integer(61), SITE_TO_WIDE_TRANSITION);
        SITE_STATE.put(new Integer(71), WIDE_TRUNKING);
    }
    private static final String NO_REASON = "No Reason";
    private static final String NO_VOICE_CHANNEL_PRESENT = "No Voice Channel Present";
    private static final String NO_CONTROL_CHANNEL_PRESENT = "No Control Channel Present";
    private static final String SITE_CONTROL_PATH_DOWN = "Site Control Path Down";
    private static final String USER_REQUESTED = "User Requested";
    private static final String  RECOVERY = "Recovery";
    private static final String NO_CORE_RP = "No Core Rendezvous Point";
    private static final String NO_HOME_CHANNEL_PRESENT = "No Home Channel Present";
    private static final String LAN_PROTOCOL_MISMATCH = "LAN Protocol Version Mismatch";
    /**
     * Cause codes for the Site row; unlisted codes such as 2, 3, 9 or 10 have no text and are
     * shown as N/A.
     */
    private static final Map SITE_CAUSE = new HashMap();
    static
    {
        SITE_CAUSE.put(new Integer(1), NO_REASON);
        SITE_CAUSE.put(new Integer(4), NO_VOICE_CHANNEL_PRESENT);
        SITE_CAUSE.put(new Integer(5), NO_CONTROL_CHANNEL_PRESENT);
        SITE_CAUSE.put(new Integer(6), SITE_CONTROL_PATH_DOWN);
        SITE_CAUSE.put(new Integer(7), USER_REQUESTED);
        SITE_CAUSE.put(new Integer(8), RECOVERY);
        SITE_CAUSE.put(new Integer(11),NO_CORE_RP);
        SITE_CAUSE.put(new Integer(12), NO_HOME_CHANNEL_PRESENT);
        SITE_CAUSE.put(new Integer(13), LAN_PROTOCOL_MISMATCH);
    }
    
    /**
     * State texts for the Broadcast RNG Link row, which is written only when the table was built
     * with that second row.
     */
    private static final Map BROADCAST_RNG_STATE = new HashMap();
    static
    {
        BROADCAST_RNG_STATE.put(new Integer(1), "Up");
        BROADCAST_RNG_STATE.put(new Integer(2), "Down");
        BROADCAST_RNG_STATE.put(new Integer(3), "Disabled");
    }

    private static final Map BROADCAST_RNG_CAUSE = new HashMap();
    static
    {
        BROADCAST_RNG_CAUSE.put(new Integer(1), NO_REASON);
        BROADCAST_RNG_CAUSE.put(new Integer(2), "Broadcast RNG Link Down");
        BROADCAST_RNG_CAUSE.put(new Integer(3), "User Disabled");
    }
    
    /**
     * An ASL or CCC value equal to this is shown as UNDEFINED by convAslValue and convCccValue
     * instead of as a number.
     */
    private static final int UNDEFINED = 127;
    
    // Alarm codes of the real-time traps
    private static final int ASC = 5;
    /**
     * Trap codes compared with the parsed trap string in the three-argument realTimeUpdate: 5
     * selects the Active Site Controller label, 3 the Active Site Link label and 4 the Current
     * Control Channel label.
     */
    private static final int ASL = 3;
    private static final int CCC = 4;
    
    // Label for Active SC,Active Site Link, Current Control Channel values
    private JLabel m_siteIdLbl,m_siteNameLbl,m_activeSiteLinkLbl,m_activeScLbl,m_cccLbl;
    //Table details for Site Attributes 
    private CssJTable m_voTable = null;
    /**
     * Starts disabled and is enabled only once updateSiteAslCccReqState has a successful response
     * to show.
     */
    public JComboBox m_userReqSiteStateCbBox;
    private UIInternalFrame m_window;
    // Stores Site instance.Required while setting the user requested state for site
    private Integer m_siteInstance;

    //Popup for displaying individual Errors
    private ErrorPopup m_errPopup = new ErrorPopup();
    /**
     * Receives every trap-driven history row and the writeToFile text, so it must be non-null
     * whenever those methods run.
     */
    private SCSummitHistoryTab m_history; 
    //Flag set to false so that whenever the combo box is updated programmatically,the values will not be written 
    private boolean m_userInitiated = true ;
    /**
     * Selection index last accepted from or by the device; -1 until the first requested-state
     * response, and the index that updateSiteReqState restores after a failed set.
     */
    private int m_originalIndex = -1;
	
    /**
     * Only keeps the history tab and sets the layout; no label, combo box or table exists until
     * buildScreen runs.
     */
    public SCSummitSiteTab(SCSummitHistoryTab historyTab)
    {
        LOG.enter("SCSummitSiteTab", new Object[]{historyTab});
       m_history = historyTab;
       //Set Grid Bag Layout
        setLayout(new GridBagLayout());
        LOG.exit("SCSummitSiteTab");
            
    }
	
    /**
     * Builds the ID/name pair, the status pairs, the requested-state combo box and the state/cause
     * table, each added to this panel through GridBagAdder, and keeps the window for popupError.
     */
    public void buildScreen(UIInternalFrame window, StatusBarListener statusBar)
    {
        LOG.enter("buildScreen",new Object[]{window, statusBar});
        m_window = window;
        //ID and Name of the Site
        JPanel site = new JPanel();
        // Two label/value rows: Site ID and Site Name.
        site.setLayout(new GridLayout(2,2));

        JLabel label;

        label = new JLabel(SITE_ID);
        label.setToolTipText("Identification Number of Site"); 
        m_siteIdLbl = new JLabel(N_A);
        site.add(label);site.add(m_siteIdLbl);

        label = new JLabel(OBJECT_NAME);
        label.setToolTipText("Name of the Site");
        m_siteNameLbl = new JLabel(N_A);
        site.add(label);site.add(m_siteNameLbl);

        GridBagAdder.add(this,site,0,0,0,0,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,15,0,0,0,0);

        // Panel with all status fields
        JPanel status = new JPanel();
        // Three label/value rows: active site controller, active site link and current control
        // channel.
        status.setLayout(new GridLayout(3,2));
        status.setBorder(BorderFactory.createTitledBorder(""));

        label = new JLabel(ACTIVE_SITE_CONTROLLER);
        label.setToolTipText("Number of Site Controller that is responsible for maintaining the Site Resources");	
        status.add(label);
        m_activeScLbl= new JLabel(N_A);
        status.add(m_activeScLbl);

        label =  new JLabel(ACTIVE_SITE_LINK);
        label.setToolTipText("Number of the Site Controller that receives information from Zone Controller");	
        status.add(label);
        m_activeSiteLinkLbl = new JLabel(N_A);
        status.add(m_activeSiteLinkLbl);

        label =  new JLabel(CURRENT_CONTROL_CHANNEL);
        label.setToolTipText("Channel number that is currently assigned as Control Channel at the Site");	
        status.add(label);
        m_cccLbl = new JLabel(N_A);
        status.add(m_cccLbl);

        GridBagAdder.add(this,status,0,1,0,0,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,5,0,0,0,0);
        //Check For HPDSC Status.Used for determining whether to display/not all Statuses
        boolean isHPDSC = SCSummitStatusPanel.isHpdsc();
        
        // Panel with requested site state 
        JPanel userState = new JPanel();
        userState.setLayout(new GridLayout(1,2));
        label  =  new JLabel(USER_REQUESTED_SITE_STATE);
        label.setToolTipText("Set the state of Site Controller per user's request");	
        userState.add(label);

        // The trigger answers with m_userInitiated, so code that clears the flag before changing
        // the selection makes the SafeComboBox see that change as not made by the user.
        m_userReqSiteStateCbBox = new SafeComboBox(new SafeComboBoxTrigger() {	
            public boolean isSafeSelect(Object source, Object trigger) 
            {
                LOG.enter("isSafeSelect",new Object[]{source,trigger});
                LOG.exit("isSafeSelect",m_userInitiated);
                return m_userInitiated;
            }
        }, "Confirm Site State change");
        // Kept disabled until a device value has been shown, so the user cannot pick a state
        // before the current one is known.
        m_userReqSiteStateCbBox.setEnabled(false);		
        // Item order fixes the index mapping in getSiteReqState: with all four items, indexes 0 to
        // 3 are Site OFF, Site Failsoft, Site Trunking and Wide Trunking; for HPDSC the Failsoft
        // item is absent and the later items move down by one.
        m_userReqSiteStateCbBox.addItem(SITE_OFF);
        // The combo box has Site Failsoft only for HPDMC
        if (!isHPDSC) m_userReqSiteStateCbBox.addItem(SITE_FAILSOFT);
        m_userReqSiteStateCbBox.addItem(SITE_TRUNKING);
        m_userReqSiteStateCbBox.addItem(WIDE_TRUNKING);
        userState.add(m_userReqSiteStateCbBox);
        GridBagAdder.add(this,userState,0,2,0,0,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,20,0,0,0,0);	
        statusBar.registerComponent(m_userReqSiteStateCbBox,"Select State of Site from the Drop down Combo Box");
    
        // Table to display the Site Attributes. 
        Object [][] profile = null;
        // Rows are addressed by position elsewhere: row 0 is always the Site, and row 1 exists
        // only when not HPDSC and holds the Broadcast RNG Link; the update methods and writeToFile
        // rely on this order.
        if (true == isHPDSC) {
            profile = new Object[][] { {"Site",N_A,N_A} };
        }else { // HPDMC - We will have an extra row for Broadcast RNG Link
            profile = new Object[][] { {"Site",N_A,N_A}, {"Broadcast RNG Link",N_A,N_A} };
        }
        DefaultTableModel model = new DefaultTableModel(profile,COLUMNS);
        m_voTable = new CssJTable(model);

        m_voTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_voTable.setShowGrid(true);
        m_voTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(m_voTable);
        scrollPane.setPreferredSize(new Dimension(400,80));

        GridBagAdder.add(this,scrollPane,0,3,0,0,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,20,0,0,0,0);
        // Set Cell to be Non-Editable
        // Also the cell should not be editable under any condition.
        // hence set Enabled to false 
        int[] widthArray = {120,130,145};
        // Each pass asks the editor of cell (0,0) for its component in column i and disables it,
        // with the cast assuming a JTextField as the default Object editor uses. It also sets the
        // widths 120, 130 and 145, which sum to 395 pixels, just under the 400-pixel scroll pane
        // width, and auto-resize is off so the columns keep them.
        for(int i=0;i< COLUMNS.length;i++)
        {
            ((JTextField) m_voTable.getCellEditor(0,0).getTableCellEditorComponent(m_voTable,null,true,0,i)).setEnabled(false);
            TableColumn col = m_voTable.getColumnModel().getColumn(i);
            col.setPreferredWidth(widthArray[i]);
        }
        LOG.exit("buildScreen");

    }
    
    /**
     * Returns every label and table cell to N/A and the combo box to its first item, disabled. The
     * flag is cleared around setSelectedIndex so the trigger sees a programmatic change, then set
     * back. Column 0 is skipped because it holds the fixed object names. m_siteInstance and
     * m_originalIndex keep their values.
     */
    public void initialize()
    {
        LOG.enter("initialize");
        m_siteNameLbl.setText(N_A);
        m_siteIdLbl.setText(N_A);
        m_activeSiteLinkLbl.setText(N_A);
        m_activeScLbl.setText(N_A);
        m_cccLbl.setText(N_A);
        m_userInitiated = false;
        m_userReqSiteStateCbBox.setEnabled(false);
        m_userReqSiteStateCbBox.setSelectedIndex(0);
        m_userInitiated = true;
        for(int i=1;i<m_voTable.getColumnCount();i++)
        {
            for(int j=0;j<m_voTable.getRowCount();j++)
            {
                m_voTable.setValueAt(N_A,j,i);
            }
        }
        LOG.exit("initialize");
    }

    // Update the State and Cause for Site Object.The states and Cause Values are as shown in SITE_STATE and SITE_CAUSE maps. 
    private String[] updateSiteStateCause(int state,int cause)
    {
        // Looks up both codes and writes them into row 0. For example, state 51 with cause 7 gives
        // Site Trunking and User Requested, while an unlisted code such as 41 shows N/A. The
        // returned pair is what realTimeUpdate records in the history.
        LOG.enter("updateSiteStateCause",new Object[]{Integer.toString(state),Integer.toString(cause)});
        String [] returnValue = new String[2]; 
        Integer val = new Integer(state);
        returnValue[0] = (String)SITE_STATE.get(val);
        if (null == returnValue[0]) returnValue[0] = N_A;
        m_voTable.setValueAt(returnValue[0],0,1);
        val = new Integer(cause);
        returnValue[1] = (String)SITE_CAUSE.get(val);
        if (null == returnValue[1]) returnValue[1] = N_A;
        m_voTable.setValueAt(returnValue[1],0,2);
        LOG.exit("updateSiteStateCause",returnValue);
        return returnValue;
    }
    
    // Update the State and Cause for Broadcast RNG Link Object. The values are given in maps BROADCAST_RNG_STATE & BROADCAST_RNG_CAUSE
    private String[] updateBroadcastRngStateCause(int state, int cause)
    {
        // Writes row 1 only when not HPDSC, since only then was that row built; otherwise it logs
        // and returns the pair of nulls unchanged. For example, state 2 with cause 2 gives Down
        // and Broadcast RNG Link Down.
        LOG.enter("updateBroadcastRngStateCause",new Object[]{Integer.toString(state),Integer.toString(cause)});
        String [] returnValue = {null, null}; 
        if (false == SCSummitStatusPanel.isHpdsc()) { // HPDMC only
            Integer val = new Integer(state);
            returnValue[0] = (String)BROADCAST_RNG_STATE.get(val);
            if (null == returnValue[0]) returnValue[0] = N_A;
            m_voTable.setValueAt(returnValue[0],1,1);
            val = new Integer(cause);
            returnValue[1] = (String)BROADCAST_RNG_CAUSE.get(val);
            if (null == returnValue[1]) returnValue[1] = N_A;
            m_voTable.setValueAt(returnValue[1],1,2);
        }
        else {
            LOG.error("updateBroadcastRngStateCause - This method is not supposed to be called if the device is HPD SC!");
        }
        LOG.exit("updateBroadcastRngStateCause", returnValue);
        return returnValue;
    }
    
    // Update Instance ID,Site ID,State and Cause
    public void updateSiteInstanceIdStateCause(int status,Integer [] id,Integer [] siteId,Integer [] state,Integer [] cause)
    {
        // Only the first element of each array is read. An empty array throws inside the try after
        // the earlier steps have run, so a missing state still leaves the instance and site ID
        // updated. The m_siteInstance stored here is what getSiteReqState needs before it can
        // build a set.
        LOG.enter("updateSiteInstanceIdStateCause",new Object[]{Integer.toString(status),id,siteId,state,cause});
        if(status == 0)
        {
            try {
                m_siteInstance = id[0];
                m_siteIdLbl.setText(siteId[0].toString());
                updateSiteStateCause(state[0].intValue(),cause[0].intValue());
            } catch (ArrayIndexOutOfBoundsException e){
                LOG.warn("Cannot read Instance ID, Site ID, Site State/Cause from the device.", e);
            }
        }
        else 
        {
            LOG.error("updateSiteInstanceIdStateCause - Error in getting Site Instance, Site ID, State and Cause fields");
            // On a nonzero status every field keeps its value; only the error popup is shown, and
            // only if the window is visible.
            popupError(-458754);
        }
        LOG.exit("updateSiteInstanceIdStateCause");
    }
    // Update ASL,CCC,requested state and Site Name
    public void updateSiteAslCccReqState(int status,Integer[] asl,Integer[] ccc,Integer [] reqState,String[] name)
    {
        // Fills the name, ASL and CCC labels and selects the requested state. The flag is cleared
        // before enabling and selecting and is not set back here, so the next isSetRequired call
        // returns false and restores it, and this programmatic selection is not taken as a user
        // request.
        LOG.enter("updateSiteAslCccReqState",new Object[]{Integer.toString(status),asl,ccc,reqState,name});
        if(status == 0)
        {
            try {
                m_siteNameLbl.setText(name[0]);
                int aslInt = asl[0].intValue();
                m_activeSiteLinkLbl.setText(convAslValue(aslInt));
                int cccInt = ccc[0].intValue();
                m_cccLbl.setText(convCccValue(cccInt));
                m_userInitiated = false;
                // Enable the User Requested State Combo Box after receiving the response for the requested state
                m_userReqSiteStateCbBox.setEnabled(true);
                // Codes match the SITE_STATE keys; any other code, such as 1 or 61, leaves the
                // current selection as it was. Code 31 is only logged on HPDSC because that combo
                // box has no Site Failsoft item.
                switch(reqState[0].intValue())
                {
                    case 21:
                        m_userReqSiteStateCbBox.setSelectedItem(SITE_OFF);
                    break;
                    case 31:
                        if(!SCSummitStatusPanel.isHpdsc())
                            m_userReqSiteStateCbBox.setSelectedItem(SITE_FAILSOFT);
                        else
                            // report an error to the log 
                            LOG.error("updateSiteAslCccReqState - SITE_FAILSOFT received for HPDSC");
                    break;
                    case 51:
                        m_userReqSiteStateCbBox.setSelectedItem(SITE_TRUNKING);
                    break;
                    case 71:
                        m_userReqSiteStateCbBox.setSelectedItem(WIDE_TRUNKING);
                    break;
                }
                // The selection just taken from the device becomes the baseline that
                // updateSiteReqState restores after a failed set.
                m_originalIndex = m_userReqSiteStateCbBox.getSelectedIndex();
            } catch (ArrayIndexOutOfBoundsException e){
                LOG.warn("Cannot read ASL, CCC, Requested State, Site Name from the device.", e);
            }
        }
        else 
        {
            LOG.error("updateSiteAslCccReqState - Error in getting Site Asl,CCC and Req State fields");
            popupError(-458754);
        }
        LOG.exit("updateSiteAslCccReqState");
    }
    
    // Update for Active SC at the Site. 
    public void updateSiteAsc(int status,String sc)
    {	
        // The text is shown as given; unlike ASL and CCC, no UNDEFINED conversion is applied.
        LOG.enter("updateSiteAsc",new Object[]{Integer.toString(status),sc});
        if(status  == 0)
            m_activeScLbl.setText(sc);
        else
        {
            LOG.error("updateSiteAsc - Error in getting Active Site Controller Field");
            popupError(-458756);
        }
        LOG.exit("updateSiteAsc");
    }
    
    // Update Broadcast RNG Params. This is used only for HPD MC SC
    public void updateBroadcastRngParams(int status, Integer[] state, Integer[] cause)
    {
        // Only the first element of each array is read; on HPDSC the call reaches
        // updateBroadcastRngStateCause, which only logs.
        LOG.enter("updateBroadcastRngParams", new Object[]{Integer.toString(status), state, cause});
        if (0 == status) {
            try {
                updateBroadcastRngStateCause(state[0].intValue(), cause[0].intValue());
            } catch (ArrayIndexOutOfBoundsException e){
                LOG.warn("Cannot read Broadcast RNG Link State/Cause from the device.");
            }
        }else{
            LOG.error("updateBroadcastRngParams - Error in getting Broadcast RNG Link State/Cause");
            popupError(-458754);
        }
        LOG.exit("updateBroadcastRngParams");
    }

    // Tells whether the requested state was changed by the user; resets the flag otherwise
    public boolean isSetRequired()
    {
        // Reads and resets in one step: a false flag is returned once and restored to true, so
        // only the first call after a programmatic selection reports no change.
        LOG.enter("isSetRequired");
        //check for value set by the user
        boolean changes = m_userInitiated;
        if(changes == false)    // Set done programatically
            m_userInitiated = true;
        LOG.exit("isSetRequired",changes);
        return changes;
    }
    // Build the parameters for setting the User Requested State
    public Object[] getSiteReqState()
    {
        // Worked mapping: with all four items, index 2 gives 51. For HPDSC the list is Site OFF,
        // Site Trunking, Wide Trunking, so index 1 becomes 2 and gives 51, index 2 becomes 3 and
        // gives 71, and index 0 gives 21 in both cases.
        LOG.enter("getSiteReqState");
        Object[] setReq = null;
        Integer userState = null;
        int selectedIndex = m_userReqSiteStateCbBox.getSelectedIndex();
        if(SCSummitStatusPanel.isHpdsc() && selectedIndex > 0) {
            selectedIndex++; // skip Site Failsoft, which the HPDSC combo box does not list
        }
        switch(selectedIndex)
        {
            case 0:userState = new Integer(21);
                break;
            case 1:userState = new Integer(31);
                break;
            case 2:userState = new Integer(51);
                break;
            case 3:userState = new Integer(71);
        }
        // The instance is sent with a leading dot beside the state code. For example, instance 2
        // and Site Trunking give {".2", "51"}. m_siteInstance is only set by
        // updateSiteInstanceIdStateCause; until that response arrives no set is built and null is
        // returned.
        if (null == m_siteInstance)
        {
            LOG.exit("getSiteReqState", null);
            return null;
        }
        setReq = new Object[] {"." + m_siteInstance.toString(),userState.toString()};
        LOG.exit("getSiteReqState",setReq);
        return setReq;		
    }
	
    public void updateSiteReqState(int result)
    {
        // Takes the device's answer to a set. On failure the flag is cleared before the box moves
        // back to m_originalIndex, so the revert counts as programmatic; if no response has set a
        // baseline yet the index is -1, which clears the selection in Swing. On success the
        // current index becomes the new baseline.
        LOG.enter("updateSiteReqState",new Object[]{Integer.toString(result)});
        if(result != 0)
        {
            LOG.error("updateSiteReqState - Error in setting User Requested State for Site");
            popupError(-458755);
            m_userInitiated = false;
            m_userReqSiteStateCbBox.setSelectedIndex(m_originalIndex);
        }
        else 
            m_originalIndex =m_userReqSiteStateCbBox.getSelectedIndex();
        LOG.exit("updateSiteReqState");
    }
    
    // RealTime Update as and when Traps are received
    public void realTimeUpdate(String trap ,String value,String time)
    {
        // Handles traps for the three status labels. The trap string must parse as a whole number,
        // and the value is trimmed, so " 2 " is shown as 2. That same text is recorded in the
        // history with the label text as the property name. A non-numeric trap is logged, and no
        // label changes.
        LOG.enter("realTimeUpdate",new Object[]{trap,value,time});
        int objectType = -1;
        String extraErrorText = "";
        try 
        {
            Integer intTrap = new Integer(trap);
            String modifiedValue = value.trim();
            if(intTrap == ASC)
            {
                m_activeScLbl.setText(modifiedValue);
                m_history.updateSCSummitHistoryTable(time,"Site",ACTIVE_SITE_CONTROLLER,m_activeScLbl.getText());
            }        
            else if(intTrap == ASL)
            {
                m_activeSiteLinkLbl.setText(modifiedValue);
                m_history.updateSCSummitHistoryTable(time,"Site",ACTIVE_SITE_LINK,m_activeSiteLinkLbl.getText());
            }
            else if(intTrap == CCC)
            {
                m_cccLbl.setText(modifiedValue);
                m_history.updateSCSummitHistoryTable(time,"Site",CURRENT_CONTROL_CHANNEL,m_cccLbl.getText());
            }
            else 
                LOG.warn("realTimeUpdate - Alarm code Does not match. Discard the trap.");
       } catch (NumberFormatException e) {
            LOG.error("realTimeUpdate - Number Format Exception while processing the Trap ", e);
       }
       LOG.exit("realTimeUpdate");
    }           

    public void realTimeUpdate(String timeStamp, String name, String value, String reason, String causeValue)
    {
        // Handles state/cause traps for the table. The kind is chosen by substring of name: a name
        // containing SiteState updates row 0, one containing dscBcstRngLinkState updates row 1,
        // and any other name only logs a warning.
        LOG.enter("realTimeUpdate",new Object[]{timeStamp,name,value,reason,causeValue});
        // If parsing fails, the values not yet parsed stay -1. That is not a key in the maps, so
        // the table shows N/A. For example, a valid value with an unparsable causeValue gives a real
        // state with an N/A cause.
        int state = -1, cause = -1;
        try {
            state = new Integer(value).intValue();
            cause = new Integer(causeValue).intValue();
        } catch (NumberFormatException e){
            LOG.error("realTimeUpdate - Number Format Exception while processing the Trap", e);
        }
        String[] result = null;
        String objectName = null;
        if(name.indexOf("SiteState") > -1){
            objectName = "Site";
            result = updateSiteStateCause(state,cause);
        }else if (name.indexOf("dscBcstRngLinkState") > -1){ // only for HPDMC
            objectName = "Broadcast RNG Link";
            result = updateBroadcastRngStateCause(state,cause);
        }
        else {
            LOG.warn("Cannot recognize trap type: " + name);
        }
        // Record the change in the history when the trap was recognized
        if (result != null && objectName != null) {
            m_history.updateSCSummitHistoryTable(timeStamp,objectName,result[0],result[1]);
        }
        LOG.exit("realTimeUpdate");
    }
    
    private String convAslValue(int value)
    {
        // 127 becomes UNDEFINED, and any other value is shown in decimal, so 3 gives 3; the
        // initial N/A is always replaced.
        LOG.enter("convAslValue",new Object[]{Integer.toString(value)});
        String returnValue = N_A;
        if(value == UNDEFINED)
            returnValue = "UNDEFINED";
        else
            returnValue = new Integer(value).toString();
        LOG.exit("convAslValue",returnValue);
        return returnValue;
    }
    
    private String convCccValue(int value)
    {
        // Same conversion as convAslValue: 127 gives UNDEFINED, and other values are shown in
        // decimal.
        LOG.enter("convCccValue",new Object[]{Integer.toString(value)});
        String returnValue = N_A;
        if(value == UNDEFINED)
            returnValue = "UNDEFINED";
        else
            returnValue = new Integer(value).toString();
        LOG.exit("convCccValue");
        return returnValue;
    }
    
    public void writeToFile()
    {
        // Builds a plain-text snapshot of the tab and appends it to the history tab, followed by
        // two empty lines that separate it from the next snapshot. The RNG rows are read only when
        // not HPDSC, and this must match the value seen by buildScreen, because a one-row table
        // has no row 1.
        LOG.enter("writeToFile");
        String text = "Object Name: Site\n";
        text = text + SITE_ID + m_siteIdLbl.getText() + "\n";
        text = text + OBJECT_NAME + m_siteNameLbl.getText() + "\n";
        text = text + "Site State: " + m_voTable.getValueAt(0,1) + "\n";
        text = text + "Site Cause: " + m_voTable.getValueAt(0,2) + "\n";
        text = text + ACTIVE_SITE_LINK + m_activeSiteLinkLbl.getText() + "\n";
        text = text + ACTIVE_SITE_CONTROLLER + m_activeScLbl.getText() + "\n";
        text = text + CURRENT_CONTROL_CHANNEL + m_cccLbl.getText() + "\n";
        text = text + USER_REQUESTED_SITE_STATE + m_userReqSiteStateCbBox.getSelectedItem() + "\n";
        if (false == SCSummitStatusPanel.isHpdsc()) { // HPDMC only
            text = text + "Broadcast RNG Link State: " + m_voTable.getValueAt(1,1) + "\n";
            text = text + "Broadcast RNG Link Cause: " + m_voTable.getValueAt(1,2) + "\n";
        }
        m_history.appendString(text + "\n" + "\n");
        LOG.exit("writeToFile");
    }
    
    // create an error popUp with the given errorId
    private void popupError(int errorId)
    {
        LOG.enter("popupError",new Object[]{Integer.toString(errorId)});
        // The popup appears only while the window stored by buildScreen is visible; otherwise the
        // caller's log entry is the only record of the error.
        if(m_window.isVisible() == true)
        {
            m_errPopup.display(errorId);
        }
        LOG.exit("popupError");
    }
}
