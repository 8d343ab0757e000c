package css.device.sc_platform.ssc.screens;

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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIInternalFrame;

public class SiteControllerTab extends JPanel implements CssConstants,
    DeviceErrorCodes
{
    private static final long serialVersionUID = 7673785552188591364L;
    private static final CssLogger LOG = CssLogger
        .getCssLogger(SiteControllerTab.class);
    /**
     * Platform codes accepted by updateScSitePlatType. Every other value, including 2, is handled
     * as an error.
     */
    private static final Integer MSC_ON_OTHER = new Integer(1);
    private static final Integer MSC_ON_GCP8000 = new Integer(3);
    /**
     * The model of this tab's table. Each buildScreen call replaces it with a new two-row model.
     */
    private DefaultTableModel m_oTableDataModel = null;
    /**
     * These row indexes follow the order of the data rows in buildScreen. Row 2 exists only after
     * updateScSitePlatType has added it.
     */
    private static final int SITE_CONTROLLER_ROW = 0;
    private static final int FAN_ROW = 1;
    private static final int REFERENCE_SERVICE_ROW = 2;
    /**
     * A row count of 3 tells initialize that the Reference Service row is present.
     */
    private static final int ROW_COUNT_FOR_MSC_ON_GCP8000 = 3;
    private static final String SC_NUMBER = "Site Controller No: ";
    private static final String OBJECT_NAME = "Site Controller Name: ";
    private static final String STATUS = "Status: ";
    private static final String USER_REQ_SC_STATE = 
        "User Requested Site Controller State: ";
    private static final String USER_REQ_SC_TOOLTIP = 
        "Set the state of Site Controller as per Users Request";
    private static final String N_A = "N/A";
    private static final String ENABLED = "Enabled";
    private static final String USER_DISABLED = "User Disabled";
    private static final String RESTART = "Restart";
    private static final String UNKNOWN = "Unknown";
    private static final String CRITICAL_DISABLED = "Critical Failed";
    private static final String MAJOR_DISABLED = "Major Failed";
    private static final String INITIALIZATION = "Initialization";
    private static final String CRITICAL_MALFUNCTION = "Critical Malfunction";
    private static final String SOFTWARE_DOWNLOAD = "Software Download";
    private static final String VERSION_VALIDATION = "Version Validation";
    private static final String NO_REASON = "No Reason";
    private static final String USER_REQUESTED = "User Requested";
    private static final String SITE_CONTROLLER_POWER_UP 
                                    = "Site Controller Power Up";
    private static final String MULTIPLE_SC_WITH_SAME_NUMBER
                                = "Multiple Site Controllers with same Number";
    private static final String SOFTWARE_DOWNLOAD_MANAGER
                                = "Software Download Manager Action";
    private static final String SC_CROSSLOAD_FAILURE
                                = "SC Software Crossload Failure";
    private static final String HW_FAILURE = "Hardware Failure";
    private static final String ACTIVE = "Active";
    private static final String STANDBY = "Standby";
    private static final String NON_REDUNDANT = "Non Redundant";
    private static final String EXT_REFERENCE_MISSING = "External Reference Missing";
    private static final String INVALID_REFERENCE_ID = "Invalid Reference ID";
    /**
     * Reference Service codes are looked up here rather than through a switch. A code with no
     * entry yields null, and that null is written into the table cell.
     */
    private static final Map REF_SERV_CAUSE = new HashMap();
    private static final String MAJOR_MALFUNCTION = "Major Malfunction";
    private static final String UNCONFIGURED = "Unconfigured";
    private static final Map REF_SERV_STATE;
    static
    {
        REF_SERV_CAUSE.put(new Integer(1), NO_REASON);
        REF_SERV_CAUSE.put(new Integer(2), EXT_REFERENCE_MISSING);
        REF_SERV_CAUSE.put(new Integer(3), INVALID_REFERENCE_ID);
        REF_SERV_STATE = new HashMap();
        REF_SERV_STATE.put(new Integer(1), UNKNOWN);
        REF_SERV_STATE.put(new Integer(2), ENABLED);
        REF_SERV_STATE.put(new Integer(5),MAJOR_MALFUNCTION);
        REF_SERV_STATE.put(new Integer(10),UNCONFIGURED);
    }
    
    /*
     * compoents declarations
     */
    public JComboBox m_scReqStateCbBox;
    public GenericListener m_genericListener;
    private CssJTable m_table;
    /**
     * Consulted by the combo box trigger. It is set to false around selections the code makes
     * itself, so those are not treated as user requests; isSetRequired turns it back to true.
     */
    private boolean m_userInitiated = true;
    private JLabel m_scNumberLbl;
    private JLabel m_scStatusLbl;
    private JLabel m_scNameLbl;
    private UIInternalFrame m_window;
    private Integer m_scInstance;
    private ErrorPopup m_errPopup = new ErrorPopup();
    private HistoryTab m_history;
    private ChannelTab m_channel;
    private SubsiteTab m_subsite;
    private SiteTab m_site;
    private int m_originalIndex = -1;
    private boolean m_isDeviceActive = false;
    private boolean m_isDeviceEnabled = false;
    private boolean m_isMscOnGcp8000 = false;
    

    /**
     * Constructor for SiteControllerTab
     *
     */
    public SiteControllerTab(
        final HistoryTab historyTab
        , final SiteTab siteTab
        , final ChannelTab channelTab
        , final SubsiteTab subsiteTab)
    {
        // Only the neighbouring tabs are stored here. Components, the table model and the listener
        // are created later in buildScreen.
        LOG.enter("SiteControllerTab", new Object[]
        { historyTab, siteTab, channelTab, subsiteTab });
        setLayout(new GridBagLayout());
        m_history = historyTab;
        m_site = siteTab;
        m_channel = channelTab;
        m_subsite = subsiteTab;
        LOG.exit("SiteControllerTab");
    }
    

    /**
     * To display structure under "Site Controller" tab.
     */
    public void buildScreen(UIInternalFrame window, StatusBarListener statusBar)
    {
        LOG.enter("buildScreen", new Object[]
        { window, statusBar });
        m_window = window;
        JPanel upperPanel = new JPanel();
        // The panel has three rows of label/value pairs, filled left to right. The add order below
        // therefore decides which value sits beside which caption.
        upperPanel.setLayout(new GridLayout(3, 2));
        JLabel scNumberLbl = new JLabel(SC_NUMBER);
        scNumberLbl.setToolTipText("Site Controller Identification Number");
        JLabel objectNameLbl = new JLabel(OBJECT_NAME);
        objectNameLbl.setToolTipText("Name assigned to the Site Controller");
        JLabel scStatusLbl = new JLabel(STATUS);
        scStatusLbl.setToolTipText("Current Status of the Site Controller");

        // Each value label starts as "N/A". initialize later sets it back to that text.
        m_scNumberLbl = new JLabel(N_A);
        upperPanel.add(scNumberLbl);
        upperPanel.add(m_scNumberLbl);
        m_scNameLbl = new JLabel(N_A);
        upperPanel.add(objectNameLbl);
        upperPanel.add(m_scNameLbl);
        m_scStatusLbl = new JLabel(N_A);
        upperPanel.add(scStatusLbl);
        upperPanel.add(m_scStatusLbl);

        GridBagAdder.add(
            this
            , upperPanel
            , 0
            , 0
            , 0.0
            , 0.0
            , 1
            , 1
            , GridBagConstraints.WEST
            , GridBagConstraints.HORIZONTAL
            , 0
            , 0
            , 0
            , 0
            , 0);

        JPanel middlePanel = new JPanel(new GridLayout(1, 2));
        JLabel usrReqStateLbl = new JLabel(USER_REQ_SC_STATE);
        usrReqStateLbl.setToolTipText(USER_REQ_SC_TOOLTIP);
        middlePanel.add(usrReqStateLbl);
        // Created here and not in the constructor, so it is null until buildScreen runs.
        m_genericListener = new GenericListener();
        SafeComboBoxTrigger trigger = new SafeComboBoxTrigger()
        {
            public boolean isSafeSelect(Object src, Object evt)
            {
                LOG.enter("isSafeSelect", new Object[]
                { src, evt });
                LOG.exit("isSafeSelect", Boolean.valueOf(m_userInitiated));
                return m_userInitiated;
            }
        };
        String promptText = "Confirm Site Controller State change";
        // The trigger above is what lets programmatic selections skip the confirmation prompt.
        m_scReqStateCbBox = new SafeComboBox(trigger, promptText);
        // The item order must stay Enabled, User Disabled, Restart. Both the request-state code
        // mapping and getScReqState rely on these indexes.
        m_scReqStateCbBox.addItem(ENABLED);
        m_scReqStateCbBox.addItem(USER_DISABLED);
        m_scReqStateCbBox.addItem(RESTART);
        
        middlePanel.add(m_scReqStateCbBox);
        GridBagAdder.add(
            this
            , middlePanel
            , 0
            , 1
            , 0.0
            , 0.0
            , 1
            , 1
            , GridBagConstraints.WEST
            , GridBagConstraints.HORIZONTAL
            , 0
            , 0
            , 0
            , 0
            , 0);
            
        statusBar.registerComponent(m_scReqStateCbBox
            ,"Select State of Site Controller from the Drop down Combo Box");
        
        // The Reference Service row is not built here. updateScSitePlatType adds it when the
        // platform is GCP8000.
        Object[][] data =
        {
                { "Site Controller", " ", " " },
                { "Fan", " ", " " }
        };

        String[] columns =
        {
                "Object Name",
                "State",
                "Cause" 
        };

        m_oTableDataModel = new DefaultTableModel(data, columns);
        m_table = new CssJTable(m_oTableDataModel);
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Don't allow dragging columns to move things.
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.setShowHorizontalLines(true);
        m_table.setShowVerticalLines(true);

        JScrollPane scrollPane = new JScrollPane(m_table);
        // With auto resize off, the column widths set below add up to 120 + 130 + 145 = 395. That
        // fits inside the 400-pixel preferred width.
        scrollPane.setPreferredSize(new Dimension(400, 103));
        GridBagAdder.add(
            this
            , scrollPane
            , 0
            , 2
            , 0.0
            , 0.0
            , 1
            , 1
            , GridBagConstraints.WEST
            , GridBagConstraints.HORIZONTAL
            , 20
            , 0
            , 0
            , 0
            , 0);

        // The text field editors of the first row's cells
        // shall always be disabled.

        JTextField table0Comp = (JTextField) m_table.getCellEditor(0, 0)
            .getTableCellEditorComponent(m_table, null, true, 0, 0);
        table0Comp.setEnabled(false);

        table0Comp = (JTextField) m_table.getCellEditor(0, 0)
            .getTableCellEditorComponent(m_table, null, true, 0, 1);
        table0Comp.setEnabled(false);

        table0Comp = (JTextField) m_table.getCellEditor(0, 0)
            .getTableCellEditorComponent(m_table, null, true, 0, 2);
        table0Comp.setEnabled(false);
         
        for (int i = 0; i < columns.length; i++)
        {
            if (i == 0)
            {
                m_table.getColumnModel().getColumn(i).setPreferredWidth(120);
            }
            else if (i == 1)
            {
                m_table.getColumnModel().getColumn(i).setPreferredWidth(130);
            }
            else if (i == 2)
            {
                m_table.getColumnModel().getColumn(i).setPreferredWidth(145);
            }
        }

        // This fills every State and Cause cell with "N/A" and clears any request flag left over
        // from a programmatic selection.
        initialize();

        LOG.exit("buildScreen");
    }
    
    
    /**
     * To initialize all the components in the panel
     */
    public void initialize()
    {
        LOG.enter("initialize");
        m_scNameLbl.setText(N_A);
        m_scNumberLbl.setText(N_A);
        m_scStatusLbl.setText(N_A);
        
        // set the selected index without the user
        m_userInitiated = false;
        m_scReqStateCbBox.setSelectedIndex(0);
        m_userInitiated = true;

        // If there is a 3rd row in the table, it should be deleted
        if (ROW_COUNT_FOR_MSC_ON_GCP8000 == m_oTableDataModel.getRowCount())
        {
            m_oTableDataModel.removeRow(REFERENCE_SERVICE_ROW);
        }
        
        // Initialize the table
        for (int i = 0; i < m_table.getRowCount(); i++)
        {
            // Column 0 holds the fixed object names, so only the State and Cause columns are
            // reset.
            for (int j = 1; j < m_table.getColumnCount(); j++)
            {
                m_table.setValueAt(N_A, i, j);
            }
        }
        LOG.exit("initialize");
    }

    /**
     * description: Method called when Get Request response is received for the
     *              Site Controller instance, number, requested state and
     *              object name.
     * @param errorCode
     *                   This is the error code for Getting the parameters. 0
     *                   is success otherwise failure.
     * @param instances
     *                    This is of Integer array.
     *                    This is the array received from the get request.
     * @param numbers
     *                   This is of Integer array.
     *                   This is the array received from the get request.
     * @param reqStates
     *                    This is of Integer array.
     *                    This is the array received from the get request.
     * @param names
     *                    This is of String array.
     *                    This is the array received from the get request.
     */
    public void updateSCInstanceNumReqState(final int errorCode,
        final Integer[] instances, final Integer[] numbers,
        final Integer[] reqStates, final String[] names)
    {
        LOG.enter("updateSCInstanceNumReqState", new Object[]
        { Integer.toString(errorCode), instances, numbers, reqStates, names });
        if (errorCode == 0)
        {
            // set the values for scNameLbl, scNumberLbl and
            // scReqStateCbBox
            m_scNameLbl.setText(names[0]);
            m_scInstance = instances[0];
            m_scNumberLbl.setText(numbers[0].toString());
            // The flag stays false after this method returns. The selection below is reported as
            // not user-initiated until isSetRequired is next called.
            m_userInitiated = false;
            // Only element 0 of each array is used. Codes 2, 3 and 4 map to indexes 0, 1 and 2,
            // the reverse of getScReqState. Any other code keeps the current selection.
            switch (reqStates[0].intValue())
            {
            case 2:
            {
                m_scReqStateCbBox.setSelectedIndex(0);
                break;
            }
            case 3:
            {
                m_scReqStateCbBox.setSelectedIndex(1);
                break;
            }
            case 4:
            {
                m_scReqStateCbBox.setSelectedIndex(2);
                break;
            }
            default:
            {
                break;
            }
            }
            // This is the baseline that updateSCReqState restores if a later set request fails.
            m_originalIndex = m_scReqStateCbBox.getSelectedIndex();

        }
        else
        {
            // Error for the Get Request from Site Controller
            LOG.error("updateSCInstanceNumReqState - Error in getting "
                + "Site Controller Number, Instance ID, Name, Req State");
            popupError(-458756);
        }
        LOG.exit("updateSCInstanceNumReqState");
    }


    /**
     * This method returns a boolean value indicating whether set packet is
     * to be sent to the agent. It returns true if user initiated the action
     * by changing the Administrative State.
     * @return boolean - value indicating whether set packet is to be sent to 
     * the agent. It returns true if user has initiated the action, 
     * otherwise returns false.
     * 
     */
    public boolean isSetRequired()
    {
        LOG.enter("isSetRequired");
        // The result is read before the reset, so the caller sees the value that the last
        // selection was made under.
        final boolean ret = m_userInitiated;
        // Disabling the flag so that the set packet is sent only once 
        // and not for every updatation.
        if (!m_userInitiated)
        {
            // This consumes the false value. One programmatic selection suppresses exactly one set
            // request, and later selections count as the user's again.
            m_userInitiated = true;
        }
        LOG.exit("isSetRequired", Boolean.toString(ret));
        return ret;
    }

    /**
     * 
     * @param errorCode - This is the error code for Getting the parameters.
     *                    0 is success otherwise failure.
     * @param state - This is the state of the Site Controller.
     * @param cause - This is the cause of the Site Controller state.
     */
    public void updateScStateCause(final int errorCode,
        final Integer[] state, final Integer[] cause)
    {
        LOG.enter("updateScStateCause", new Object[]
        {Integer.toString(errorCode), state, cause});
        if (errorCode == 0)
        {
            // A null element here fails with an exception. It is not reported as an error.
            final int stateInt = state[0].intValue();
            final int causeInt = cause[0].intValue();
            // Only element 0 of each array is used.
            updateScStateCause (stateInt, causeInt);
        }
        else
        {
            LOG.error("updateScStateCause - Error in getting Site Controller "
                    + "State and Cause");
                popupError(-458756);
        }
        LOG.exit("updateScStateCause");
    }

    
    /** 
     * The Site Controller state and cause is updated in the table
     * @param stateNum - This is the state of the Site Controller
     * @param causeNum - This is the cause of the Site Controller state
     */
    public void updateScStateCause(final int stateNum
        , final int causeNum)
    {
        LOG.enter("updateScStateCause", new Object[]
        {Integer.toString(stateNum), Integer.toString(causeNum)});
        String stateName;
        String causeName;
        stateName = convStateNumToName(stateNum);
        m_table.setValueAt(stateName, SITE_CONTROLLER_ROW, 1);
        causeName = convCauseNumToName(causeNum);
        m_table.setValueAt(causeName, SITE_CONTROLLER_ROW, 2);
        LOG.exit("updateScStateCause");
    }
    

    /**
     * This Method will be executed, when value is returned from get request on Common state obejct .
     * @param errorCode - This is the error code . 0 is success otherwise failure.
     * @param resourceId - This is of Integer datatye. We will not shows in this screen, 
     *                     it is here to suit the calls from Site Controller
     * @param stateArr - This is the state of the common Fan equipment 
     * @param causeArr -  This is the cause of the common Fan equipment 
     */
    public void updateScCommonFan(final int errorCode, final Integer[] resourceId,
        final Integer[] stateArr, final Integer[] causeArr)
    {
        LOG.enter("updateScCommonFan", new Object[]
        {Integer.toString(errorCode), resourceId, stateArr, causeArr});
        String stateName = null;
        String causeName = null;
        if (errorCode == 0)
        {
            // Null elements are treated like a failed request. The two Fan cells then keep their
            // previous values.
            if (stateArr[0] != null && causeArr[0] != null)
            {
                stateName = convFanStateNumToName(stateArr[0].intValue());
                m_table.setValueAt(stateName, FAN_ROW, 1);

                causeName = convFanCauseNumToName(causeArr[0].intValue());
                m_table.setValueAt(causeName, FAN_ROW, 2);
            }
            else
            {
                LOG.error("updateScCommonFan - Error in getting Site Controller "
                    + "State and Cause");
                popupError(-458756);
            }
        }
        else
        {
            LOG.error("updateScCommonFan - Error in getting Site Controller "
                + "State and Cause");
            popupError(-458756);
        }
        LOG.exit("updateScCommonFan");
    }

    
    /**
     * This Method will be called after the value is returned from get request 
     * of state and cause objects for Reference Service if GCP8000 platform being used. 
     * @param errorCode - This is the error code .
     *          0 is success otherwise failure.
     * @param resourceId - This is of Integer datatye. We will not shows in this screen, 
     *                     it is here to suit the calls from SSC
     * @param stateArr - This is the state value of Reference Service 
     * @param causeArr -  This is the cause value of Reference Service
     */
    public void updateScReferenceService(final int errorCode
        , final Integer[] resourceId, final Integer[] stateArr
        , final Integer[] causeArr)
    {
        LOG.enter("updateScReferenceService", new Object[]
        {Integer.toString(errorCode), resourceId, stateArr, causeArr});
        String stateName = null;
        String causeName = null;
        if (errorCode == 0)
        {
            // Null elements are treated like a failed request. The two cells are then left as they
            // are and the error popup is shown.
            if (stateArr[0] != null && causeArr[0] != null)            
            {
                // This writes to row 2, which exists only after a GCP8000 platform reply. A code
                // missing from either map writes null into the cell.
                stateName = (String) REF_SERV_STATE.get(stateArr[0]);
                m_table.setValueAt(stateName, REFERENCE_SERVICE_ROW, 1);
    
                causeName = (String) REF_SERV_CAUSE.get(causeArr[0]);
                m_table.setValueAt(causeName, REFERENCE_SERVICE_ROW, 2);
            }
            else
            {
                LOG.error("updateScReferenceService - Error in getting Site Controller "
                    + "State and Cause");
                popupError(-458756);
            }
        }
        else
        {
            LOG.error("updateScReferenceService - Error in getting Site Controller "
                + "State and Cause");
            popupError(-458756);
        }
        LOG.exit("updateScReferenceService");
    }
    
    
    /**
     * This Method will be called after the value is returned from get request 
     * of the site platform type. 
     * @param errorCode - This is the error code .
     *          0 is success otherwise failure.
     * @param platTypeArr - This is the platform type value. If  GCP8000 platform type found,
     *                      then the reference service row is added to the table.   
     */
    public void updateScSitePlatType(final int errorCode, 
                                     final Integer[] platTypeArr)
    {
        LOG.enter("updateScSitePlatType", new Object[]
        {Integer.toString(errorCode), platTypeArr});
        
        if (errorCode == 0)
        {
            // Only element 0 is examined. Code 1 leaves the table at two rows, and code 3 appends
            // the Reference Service row at index 2.
            if (platTypeArr[0].equals(MSC_ON_OTHER))
            {
                // MSC on anything but GCP8000 platform
                m_isMscOnGcp8000 = false;
            }
            else if (platTypeArr[0].equals(MSC_ON_GCP8000))
            {
                // MSC on GCP8000 platform
                m_isMscOnGcp8000 = true;
                // The model exists only after buildScreen. A platform reply that arrives earlier
                // only logs and adds no row.
                if (null != m_oTableDataModel)
                {
                    m_oTableDataModel.addRow(new Object[] { "Reference Service"
                                                    , N_A, N_A });
                }
                else
                {
                    LOG.error("updateScSitePlatType - "
                        + "m_oTableDataModel no initialized yet!!!");
                }
            }
            else
            {
                LOG.error("updateScSitePlatType - Error in getting Site Controller "
                                + "Status - status not in range");
                popupError(-458756);
            }
        }
        else
        {
            LOG.error("updateScSitePlatType - Error in getting Site Controller "
                            + "Status");
            popupError(-458756);
        }
        
        LOG.exit("updateScSitePlatType");
    }
    

    /**
     * This Method will be called after the value is returned from get request of SiteControllerOperState. 
     * @param errorCode - This is the error code for Getting the parameters. 0 is success otherwise failure.
     * @param boxStatus - This is of Integer datatye. Current box status will be returned.  
     */
    public void updateSCStatus(final int errorCode, final Integer boxStatus)
    {
        String statusValue = null;
        LOG.enter("updateSCStatus", new Object[]
        {Integer.toString(errorCode), boxStatus});
        if (errorCode == 0)
        {
            // This conversion can reset other tabs and changes m_isDeviceActive before the label
            // is set. The History tab gets the raw status only when the request succeeded.
            statusValue = convBoxStatus(boxStatus);
            m_scStatusLbl.setText(statusValue);
            // The History tab receives the raw code, not the converted text.
            m_history.updateSCStatus (errorCode, boxStatus);
        }
        else
        {
            //Error for the Get Request from Site Controller
            LOG.error("updateSCStatus - Error in getting Site Controller Status");
            popupError(-458756);
        }
        LOG.exit("updateSCStatus");
    }
    
    
    /**
     * 
     * @return boolean - returns boolean value of m_isDeviceActive
     */
    public boolean isDeviceActive()
    {
        LOG.enter("isDeviceActive");
        LOG.exit("isDeviceActive", Boolean.toString(m_isDeviceActive));
        return m_isDeviceActive;
    }

    /**
     * 
     * @return boolean - returns boolean value of m_isDeviceEnabled
     */
    public boolean isDeviceEnabled()
    {
        LOG.enter("isDeviceEnabled");
        LOG.exit("isDeviceEnabled", Boolean.toString(m_isDeviceEnabled));
        return m_isDeviceEnabled;
    }
    
    
 
    /**
     * 
     * @return boolean - returns boolean value of m_isMscOnGcp8000
     */
    public boolean isMscOnGcp8000()
    {
        LOG.enter("isMscOnGcp8000");
        LOG.exit("isMscOnGcp8000", Boolean.toString(m_isMscOnGcp8000));
        return m_isMscOnGcp8000;
    }

   
    /**
     * Returns the instance suffix of the Site Controller and the requested
     * state value matching the selection of the requested state combo box.
     *
     * @return Object[] - instance suffix and requested state value
     */
    public Object[] getScReqState()
    {
        LOG.enter("getScReqState");
        Integer reqState = null;
        // Index 0, 1 or 2 maps to request code 2, 3 or 4, the reverse of
        // updateSCInstanceNumReqState. m_scInstance is set only by a successful
        // updateSCInstanceNumReqState; until then there is no instance to address and null is
        // returned.
        if (null == m_scInstance)
        {
            LOG.exit("getScReqState", null);
            return null;
        }
        switch (m_scReqStateCbBox.getSelectedIndex())
        {
        case 0:
        {
            reqState = new Integer(2);
            break;
        }
        case 1:
        {
            reqState = new Integer(3);
            break;
        }
        case 2:
        {
            reqState = new Integer(4);
            break;
        }
        default:
        {
            break;
        }
        }
        // The instance becomes a dotted suffix. For example, instance 7 with "User Disabled"
        // selected gives {".7", "3"}.
        Object[] result =
        {
                "." + m_scInstance,
                reqState.toString()
        };
        LOG.exit("getScReqState", result);
        return result;
    }
    
    
    /**
     * This method appends the Site Controller details to the History tab.
     *
     */
    public void writeToFile()
    {
        LOG.enter("writeToFile");
        // This builds the Site Controller block for the History tab from the labels, row 0 of the
        // table and the current combo selection. Two extra line breaks at the end separate it from
        // the next block.
        String text = "Object Name:" + " Site Controller" + "\n";
        text = text + "Site Controller Number: " + m_scNumberLbl.getText() + "\n";
        // Row 0, column 1 is the Site Controller State cell, and column 2 below is its Cause cell.
        text = text + "Site Controller State: " + m_table.getValueAt(0, 1) + "\n";
        text = text + "Site Controller Cause: " + m_table.getValueAt(0, 2) + "\n";
        text = text + "Site Controller Status: " + m_scStatusLbl.getText() + "\n";
        text = text + USER_REQ_SC_STATE + m_scReqStateCbBox.getSelectedItem() + "\n";
        text = text + "\n" + "\n";
        m_history.appendString(text);
        LOG.exit("writeToFile");
    }
    

    /**
     * This is an Utility Method written to convert the number to String.
     *
     * @param  causeNum
     *            This is of Integer datatye. 
     * @return String
     *            This is of String datatye
     */
    private String convCauseNumToName(final int causeNum)
    {
        /** Cause */
        String causeName = N_A;
        // Codes outside 1 to 6, including -1 from a failed parse, show "N/A".
        LOG.enter("convCauseNumToName", new Object[]
        { Integer.toString(causeNum) });
        switch (causeNum)
        {
        case 1:
        {
            causeName = NO_REASON;
            break;
        }
        case 2:
        {
            causeName = USER_REQUESTED;
            break;
        }
        case 3:
        {
            causeName = SITE_CONTROLLER_POWER_UP;
            break;
        }
        case 4:
        {
            causeName = MULTIPLE_SC_WITH_SAME_NUMBER;
            break;
        }
        case 5:
        {
            causeName = SOFTWARE_DOWNLOAD_MANAGER;
            break;
        }
        case 6:
        {
            causeName = SC_CROSSLOAD_FAILURE;
            break;
        }
        default:
        {
            break;
        }
        }
        LOG.exit("convCauseNumToName", causeName);
        return causeName;
    }
    
    
    /**
     * This is an Utility Method written to convert the number
     * to String.
     *
     * @param  causeNum
     *            This is of Integer datatye. 
     * @return String
     *            This is of String datatye
     */
    private String convFanCauseNumToName(final int causeNum)
    {
        // Fan causes use their own codes: 1 means no reason, 2 means hardware failure, and
        // anything else shows "N/A".
        LOG.enter("convFanCauseNumToName", new Object[]
        { Integer.toString(causeNum) });
        String causeName = N_A;
        switch (causeNum)
        {
        case 1:
        {
            causeName = NO_REASON;
            break;
        }
        case 2:
        {
            causeName = HW_FAILURE;
            break;
        }
        default:
        {
            break;
        }
        }
        
        LOG.exit("convFanCauseNumToName", causeName);
        return causeName;
    }


    /**
     * This is an Utility Method written to convert the number
     * to String.
     *
     * @param  stateNum
     *            This is of Integer datatye. 
     * @return String
     *            This is of String datatye
     */
    private String convFanStateNumToName(final int stateNum)
    {
        // Fan states use their own codes. Code 3 and unlisted codes show "N/A", and
        // m_isDeviceEnabled is not changed.
        LOG.enter("convFanStateNumToName", new Object[]
        { Integer.toString(stateNum) });
        String stateName = N_A;
        switch (stateNum)
        {
        case 1:
        {
            stateName = UNKNOWN;
            break;
        }
        case 2:
        {
            stateName = ENABLED;
            break;
        }
        case 4:
        {
            stateName = CRITICAL_DISABLED;
            break;
        }
        case 5:
        {
            stateName = MAJOR_DISABLED;
            break;
        }
        default:
        {
            break;
        }
        }
        LOG.exit("convFanStateNumToName", stateName);
        return stateName;
    }


    /**
     * This is an Utility Method written to convert the number
     * to String.
     *
     * @param  stateNum
     *            This is of Integer datatye. 
     * @return String
     *            This is of String datatye
     */
    private String convStateNumToName(final int stateNum)
    {
        LOG.enter("convStateNumToName", new Object[]
        { Integer.toString(stateNum) });
        String stateName = N_A;
        // Side effect: m_isDeviceEnabled is cleared on every conversion and is true only for state
        // 2. Each state update, whether from a get reply or a trap, therefore recomputes it.
        m_isDeviceEnabled = false;
        switch (stateNum)
        {
        case 1:
        {
            stateName = UNKNOWN;
            break;
        }
        case 2:
        {
            stateName = ENABLED;
            m_isDeviceEnabled = true;
            break;
        }
        case 3:
        {
            stateName = USER_DISABLED;
            break;
        }
        case 4:
        {
            stateName = RESTART;
            break;
        }
        case 5:
        {
            stateName = INITIALIZATION;
            break;
        }
        case 6:
        {
            stateName = CRITICAL_MALFUNCTION;
            break;
        }
        case 7:
        {
            stateName = SOFTWARE_DOWNLOAD;
            break;
        }
        case 8:
        {
            stateName = VERSION_VALIDATION;
            break;
        }
        // An unrecognised code, including the -1 used by realTimeUpdate when parsing fails, shows
        // as "N/A".
        default:
        {
            LOG.warn("Unexpected state was received: " + stateNum);
            break;
        }
        }
        LOG.exit("convStateNumToName", stateName);
        return stateName;
    }


    /**
     * This is an Utility Method written to convert the number
     * to String.
     *
     * @param  boxStatus
     *            This is of Integer datatye. The code of the box Status
     * @return String
     *            This is a String value. This will contain the equivalee string
     *            value of the parameter boxStatus
     */
    private String convBoxStatus(final Integer boxStatus)
    {
        LOG.enter("convBoxStatus", new Object[] { boxStatus });
        String boxStatusDesc = N_A;
        // Side effects depend on the code. Active (1) sets m_isDeviceActive. Standby (2) clears it
        // and resets the Channel and Subsite tabs. Non Redundant (3) also resets the Site tab. Any
        // other code leaves m_isDeviceActive unchanged and returns "N/A".
        switch (boxStatus.intValue())
        {
        
        case 1:
        {
            m_isDeviceActive = true;
            boxStatusDesc = ACTIVE;
            break;
        }
        case 2:
        {
            m_isDeviceActive = false;
            m_channel.initialize();
            m_subsite.initialize();
            boxStatusDesc = STANDBY;
            break;
        }
        case 3:
        {
            m_isDeviceActive = false;
            m_channel.initialize();
            m_subsite.initialize();
            m_site.initialize();
            boxStatusDesc = NON_REDUNDANT;
            break;
        }
        default:
        {
            break;
        }
        }
        LOG.exit("convBoxStatus", boxStatusDesc);
        return boxStatusDesc;
    }

    // This Method will popup the error Messages
    private void popupError(int errMessage)
    {
        LOG.enter("popupError", new Object[]
        { Integer.toString(errMessage) });
        // m_window is assigned in buildScreen, so buildScreen must run before any reply reaches
        // this method. Failures that arrive while the window is hidden are only logged.
        if (m_window.isVisible())
        {
            m_errPopup.display(errMessage);
        }
        LOG.exit("popupError");
    }


    /**
     * @param setResult - result of setting the User Requested State,
     *                    0 is success otherwise failure.
     */
    public void updateSCReqState(final int setResult)
    {
        LOG.enter("updateSCReqState", new Object[]
        { Integer.toString(setResult) });
        if(setResult != 0)
        {
            LOG.error("updateSCReqState - Error in setting User Requested State for Site Controller");
            popupError(-458757);    
            // The restore below is a programmatic selection, so the flag is cleared first. It then
            // stays false until isSetRequired consumes it.
            m_userInitiated = false;
            m_scReqStateCbBox.setSelectedIndex(m_originalIndex);
        }
        else
        {
            // On success the new selection becomes the baseline for the next failure.
            m_originalIndex = m_scReqStateCbBox.getSelectedIndex();
        }        
        LOG.exit("updateSCReqState");
    }


    /**
     * This method will be used to update the real time data received from the
     * real time traps to the JTable, for relation Site Controller.
     *
     * @param dateTime - dateTime of the trap.   
     * @param infoOid - trap oid of the trap.   
     * @param strState - state string value of the SC.   
     * @param strStatus - Status of the SC.   
     * @param strCause - Cause of the state.   
     */
    public void realTimeUpdate(final String dateTime, final String infoOid, final String strState, 
                          final String strStatus, final String strCause)
    {
        LOG.enter("realTimeUpdate", new Object[]
        { dateTime, infoOid, strState, strStatus, strCause });
        
        // -1 is the fallback when parsing fails. Parsing stops at the first failure, so a valid
        // state with an invalid cause keeps the parsed state and only the cause stays -1.
        int state = -1;
        int cause = -1;
        String stateName = null;
        String causeName = null;
        try
        {
            state = (new Integer(strState)).intValue();
            cause = (new Integer(strCause)).intValue();
        }
        catch(NumberFormatException nfe)
        {
            LOG.error("realTimeUpdate - Number Format Exception while " +
                "processing the Trap");
        }
        
        // Traps whose OID contains "CommonRefSvc" go to the Reference Service row through the
        // maps. All other traps go to the Site Controller row, and a Fan trap is never routed
        // here.
        if(infoOid.indexOf("CommonRefSvc") != -1)
        {
            // A value of -1 has no map entry, so a trap that failed to parse writes null to the
            // Reference Service cells and to the history entry.
            stateName = (String) REF_SERV_STATE.get(new Integer(state));
            m_table.setValueAt(stateName, REFERENCE_SERVICE_ROW, 1);
    
            causeName = (String) REF_SERV_CAUSE.get(new Integer(cause));
            m_table.setValueAt(causeName, REFERENCE_SERVICE_ROW, 2);  
            
            /*
             * It has to be updated to the History tab Table
             */  
            m_history.updateHistoryTable(dateTime, "Reference Service", 
                stateName, causeName);
        }
        else
        {
            stateName = convStateNumToName(state);
            m_table.setValueAt(stateName, SITE_CONTROLLER_ROW, 1);   
            causeName = convCauseNumToName(cause);
            m_table.setValueAt(causeName, SITE_CONTROLLER_ROW, 2); 
            
            /*
             * It has to be updated to the History tab Table
             */ 
            m_history.updateHistoryTable(dateTime, "Site Controller", stateName, 
                causeName);
        }
        
        LOG.exit("realTimeUpdate");
    }
    
    
    /**
     * This method will be used to set the status value to the status label
     * for SC.
     *
     * @param   statusStr - This is an String datatye. This is the code of 
     *              box status. 1 is Active, 2 is Standby, 
     *              3 is Non Redundant
     */
    public void realTimeUpdate(final String statusStr)
    {
        LOG.enter("realTimeUpdate", new Object[]
        { statusStr});
        try
        {
            // convBoxStatus runs its side effects before the label is set. An unrecognised code
            // shows "N/A" and does not notify the listener.
            String status = convBoxStatus(new Integer(statusStr));
            m_scStatusLbl.setText(status);
            // m_genericListener is created in buildScreen, so buildScreen must have run before an
            // Active status arrives.
            if(status.equalsIgnoreCase(ACTIVE))
            {
                // Notify the listener when the device becomes Active.
                m_genericListener.notifyGuiListener();
            }
        }
        catch(NumberFormatException nfe)
        {
            LOG.error("realTimeUpdate - Number Format Exception while " +
                "processing the Trap");
        }
        LOG.exit("realTimeUpdate");
    }
}
