/*
 * Shows a base radio station's configuration, transmitter and receiver operation, and fault
 * messages in a Swing panel, and echoes every change as text lines to the owning
 * BrStatusPanelScreen through appendString. The constructor only stores that screen, so
 * buildScreen must run next: it creates every widget, stores the window and ends by calling
 * initialize to reset all values to N/A. After that, updateStationConfiguration,
 * updateTdmaStationConfiguration and updateRealTimeData turn device integer codes into text
 * through the static lookup maps and write it into labels and the two operation tables. The four
 * enable and inhibit callbacks report the outcome of a user request, and the buttons' captions
 * double as the panel's record of transmitter and receiver state, which isTransmitterEnable and
 * isReceiverEnable read back.
 */
package css.device.platform.common.screens.statuspanel;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Convert;
import css.core.service.NotFoundException;
import css.core.service.RealTimeDataObject;
import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.DateAndTimeConversion;
import css.core.util.GridBagAdder;
import css.device.common.util.DeviceErrorCodes;
import css.device.common.util.ErrorLogUtility;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pnm.ui.UIInternalFrame;
import pnm.util.Audit;
import pnm.util.IntegerFormat;

/*******************************************************************************
**                                                                            *
** Description:                                                               *
**    This panel is used to display information imparted by the Station Status*
**    panel.                                                                  *
**                                                                            *
**                                                                            *
*******************************************************************************/

public class BrStationStatusPanel extends JPanel implements CssConstants, DeviceErrorCodes
{
  private static final long serialVersionUID = -1L;
  /**
   * Source tag passed as the second argument of every Audit call in this class, so trace output
   * can be matched to this panel.
   */
  private static final String FILE = "BrStationStatusPanel";

  /**
   * Each button shows the action a click would perform, so the caption also encodes state:
   * "Transmitter Inhibit" means the transmitter is currently enabled. isTransmitterEnable and
   * isReceiverEnable compare the caption against the inhibit strings, so changing these texts
   * changes what those checks return.
   */
  private static final String m_transmitterDisableLblStr = "Transmitter Inhibit";
  private static final String m_transmitterEnableLblStr  = "Transmitter Enable";
  private static final String m_receiverEnableLblStr     = "Receiver Enable";
  private static final String m_receiverDisableLblStr    = "Receiver Inhibit";

  /**
   * Shared state texts. ENABLED, INHIBIT and FAILED are the values of both operational-state maps,
   * and the state update methods compare against INHIBIT to choose the button caption; N_A is the
   * reset value used throughout initialize.
   */
  private static final String FAILED = "FAILED";
  private static final String ENABLED = "ENABLED";
  private static final String INHIBIT = "INHIBIT";
  private static final String N_A = "N/A";

  /**
   * Captions for the label rows and table rows; several also serve as the field names written into
   * the appendString log, so changing one changes both the screen and the log text.
   */
  private static final String STATION_OPERATION_MODE = "Station Operation Mode";
  private static final String TRANSMITTER = "Transmitter";
  private static final String TRANSMITTER_SLOT1 = "TA - FDMA/X2-TDMA slot 1";
  private static final String TRANSMITTER_SLOT2 = "TA - X2-TDMA slot 2";
  private static final String TRANSMITTER_ACTIVITY = "Transmitter Activity";
  private static final String TX_NETWORK_ACCESS_CODE = "Tx Network Access Code (hex)";
  private static final String TX_COLOR_CODE = "Tx Color Code (hex)";
  private static final String STATION_USAGE = "Station Usage";
  private static final String RECEIVER = "Receiver";
  private static final String RECEIVER_ACTIVITY = "Receiver Activity";
  private static final String RECEIVER_SLOT1 = "RA - FDMA/X2-TDMA slot 1";
  private static final String RECEIVER_SLOT2 = "RA - X2-TDMA slot 2";
  private static final String RX_NETWORK_ACCESS_CODE = "Rx Network Access Code (hex)";
  private static final String RX_COLOR_CODE = "Rx Color Code (hex)";
  private static final String STATION_TIME = "Station Time";
  private static final String STATION_DATE = "Station Date";


  /**
   * Translates fault codes into underscore-separated message text in updateStatusPanelTable; the
   * same instance is handed out by getErrorLogUtility.
   */
  private ErrorLogUtility m_errorLogUtility = new ErrorLogUtility();

  /**
   * Row indices into column 1 of the transmitter table. The HPD table has only rows 0 and 1 (row 1
   * captioned "Transmitter Activity"), so TA_TDMA_SLOT_2 is a valid row only for the three-row,
   * non-HPD table.
   */
  private static final int TRANSMITTER_FIELD = 0;
  private static final int TA_FDMA_TDMA_SLOT_1 = 1;
  private static final int TA_TDMA_SLOT_2 = 2;

  /**
   * Row indices into column 1 of the receiver table, with the same rule: RA_TDMA_SLOT_2 exists
   * only when the table was built with three rows.
   */
  private static final int RECEIVER_FIELD = 0;
  private static final int RA_FDMA_TDMA_SLOT_1 = 1;
  private static final int RA_TDMA_SLOT_2 = 2;

  /**
   * Static lookup tables from device integer codes to display text, filled once in the static
   * block below and only read afterwards. Lookups use a new Integer key, which HashMap matches by
   * value; a code with no entry makes the update methods show "UNKNOWN" and write an audit entry
   * instead of failing.
   */
  private static final HashMap STATIONOPERATIONALMODE = new HashMap();
  private static final HashMap TRANSMITTEROPERATIONALSTATE;
  private static final HashMap TRANSMITTERACTIVITYSLOT1MSBR;
  private static final HashMap TRANSMITTERACTIVITYSLOT1RSBRHPDBR;
  private static final HashMap TRANSMITTERACTIVITYSLOT2;
  private static final HashMap STATIONUSAGE;
  private static final HashMap RECEIVERACTIVITYSLOT1;
  private static final HashMap RECEIVERACTIVITYSLOT2;
  private static final HashMap RECEIVEROPERATIONALSTATE;

  /**
   * Station usage code that switches the network access code captions to color code captions; it
   * is the same key 8 that STATIONUSAGE maps to "VOICE - X2-TDMA".
   */
  private static final int STATIONUSAGEVOICETDMA = 8;

  /**
   * Fills the lookup tables. The keys are not contiguous, for example STATIONOPERATIONALMODE has
   * no 0, 1, 3, 6 or 7, so any missing code reaches the "UNKNOWN" branch of its update method.
   */
  static
  {
    STATIONOPERATIONALMODE.put(new Integer(2), "NORMAL");
    STATIONOPERATIONALMODE.put(new Integer(4), "CONFIGURATION");
    STATIONOPERATIONALMODE.put(new Integer(5), "SERVICE");
    STATIONOPERATIONALMODE.put(new Integer(8), "INITIALIZATION");

    TRANSMITTEROPERATIONALSTATE = new HashMap();
    TRANSMITTEROPERATIONALSTATE.put(new Integer(1), ENABLED);
    TRANSMITTEROPERATIONALSTATE.put(new Integer(2), INHIBIT);
    TRANSMITTEROPERATIONALSTATE.put(new Integer(3), FAILED);

    // Slot 1 transmitter activity for MSBR applications. It has the same keys as the map below and
    // differs only at key 8, where this one says "P25 ASTRO" and the other says "P25 C4FM MOD
    // FID".
    TRANSMITTERACTIVITYSLOT1MSBR = new HashMap();
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(0), "IDLE");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(1), "VOICE");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(2), "CONTROL");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(3), "FAILSOFT");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(5), "V.52");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(6), "P25 SYMBOL");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(7), "P25 TEST TONE");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(8), "P25 ASTRO");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(9), "SIMULCAST TEST PATTERN");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(10), "BSI");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(11), "P25 LOW DEVIATION");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(13), "DATA");
    TRANSMITTERACTIVITYSLOT1MSBR.put(new Integer(14), "1031 Hz test tone");

    TRANSMITTERACTIVITYSLOT1RSBRHPDBR = new HashMap();
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(0), "IDLE");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(1), "VOICE");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(2), "CONTROL");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(3), "FAILSOFT");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(5), "V.52");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(6), "P25 SYMBOL");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(7), "P25 TEST TONE");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(8), "P25 C4FM MOD FID");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(9), "SIMULCAST TEST PATTERN");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(10), "BSI");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(11), "P25 LOW DEVIATION");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(13), "DATA");
    TRANSMITTERACTIVITYSLOT1RSBRHPDBR.put(new Integer(14), "1031 Hz test tone");

    // Used by updateTransmitterActivity for any slot other than TA_FDMA_TDMA_SLOT_1; it knows only
    // codes 0, 1 and 2.
    TRANSMITTERACTIVITYSLOT2 = new HashMap();
    TRANSMITTERACTIVITYSLOT2.put(new Integer(0), "IDLE");
    TRANSMITTERACTIVITYSLOT2.put(new Integer(1), "VOICE");
    TRANSMITTERACTIVITYSLOT2.put(new Integer(2), "Silence");

    STATIONUSAGE = new HashMap();
    STATIONUSAGE.put(new Integer(0), "VOICE - FDMA");
    STATIONUSAGE.put(new Integer(1), "CONTROL");
    STATIONUSAGE.put(new Integer(2), "FAILSOFT");
    STATIONUSAGE.put(new Integer(3), "SERVICE");
    STATIONUSAGE.put(new Integer(4), "IDLE");
    STATIONUSAGE.put(new Integer(5), "DATA");
    STATIONUSAGE.put(new Integer(6), "BSI");
    STATIONUSAGE.put(new Integer(7), "TX TEST");
    STATIONUSAGE.put(new Integer(8), "VOICE - X2-TDMA");

    // Slot 1 receiver activity. It has key 4 ("INVALID NAC"), which the transmitter maps lack, and
    // no key 6.
    RECEIVERACTIVITYSLOT1 = new HashMap();
    RECEIVERACTIVITYSLOT1.put(new Integer(0), "IDLE");
    RECEIVERACTIVITYSLOT1.put(new Integer(1), "VOICE");
    RECEIVERACTIVITYSLOT1.put(new Integer(2), "CONTROL");
    RECEIVERACTIVITYSLOT1.put(new Integer(3), "FAILSOFT");
    RECEIVERACTIVITYSLOT1.put(new Integer(4), "INVALID NAC");
    RECEIVERACTIVITYSLOT1.put(new Integer(5), "V.52");
    RECEIVERACTIVITYSLOT1.put(new Integer(7), "P25 TEST TONE");
    RECEIVERACTIVITYSLOT1.put(new Integer(8), "1031 Hz test tone");
    RECEIVERACTIVITYSLOT1.put(new Integer(13), "DATA");

    RECEIVERACTIVITYSLOT2 = new HashMap();
    RECEIVERACTIVITYSLOT2.put(new Integer(0), "IDLE");
    RECEIVERACTIVITYSLOT2.put(new Integer(1), "VOICE");

    RECEIVEROPERATIONALSTATE = new HashMap();
    RECEIVEROPERATIONALSTATE.put(new Integer(1), ENABLED);
    RECEIVEROPERATIONALSTATE.put(new Integer(2), INHIBIT);
    RECEIVEROPERATIONALSTATE.put(new Integer(3), FAILED);
  }

  /**
   * Window that hosts this panel, cast from the Object given to buildScreen; used for the wait and
   * default cursor and for unlockWindow in the enable and inhibit callbacks.
   */
  private UIInternalFrame m_window;
  private JLabel           m_stationOperationModeLbl;
  private JLabel           m_txNetworkAccessCodeLbl;
  private JLabel           m_stationUsageLbl;
  private JLabel           m_rxNetworkAccessCodeLbl;
  private JLabel           m_stationTimeLbl;
  private JLabel           m_stationDateLbl;

  /**
   * Caption labels in front of the network access code values; updateStationUsage switches them
   * between the network access code and color code texts.
   */
  JLabel m_transmitterNetworkAccessCodeColorCodeLabel = new JLabel();
  JLabel m_receiverNetworkAccessCodeColorCodeLabel    = new JLabel();

  /**
   * Public so the owning screen can attach actions; their captions are rewritten on every state
   * change and read back by isTransmitterEnable and isReceiverEnable.
   */
  public JButton m_transmitterDisableBtn = new JButton(m_transmitterDisableLblStr);
  public JButton m_receiverDisableBtn    = new JButton(m_receiverDisableLblStr);

  /**
   * The models hold the displayed values; the operation tables are written and read through the
   * set and get helpers at the end of the class, always in column 1.
   */
  private JTable m_statusTable;
  private JTable m_transmitterOperationTable;
  private JTable m_receiverOperationTable;
  /**
   * Owning screen: supplies the HPD and MSBR application flags, receives every log line through
   * appendString and shows error popups.
   */
  private BrStatusPanelScreen m_statusPanelScreen;
  private DefaultTableModel m_model;
  private DefaultTableModel m_transmitterOperationModel;
  private DefaultTableModel m_receiverOperationModel;

  /**
   * Only stores the owning screen; every widget field stays null until buildScreen runs, so no
   * other method may be called before it.
   */
  public BrStationStatusPanel (BrStatusPanelScreen statusPanelScreen)
  {
    m_statusPanelScreen = statusPanelScreen;
  }

  /**
   * Builds the whole panel: a station configuration area on top, transmitter and receiver
   * operation panels side by side below it, and a status message table at the bottom. The row
   * layout of both operation tables depends on isHPDApplication at this moment, and the method
   * ends with initialize, so m_window and all labels must already be assigned by then.
   */
  public void buildScreen(Object window, StatusBarListener statusBar)
  {
    JPanel conPnl;
    JPanel cmdPnl;
    JPanel infoPnl;
    JPanel statusPnl;
    JPanel tempPnl;

    JLabel lbl;

    // Caption labels get 165 x 15 pixels and value labels a third of that width, 165 / 3 = 55
    // pixels.
    final int LBL_WIDTH  = 165;
    final int LBL_HEIGHT = 15;

    // The window argument must be a UIInternalFrame, otherwise this cast throws ClassCastException
    // before any widget is created.
    m_window = (UIInternalFrame)window;
    setLayout (new GridBagLayout ());

    // Station configuration panel
    // ---------------------------
    conPnl = new JPanel ();
    // A GridLayout with one row and a nonzero row count computes its columns from the number of
    // children, so the two sub-panels added below sit side by side.
    conPnl.setLayout (new GridLayout (1, 1));
    conPnl.setBorder (BorderFactory.createTitledBorder("Station Configuration"));
    GridBagAdder.add(this, conPnl, 0, 0, 1.0, 1.0, 1, 2, GridBagConstraints.WEST, GridBagConstraints.BOTH, 5, 10, 5, 10, 0);

    // Operation Panel
    cmdPnl  = new JPanel ();
    // Same one-row GridLayout: the transmitter and receiver operation panels added later end up
    // side by side.
    cmdPnl.setLayout (new GridLayout (1, 1));
    GridBagAdder.add(this, cmdPnl, 0, 1, 1.0, 1.0, 1, 2, GridBagConstraints.WEST, GridBagConstraints.BOTH, 5, 10, 5, 10, 0);

    // Status Messages panel
    // ------------------------
    statusPnl = new JPanel();
    statusPnl.setLayout (new FlowLayout (FlowLayout.LEFT));
    statusPnl.setBorder (BorderFactory.createTitledBorder("Status Message"));
    GridBagAdder.add(this, statusPnl, 0, 2, 1.0, 1.0, 1, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 10, 5, 10, 0);

    infoPnl = new JPanel();
    infoPnl.setLayout (new GridBagLayout ());
    GridBagAdder.add(conPnl, infoPnl, 0, 0, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 5, 10, 5, 0, 0);

    tempPnl = new JPanel();
    tempPnl.setLayout (new GridBagLayout ());
    GridBagAdder.add(conPnl, tempPnl, 1, 0, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 5, 10, 5, 0, 0);

    lbl = new JLabel ();
    lbl.setText (STATION_OPERATION_MODE);
    lbl.setToolTipText("Current state of the operation mode of the station.");
    lbl.setPreferredSize (new Dimension (LBL_WIDTH, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, lbl, 0, 0, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 10, 5, 0, 0);

    // The N/A value labels start blank-equivalent here and are filled by the update methods.
    m_stationOperationModeLbl = new JLabel (N_A);
    m_stationOperationModeLbl.setPreferredSize (new Dimension (LBL_WIDTH/3, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, m_stationOperationModeLbl, 1, 0, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 3, 5, 0, 0);

    lbl = new JLabel ();
    lbl.setText (STATION_USAGE);
    lbl.setToolTipText("Current status of the usage of the station.");
    lbl.setPreferredSize (new Dimension (LBL_WIDTH, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, lbl, 0, 1, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 10, 5, 0, 0);

    m_stationUsageLbl = new JLabel (N_A);
    m_stationUsageLbl.setPreferredSize (new Dimension (LBL_WIDTH/3, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, m_stationUsageLbl, 1, 1, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 3, 5, 0, 0);

    lbl = new JLabel ();
    lbl.setText (STATION_TIME);
    lbl.setToolTipText("Time stored in the station.");
    lbl.setPreferredSize (new Dimension (LBL_WIDTH, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, lbl, 0, 2, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 10, 5, 0, 0);

    // These starting texts are replaced by N/A when initialize runs at the end of buildScreen, so
    // they are never shown.
    m_stationTimeLbl = new JLabel ("00:00:00");
    m_stationTimeLbl.setPreferredSize (new Dimension (LBL_WIDTH/3, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, m_stationTimeLbl, 1, 2, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 3, 5, 0, 0);

    lbl = new JLabel ();
    lbl.setText (STATION_DATE);
    lbl.setToolTipText("Date stored in the station.");
    lbl.setPreferredSize (new Dimension (LBL_WIDTH, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, lbl, 0, 3, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 10, 5, 0, 0);

    m_stationDateLbl = new JLabel ("1970-01-01");
    m_stationDateLbl.setPreferredSize (new Dimension (LBL_WIDTH/3, LBL_HEIGHT));
    GridBagAdder.add(infoPnl, m_stationDateLbl, 1, 3, 1.0, 1.0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 3, 5, 0, 0);

    // Station transmitter operation panel
    // -----------------------------------
    JPanel transmitterOperationPnl = new JPanel();
    transmitterOperationPnl.setLayout (new GridBagLayout());
    transmitterOperationPnl.setBorder (BorderFactory.createTitledBorder("Transmitter Operation"));

    JPanel transmitterTablePnl = new JPanel();
    transmitterTablePnl.setLayout (new GridBagLayout());

    Object[][] data;
    // HPD applications get two transmitter rows (state and activity); all others get three (state,
    // slot 1, slot 2), matching the row index constants.
    if (m_statusPanelScreen.isHPDApplication() == true)
    {
      data = new Object[][]{
        {TRANSMITTER, N_A},
        {TRANSMITTER_ACTIVITY, N_A},
                            };
    }
    else
    {
      data = new Object[][]{
        {TRANSMITTER, N_A},
        {TRANSMITTER_SLOT1, N_A},
        {TRANSMITTER_SLOT2, N_A},
                            };
    }
    final String transmitterColumnNames[] = {"Object Name", "State"};
    // The model copies the row data; row 0, column 1 is where
    // setTransmitterTableValue(TRANSMITTER_FIELD) writes.
    m_transmitterOperationModel = new DefaultTableModel (data, transmitterColumnNames);
    m_transmitterOperationTable = new JTable(m_transmitterOperationModel);
    // Column widths are fixed instead of being stretched: 135 + 140 = 275 pixels fits inside the
    // 285 pixel scroll pane set below.
    m_transmitterOperationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel columns = m_transmitterOperationTable.getColumnModel();

    TableColumn column0 = columns.getColumn(0);
    column0.setPreferredWidth(135);
    // Each column gets its own renderer instance, which pads the value with spaces and removes the
    // text field border.
    column0.setCellRenderer (new InsetsFormatCellRenderer());

    TableColumn column1 = columns.getColumn(1);
    column1.setPreferredWidth(140);
    column1.setCellRenderer (new InsetsFormatCellRenderer());

    // Disables the table so the user cannot edit or select cells; values still change through
    // setValueAt in the helper methods.
    m_transmitterOperationTable.disable();
    m_transmitterOperationTable.setShowHorizontalLines(true);
    m_transmitterOperationTable.setShowVerticalLines(true);
    m_transmitterOperationTable.getTableHeader().setReorderingAllowed(false);
    // For each cell, the default editor component (a JTextField for Object columns) is disabled as
    // well, so an edit that starts anyway shows a disabled field. The cast holds only while the
    // default editor is used.
    int rowCount = m_transmitterOperationTable.getRowCount();
    for (int row = 0; row < rowCount; row++)
    {
      ((JTextField) m_transmitterOperationTable.getCellEditor(row, 0).getTableCellEditorComponent(m_transmitterOperationTable, null, true, row, 0)).setEnabled(false);
      ((JTextField) m_transmitterOperationTable.getCellEditor(row, 1).getTableCellEditorComponent(m_transmitterOperationTable, null, true, row, 1)).setEnabled(false);
    }
    TableCellRenderer headerRenderer = column0.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Object Name.");
    headerRenderer = column1.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("State.");
    m_transmitterOperationTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    m_transmitterOperationTable.repaint();
    // 285 x 90 pixels leaves room for the header and three rows; the two-row HPD table uses the
    // same size.
    JScrollPane transmitterScrollPane = new JScrollPane(m_transmitterOperationTable);
    transmitterScrollPane.setPreferredSize(new Dimension(285,90));
    transmitterTablePnl.add(transmitterScrollPane);
    transmitterTablePnl.setEnabled (false);

    // One row, two columns with 10 pixel gaps: caption on the left, hex value on the right.
    JPanel netaccTxPnl = new JPanel ();
    netaccTxPnl.setLayout (new GridLayout (1, 2, 10, 10));

    // Starting caption; updateStationUsage replaces it with the color code caption whenever the
    // station usage code is 8.
    m_transmitterNetworkAccessCodeColorCodeLabel.setText (TX_NETWORK_ACCESS_CODE);
    m_transmitterNetworkAccessCodeColorCodeLabel.setToolTipText ("Network access code or Color Code of the transmitter.");
    netaccTxPnl.add (m_transmitterNetworkAccessCodeColorCodeLabel);

    m_txNetworkAccessCodeLbl= new JLabel (N_A);
    netaccTxPnl.add (m_txNetworkAccessCodeLbl);

    JPanel transmitterButtonPnl = new JPanel ();
    transmitterButtonPnl.setLayout (new GridBagLayout ());

    m_transmitterDisableBtn.setToolTipText ("Enables or disables the transmitter.");
    m_transmitterDisableBtn.setPreferredSize(new Dimension (145, 20));
    transmitterButtonPnl.add (m_transmitterDisableBtn);
    // The transmitter button cannot be used in HPD applications or when the application is
    // receive-only, but its caption still changes with the reported state.
    if (true == m_statusPanelScreen.isHPDApplication() || CSSUtilities.isApplicationRxOnly())
    {
      m_transmitterDisableBtn.setEnabled(false);
    }

    // A single constraints object is reused for both operation panels; only gridy changes between
    // the three stacked rows.
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx     = 0;
    gbc.gridy     = 0;
    gbc.insets    = new Insets (10, 10, 10, 0);
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    transmitterOperationPnl.add (transmitterTablePnl, gbc);

    gbc.gridy     = 1;
    transmitterOperationPnl.add(netaccTxPnl, gbc);

    gbc.gridy     = 2;
    transmitterOperationPnl.add(transmitterButtonPnl, gbc);
    transmitterOperationPnl.repaint();

    // Goes into the left cell of the one-row command panel; the receiver panel is added to its
    // right further down.
    cmdPnl.add (transmitterOperationPnl);

    // Station receiver operation panel
    // -----------------------------------
    JPanel receiverOperationPnl = new JPanel();
    receiverOperationPnl.setLayout (new GridBagLayout());
    receiverOperationPnl.setBorder (BorderFactory.createTitledBorder("Receiver Operation"));

    JPanel receiverTablePnl = new JPanel();
    receiverTablePnl.setLayout (new GridBagLayout());

    // Same two-row or three-row choice as for the transmitter, so the receiver row constants stay
    // valid in the same cases.
    if (m_statusPanelScreen.isHPDApplication() == true)
    {
      data = new Object[][]{
        {RECEIVER, N_A},
        {RECEIVER_ACTIVITY, N_A},
                            };
    }
    else
    {
      data = new Object[][]{
        {RECEIVER, N_A},
        {RECEIVER_SLOT1, N_A},
        {RECEIVER_SLOT2, N_A},
                            };
    }

    final String receiverColumnNames[] = {"Object Name", "State"};
    m_receiverOperationModel = new DefaultTableModel (data, receiverColumnNames);
    m_receiverOperationTable = new JTable(m_receiverOperationModel);
    m_receiverOperationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel receiverColumns = m_receiverOperationTable.getColumnModel();

    TableColumn receiverColumn0 = receiverColumns.getColumn(0);
    receiverColumn0.setPreferredWidth(135);
    receiverColumn0.setCellRenderer (new InsetsFormatCellRenderer());

    TableColumn receiverColumn1 = receiverColumns.getColumn(1);
    receiverColumn1.setPreferredWidth(140);
    receiverColumn1.setCellRenderer (new InsetsFormatCellRenderer());

    // Same read-only setup as the transmitter table: the table and each cell's editor component
    // are disabled.
    m_receiverOperationTable.disable();
    m_receiverOperationTable.setShowHorizontalLines(true);
    m_receiverOperationTable.setShowVerticalLines(true);
    m_receiverOperationTable.getTableHeader().setReorderingAllowed(false);
    rowCount = m_receiverOperationTable.getRowCount();
    for (int row = 0; row < rowCount; row++)
    {
      ((JTextField) m_receiverOperationTable.getCellEditor(row, 0).getTableCellEditorComponent(m_receiverOperationTable, null, true, row, 0)).setEnabled(false);
      ((JTextField) m_receiverOperationTable.getCellEditor(row, 1).getTableCellEditorComponent(m_receiverOperationTable, null, true, row, 1)).setEnabled(false);
    }
    headerRenderer = receiverColumn0.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Object Name.");
    headerRenderer = receiverColumn1.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("State.");
    m_receiverOperationTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    m_receiverOperationTable.repaint();
    JScrollPane receiverScrollPane = new JScrollPane(m_receiverOperationTable);
    receiverScrollPane.setPreferredSize(new Dimension(285,90));
    receiverTablePnl.add(receiverScrollPane);
    receiverTablePnl.setEnabled (false);

    JPanel netaccRxPnl = new JPanel ();
    netaccRxPnl.setLayout (new GridLayout (1, 2, 10, 10));

    m_receiverNetworkAccessCodeColorCodeLabel.setText (RX_NETWORK_ACCESS_CODE);
    m_receiverNetworkAccessCodeColorCodeLabel.setToolTipText ("Network access code or Color Code of the receiver.");
    netaccRxPnl.add (m_receiverNetworkAccessCodeColorCodeLabel);

    m_rxNetworkAccessCodeLbl = new JLabel (N_A);
    netaccRxPnl.add (m_rxNetworkAccessCodeLbl);

    JPanel receiverButtonPnl = new JPanel ();
    receiverButtonPnl.setLayout (new GridBagLayout ());

    m_receiverDisableBtn.setToolTipText ("Enables or disables the receiver.");
    m_receiverDisableBtn.setPreferredSize(new Dimension (145, 20));
    receiverButtonPnl.add (m_receiverDisableBtn);
    // Device and hardware type from a JVM system property, defaulting to "UNKNOWN" when unset so
    // the indexOf test below is simply false.
    String deviceAndHardwareType = System.getProperty("css.core.deviceandhwtype","UNKNOWN");
    // Java evaluates the >= before the ==, so the first test is true exactly when the property
    // contains "HPDBR"; that or a site repeater base radio disables the receiver button.
    if ( (true == deviceAndHardwareType.indexOf("HPDBR") >= 0) || CSSUtilities.isSiteRepeaterBaseRadio())
    {
      m_receiverDisableBtn.setEnabled(false);
    }

    // gridy was left at 2 by the transmitter panel, so all constraints are set again before the
    // receiver rows are placed.
    gbc.gridx     = 0;
    gbc.gridy     = 0;
    gbc.insets    = new Insets (10, 10, 10, 0);
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    receiverOperationPnl.add (receiverTablePnl, gbc);

    gbc.gridy     = 1;
    receiverOperationPnl.add(netaccRxPnl, gbc);

    gbc.gridy     = 2;
    receiverOperationPnl.add(receiverButtonPnl, gbc);

    receiverOperationPnl.repaint();
    cmdPnl.add (receiverOperationPnl);


    //Table model
    data = new Object[][]{{"","",}};
    final String statusColumnNames[] = {"Time", "Message", };
    // The status model starts with one row of empty strings; updateStatusPanelTable fills that row
    // with the first message and appends rows for later ones.
    m_model = new DefaultTableModel(data, statusColumnNames);
    m_statusTable = new JTable (m_model);
    m_statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel statusColumns = m_statusTable.getColumnModel ();
    statusColumns.getColumn(0).setPreferredWidth(130);
    statusColumns.getColumn(1).setPreferredWidth(480);
    m_statusTable.setShowHorizontalLines(true);
    m_statusTable.setShowVerticalLines(true);
    m_statusTable.getTableHeader().setReorderingAllowed(false);
    // Columns of 130 + 480 = 610 pixels fit in the 620 x 100 pixel scroll pane.
    JScrollPane scrollPane = new JScrollPane(m_statusTable);
    scrollPane.setPreferredSize (new Dimension (620, 100));
    statusPnl.add (scrollPane);
    ((JTextField) m_statusTable.getCellEditor(0, 0).getTableCellEditorComponent(m_statusTable, null, true, 0, 0)).setEnabled(false);
    ((JTextField) m_statusTable.getCellEditor(0, 0).getTableCellEditorComponent(m_statusTable, null, true, 0, 1)).setEnabled(false);
    headerRenderer = m_statusTable.getColumnModel().getColumn(0).getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Time.");
    headerRenderer = m_statusTable.getColumnModel().getColumn(1).getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Message.");

    // Registers the help text the status bar shows for each of the two buttons.
    statusBar.registerComponent(m_receiverDisableBtn, "Click this button to enable/disable the Receiver.");
    statusBar.registerComponent(m_transmitterDisableBtn, "Click this button to enable/disable the Transmitter.");

    // Must come last, because it writes to labels, tables and the window cursor that are only
    // assigned above.
    initialize();
  }

  /*****************************************************************************
  ** Initializes display to default values.                                    *
  *****************************************************************************/

  public void initialize()
  {
    // Resets every displayed value to N/A. Requires buildScreen to have run, since it uses
    // m_window and all the labels and tables it creates.
    Audit.audit (1011, FILE, "Enter initialize()");

    // Shows the wait cursor while the fields are reset and restores the default cursor at the end.
    m_window.setCursor (new Cursor(Cursor.WAIT_CURSOR));

    m_stationOperationModeLbl.setText(N_A);
    // Rows 0 and 1 exist in both table layouts; row 2 is reset only for the three-row, non-HPD
    // tables, where writing to it would otherwise fail.
    setTransmitterTableValue(N_A, TRANSMITTER_FIELD);
    setTransmitterTableValue(N_A, TA_FDMA_TDMA_SLOT_1);
    setReceiverTableValue(N_A, RECEIVER_FIELD);
    setReceiverTableValue(N_A, RA_FDMA_TDMA_SLOT_1);
    if (m_statusPanelScreen.isHPDApplication() == false)
    {
      setTransmitterTableValue(N_A, TA_TDMA_SLOT_2);
      setReceiverTableValue(N_A, RA_TDMA_SLOT_2);
    }

    m_stationUsageLbl.setText(N_A);
    m_rxNetworkAccessCodeLbl.setText (N_A);
    m_txNetworkAccessCodeLbl.setText (N_A);
    // Showing the Enable captions means both isTransmitterEnable and isReceiverEnable return false
    // until a state update arrives.
    m_transmitterDisableBtn.setText(m_transmitterEnableLblStr);
    m_receiverDisableBtn.setText(m_receiverEnableLblStr);
    // Date and time become N/A as well, so log lines written before the first EpochTime value
    // start with "N/A/N/A = :".
    m_stationTimeLbl.setText(N_A);
    m_stationDateLbl.setText(N_A);

    m_window.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));

    Audit.audit (1012, FILE, "Exit initialize()");
  }

  /**
   * Gives callers the same ErrorLogUtility instance used to translate fault codes in this panel.
   */
  public ErrorLogUtility getErrorLogUtility()
  {
    Audit.audit (1011, FILE, "Enter getErrorLogUtility()");
    Audit.audit (1012, FILE, "Exit getErrorLogUtility()");
    return m_errorLogUtility;
  }

  /******************************************************************************
  ** Updates the display after a request to enable the transmitter.             *
  ******************************************************************************/

  public void updateTransmitterEnable(int g_error)
  {
    // Handles the result of a transmitter enable request; g_error 0 means success and any other
    // value is treated as failure.
    Audit.audit (1009, FILE, "Enter updateTransmitterEnable(), arguments: g_error" + g_error);
    // Unlocked before the result is checked, so both the success and the failure path release the
    // window.
    m_window.unlockWindow();

    if (g_error == 0)
    {
      // The caption now offers inhibit, which makes isTransmitterEnable return true.
      m_transmitterDisableBtn.setText(m_transmitterDisableLblStr);
      setTransmitterTableValue(ENABLED, TRANSMITTER_FIELD);

      // The two appends form one log line, for example "1970-01-01/12:00:00 = :Transmitter = :
      // ENABLED", using the station date and time as currently displayed.
      m_statusPanelScreen.appendString (m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText() + " = :");
      m_statusPanelScreen.appendString (TRANSMITTER + " = : " + getTransmitterTableValue(TRANSMITTER_FIELD) + "\n");
    }
    else
    {
      Audit.audit(1002, FILE, "Error on updating the transmitter state");
      // Only the popup and an audit entry; the caption and the table keep their previous values.
      // The transmitter callbacks share one fixed error code and the receiver callbacks use
      // another.
      m_statusPanelScreen.popupError (-327730);
    }
    Audit.audit (1010, FILE, "Exit updateTransmitterEnable()");
  }

  /*****************************************************************************
  ** Updates the display after a request to inhibit the transmitter.            *
  *****************************************************************************/

  public void updateTransmitterDisable(int g_error)
  {
    // Handles the result of a transmitter inhibit request; on success the caption returns to
    // "Transmitter Enable" and the state row shows INHIBIT.
    Audit.audit (1009, FILE, "Enter updateTransmitterDisable , arguments: g_error" + g_error);
    m_window.unlockWindow();

    if (g_error == 0)
    {
      // With the Enable caption, isTransmitterEnable returns false afterwards.
      m_transmitterDisableBtn.setText(m_transmitterEnableLblStr);
      setTransmitterTableValue(INHIBIT, TRANSMITTER_FIELD);

      m_statusPanelScreen.appendString (m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText() + " = :");
      m_statusPanelScreen.appendString (TRANSMITTER + " = : " + getTransmitterTableValue(TRANSMITTER_FIELD) + "\n");
    }
    else
    {
      Audit.audit(1002, FILE, "Error on updating the transmitter state");
      m_statusPanelScreen.popupError (-327730);
    }
    Audit.audit (1010, FILE, "Exit updateTransmitterDisable");
  }

  /*****************************************************************************
  ** Updates the display after a request to enable the receiver.                *
  *****************************************************************************/

  public void updateReceiverEnable(int g_error)
  {
    // Receiver counterpart of updateTransmitterEnable: g_error 0 switches the caption to "Receiver
    // Inhibit", so isReceiverEnable returns true, and logs the new state.
    Audit.audit (1009, FILE, "Enter updateReceiverEnable(), arguments: g_error" + g_error);
    m_window.unlockWindow();

    if (g_error == 0)
    {
      m_receiverDisableBtn.setText(m_receiverDisableLblStr);
      setReceiverTableValue(
        ENABLED, RECEIVER_FIELD);

      m_statusPanelScreen.appendString (m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText() + " = :");
      m_statusPanelScreen.appendString (RECEIVER + " = : " + getReceiverTableValue(RECEIVER_FIELD) + "\n");
    }
    else
    {
      Audit.audit(1002, FILE, "Error on updating the receiver state");
      // Failure leaves the receiver caption and table unchanged and only reports the receiver
      // error code.
      m_statusPanelScreen.popupError (-327731);
    }

    Audit.audit (1010, FILE, "Exit updateReceiverEnable()");
  }

  /*****************************************************************************
  ** Updates the display after a request to inhibit the receiver.               *
  *****************************************************************************/

  public void updateReceiverDisable(int g_error)
  {
    // Receiver counterpart of updateTransmitterDisable: on success the state row shows INHIBIT and
    // isReceiverEnable returns false.
    Audit.audit (1009, FILE, "Enter updateReceiverDisable(), arguments: g_error" + g_error);
    m_window.unlockWindow();

    if (g_error == 0)
    {
      m_receiverDisableBtn.setText(m_receiverEnableLblStr);
      setReceiverTableValue(
        INHIBIT, RECEIVER_FIELD);

      m_statusPanelScreen.appendString (m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText() + " = :");
      m_statusPanelScreen.appendString (RECEIVER + " = : " + getReceiverTableValue(RECEIVER_FIELD)+ "\n");
    }
    else
    {
      Audit.audit(1002, FILE, "Error on updating the receiver state");
      m_statusPanelScreen.popupError (-327731);
    }
    Audit.audit (1010, FILE, "Exit updateReceiverDisable()");
  }

  /**
   * Applies a full set of station values at once. All activity arguments go to the slot 1 rows;
   * slot 2 values arrive separately through updateTdmaStationConfiguration. The one network access
   * code is shown for both the transmitter and the receiver.
   */
  public void updateStationConfiguration(
    int g_stationOperationalMode, int g_stationUsage, int g_transmitterOperationalState, int g_receiverOperationalState, int g_transmitterActivity, int g_receiverActivity, int g_NetworkAccessCode)
  {
    Audit.audit (1011, FILE, "Enter updateStationConfiguration(), arguments: " +
                 "g_stationOperationalMode = " + g_stationOperationalMode + " " +
                 "g_stationUsage = " + g_stationUsage + " " +
                 "g_transmitterOperationalState = " + g_transmitterOperationalState + " " +
                 "g_receiverOperationalState = " + g_receiverOperationalState + " " +
                 "g_transmitterActivity = " + g_transmitterActivity + " " +
                 "g_receiverActivity = " + g_receiverActivity + " " +
                 "g_NetworkAccessCode = " + g_NetworkAccessCode);

    // Each helper writes its widget and appends its own log line, so the log receives the fields
    // in this order.
    updateStationOperationalMode(g_stationOperationalMode);
    updateStationUsage(g_stationUsage);
    updateTransmitterOperationalState(g_transmitterOperationalState);
    updateReceiverOperationalState(g_receiverOperationalState);
    updateTransmitterActivity(g_transmitterActivity, TA_FDMA_TDMA_SLOT_1);
    updateReceiverActivity(g_receiverActivity, RA_FDMA_TDMA_SLOT_1);
    updateNetworkAccessCode(g_NetworkAccessCode);

    // Restores the default cursor after the update; this method never sets the wait cursor itself.
    m_window.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));

    Audit.audit (1012, FILE, "Exit updateStationConfiguration()");
  }

  /**
   * Writes the slot 2 activity rows. Only valid for the three-row tables; in an HPD application
   * row 2 does not exist in either model.
   */
  public void updateTdmaStationConfiguration(int g_transmitterActivitySlot2, int g_receiverActivitySlot2)
  {
    Audit.audit (1011, FILE, "Enter updateTdmaStationConfiguration(), arguments: " +
                 "g_transmitterActivitySlot2 = " + g_transmitterActivitySlot2 + " " +
                 "g_receiverActivitySlot2 = " + g_receiverActivitySlot2);

    // The slot 2 maps know only codes 0 to 2 for the transmitter and 0 to 1 for the receiver;
    // anything else shows "UNKNOWN".
    updateTransmitterActivity(g_transmitterActivitySlot2, TA_TDMA_SLOT_2);
    updateReceiverActivity(g_receiverActivitySlot2, RA_TDMA_SLOT_2);

    m_window.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));

    Audit.audit (1012, FILE, "Exit updateTdmaStationConfiguration()");
  }

  /*****************************************************************************
  ** This method checks if the transmitter is enable.                           *
  *****************************************************************************/

  public boolean isTransmitterEnable()
  {
    // State is derived from the button caption, not from a stored flag: true only when the caption
    // reads "Transmitter Inhibit" (compared ignoring case). After an ENABLED or FAILED operational
    // state the caption reads that way, after INHIBIT or initialize it does not.
    boolean result = false;

    Audit.audit (1009, FILE, "Enter isTransmitterEnable()");

    if(m_transmitterDisableBtn.getText().equalsIgnoreCase(m_transmitterDisableLblStr))
    {
      result = true;
    }

    Audit.audit (1010, FILE, "Exit isTransmitterEnable(), arguments: result = " + result);
    return result;
  }

  /*****************************************************************************
  ** This method checks if the receiver is enable.                              *
  *****************************************************************************/

  public boolean isReceiverEnable()
  {
    boolean result = false;

    Audit.audit (1009, FILE, "Enter isReceiverEnable()");

    // True only when the receiver caption reads "Receiver Inhibit", which follows ENABLED or
    // FAILED receiver states and successful enable requests.
    if(m_receiverDisableBtn.getText().equalsIgnoreCase(m_receiverDisableLblStr))
    {
      result = true;
    }
    Audit.audit (1010, FILE, "Exit isReceiverEnable(), arguments: result = " + result);
    return result;
  }

  /*****************************************************************************
  ** This method writes the station initial status to a file.                   *
  *****************************************************************************/

  public void writeInitialDataToFile()
  {
    // Sends a snapshot of the current display to the owning screen's appendString as one string: a
    // header, one line per field, and a "REAL TIME UPDATE" header after which the single-field log
    // lines from the update methods follow.
    String str = "";

    Audit.audit (1009, FILE, "Enter writeInitialDataToFile()");

    str = "            INITIAL STATION STATUS AT LOG TIME:         \n" +
          "=================================================================================" + "\n";

    str += "Station Operational Mode: " + m_stationOperationModeLbl.getText()+"\n";
    str += "Transmitter State: " + getTransmitterTableValue(TRANSMITTER_FIELD)+"\n";
    // In an HPD application row 1 holds the activity value, but it is still labeled with the slot
    // 1 caption here.
    str += TRANSMITTER_SLOT1 + ": " + getTransmitterTableValue(TA_FDMA_TDMA_SLOT_1)+"\n";
    // Slot 2 lines are written only for the three-row tables, the same condition used when the
    // tables were built.
    if (m_statusPanelScreen.isHPDApplication() == false)
    {
      str += TRANSMITTER_SLOT2 + ": " + getTransmitterTableValue(TA_TDMA_SLOT_2)+"\n";
    }
    str += "Transmitter Network Access Code: " + m_txNetworkAccessCodeLbl.getText() + "\n";
    str += STATION_USAGE + ": " + m_stationUsageLbl.getText() + "\n";
    str += "Receiver State: " + getReceiverTableValue(RECEIVER_FIELD) + "\n";
    str += RECEIVER_SLOT1 + ": " + getReceiverTableValue(RA_FDMA_TDMA_SLOT_1)+"\n";
    if (m_statusPanelScreen.isHPDApplication() == false)
    {
      str += RECEIVER_SLOT2 + ": " + getReceiverTableValue(RA_TDMA_SLOT_2)+"\n";
    }
    str += "Receiver Network Access Code: " + m_rxNetworkAccessCodeLbl.getText() + "\n";

    str += "=================================================================================" + "\n";

    str += "\n" + "\n";

    str += "=================================================================================" + "\n";
    str += "            REAL TIME UPDATE :         " + "\n";
    str += "=================================================================================" + "\n";

    // Written in one call, so the snapshot lines stay together in the log.
    m_statusPanelScreen.appendString (str);
    Audit.audit (1010, FILE, "Exit writeInitialDataToFile()");
  }

  /*****************************************************************************
  ** Updates the station status real time.                                      *
  *****************************************************************************/

  public boolean updateRealTimeData (Object rtdata)
  {
    // Stays true only if every name in this batch is recognized; an unknown name sets it to false
    // but the loop keeps processing the remaining entries.
    boolean result = true;

    // The argument must be a RealTimeDataObject; each entry is a name with a byte-array value, and
    // Convert.toInteger turns that array into the integer code.
    RealTimeDataObject rtdo = (RealTimeDataObject) rtdata;

    byte[] obytes = null;
    // time, numOfBytes and faultMessage are local to one call, so EpochTime, NumOfBytes and
    // FaultMessage must arrive in the same batch as, and before, the "X" entry that uses them;
    // otherwise X sees 0 or null.
    int  time      = 0;
    int numOfBytes   = 0;
    Integer faultMessage = null;
    int i = 0;
    int index =0;
    int len = rtdo.getSize();

    Audit.audit (1009, FILE, "Enter updateRealTimeData()" + rtdata.toString());

    try
    {
      // Entries are handled in the order the object lists them, and each recognized name
      // immediately updates its widget and appends a log line.
      for (i = 0; i < len; i++)
      {
        String s = rtdo.getName(i);
        // ExciterState and StationOperationalMode both feed the same station operation mode label,
        // so whichever comes later in the batch wins.
        if (s.equalsIgnoreCase("ExciterState"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateStationOperationalMode(Convert.toInteger(obytes));
        }
        else if (s.equalsIgnoreCase("StationOperationalMode"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateStationOperationalMode(Convert.toInteger(obytes));
        }
        else if( s.equalsIgnoreCase("TransmitterOperationalState"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateTransmitterOperationalState(Convert.toInteger(obytes));
        }
        else if( s.equalsIgnoreCase("TransmitterActivity"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          // The unslotted activity names update the slot 1 rows; the Slot2 names update row 2,
          // which exists only in the three-row tables.
          updateTransmitterActivity(Convert.toInteger(obytes), TA_FDMA_TDMA_SLOT_1);
        }
        else if( s.equalsIgnoreCase("TransmitterActivitySlot2"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateTransmitterActivity(Convert.toInteger(obytes), TA_TDMA_SLOT_2);
        }
        else if( s.equalsIgnoreCase("NetworkAccessCode"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          // One network access code value sets both the transmitter and the receiver value labels.
          updateNetworkAccessCode(Convert.toInteger(obytes));
        }
        else if( s.equalsIgnoreCase("StationUsage"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateStationUsage(Convert.toInteger(obytes));
        }
        else if( s.equalsIgnoreCase("ReceiverOperationalState"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateReceiverOperationalState(Convert.toInteger(obytes));
        }
        else if( s.equalsIgnoreCase("ReceiverActivity"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateReceiverActivity(Convert.toInteger(obytes), RA_FDMA_TDMA_SLOT_1);
        }
        else if( s.equalsIgnoreCase("ReceiverActivitySlot2"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          updateReceiverActivity(Convert.toInteger(obytes), RA_TDMA_SLOT_2);
        }
        //Status Panel
        else if (s.equalsIgnoreCase("FaultMessage"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          // Only remembered here; the fault is shown when the "X" entry is reached.
          faultMessage = Convert.toInteger(obytes);
        }
        else if( s.equalsIgnoreCase("EpochTime"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          // Kept for the fault entry's timestamp and also shown at once as the station date and
          // time, so later log lines in the batch carry the new time.
          time = Convert.toInteger(obytes);
          updateStationTime(time);
        }
        else if( s.equalsIgnoreCase("NumOfBytes"))
        {
          obytes = (byte[]) rtdo.getValue(s);
          // Count of integers expected in the "X" payload; 0 means the fault has no parameters.
          numOfBytes = Convert.toInteger(obytes);
        }
        else if( s.equalsIgnoreCase("X"))
        {
         // Completes a fault: decodes the optional parameters and adds a row to the status table.
         // It is processed even without parameters, in which case faultData stays null.
         int faultData[] = null;
         if (numOfBytes != 0)
         {
           // The payload is read as consecutive 4-byte groups, one integer per group. With
           // NumOfBytes = 2, the value of X is expected to be 8 bytes, giving two integers in
           // faultData. The inner loop always takes four bytes and index grows by one per group.
           // So the payload length must be a multiple of 4 and at most four times NumOfBytes.
           faultData = new int[numOfBytes];
           // One 4-byte buffer is reused for every group; each group's integer is converted before
           // the buffer is overwritten by the next one.
           byte bytes[] = new byte[4];
           int offset = 0;
           index = 0;
           byte payload[] = (byte[]) rtdo.getValue(s);

           //convert to integer
           while (offset < payload.length)
           {
             for (int byteIndex = 0; byteIndex<4; byteIndex++)
             {
               bytes[byteIndex] = payload[offset];
               offset++;
             }
             faultData[index++] = Convert.toInteger(bytes);
           }
         }

         // Requires a FaultMessage earlier in this batch: with faultMessage still null,
         // updateStatusPanelTable throws a NullPointerException, which the NotFoundException
         // handler below does not catch.
         updateStatusPanelTable(faultMessage, time, numOfBytes, faultData);
        }
        else
        {
          // Unrecognized names are ignored apart from making the method return false.
          result = false;
        }
      }
    }
    catch (NotFoundException e) 
    {
      // A failed value lookup ends the loop early; entries before it have already been applied,
      // and result is returned as it stood.
      Audit.audit (1002, FILE, "Name not found " + e);
    }
    Audit.audit (1010, FILE, "Exit updateRealTimeData()");
    return result;
  }

  /*****************************************************************************
  ** This method updates the station time.                                      *
  *****************************************************************************/

  private void updateStationTime(int g_time)
  {
    // Derives both the time and the date text from the same EpochTime value and shows them; every
    // later log line built from these labels uses them as its timestamp.
    Audit.audit (1009, FILE, "Enter updateStationTime(), arguments: g_time" + g_time);
    String time = DateAndTimeConversion.getTime(g_time);
    String date = DateAndTimeConversion.getDate(g_time);
    m_stationTimeLbl.setText(time);
    m_stationDateLbl.setText(date);
    Audit.audit (1010, FILE, "Exit updateStationTime()");
  }

  /*****************************************************************************
  ** This method sets the station operational mode.                             *
  *****************************************************************************/

  private void updateStationOperationalMode(int g_som)
  {
    // Shows the text for a station operational mode code, for example 5 gives "SERVICE" and 3,
    // which has no entry, gives "UNKNOWN" plus an audit entry. Either way a log line with the
    // shown text is appended.
    Audit.audit (1009, FILE, "Enter updateStationOperationalMode(), arguments: g_som" + g_som);

    String value = (String)STATIONOPERATIONALMODE.get(new Integer (g_som));

    if (null != value)
    {
      m_stationOperationModeLbl.setText(value);
    }
    else
    {
      m_stationOperationModeLbl.setText("UNKNOWN");
      Audit.audit(1002, FILE, "Unknown value: "+g_som);
    }

    // Builds the timestamp inline from the date and time labels; getDateAndTime returns the same
    // text.
    m_statusPanelScreen.appendString (m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText() + " = :");
    m_statusPanelScreen.appendString ("StationOperationalMode" + " = : " + m_stationOperationModeLbl.getText() + "\n");
    Audit.audit (1010, FILE, "Exit updateStationOperationalMode()");
  }

  /*****************************************************************************
  ** This method sets the transmitter operational state.                         *
  *****************************************************************************/

  private void updateTransmitterOperationalState(int g_tx)
  {
    // Shows the transmitter operational state in row 0 and keeps the button caption consistent
    // with it. Codes 1 to 3 map to ENABLED, INHIBIT and FAILED; any other code shows "UNKNOWN".
    Audit.audit (1009, FILE, "Enter updateTransmitterOperationalState(), arguments: g_tx" + g_tx);

    String value = (String)TRANSMITTEROPERATIONALSTATE.get(new Integer (g_tx));

    if (null != value)
    {
      setTransmitterTableValue(value, TRANSMITTER_FIELD);
      // INHIBIT offers the enable action, so isTransmitterEnable returns false.
      if (true == value.equalsIgnoreCase(INHIBIT))
      {
        m_transmitterDisableBtn.setText(m_transmitterEnableLblStr);
      }
      else
      {
        // Both ENABLED and FAILED set the inhibit caption, so isTransmitterEnable returns true for
        // a failed transmitter as well.
        m_transmitterDisableBtn.setText(m_transmitterDisableLblStr);
      }
    }
    else
    {
      // An unknown code leaves the button caption as it was.
      setTransmitterTableValue("UNKNOWN", TRANSMITTER_FIELD);
      Audit.audit(1002, FILE, "Unknown value: "+g_tx);
    }

    String time = getDateAndTime();
    m_statusPanelScreen.appendString (time + " = :");
    m_statusPanelScreen.appendString ("Transmitter Operational State" + " = : " +  getTransmitterTableValue(TRANSMITTER_FIELD)+ "\n");
    Audit.audit (1010, FILE, "Exit updateTransmitterOperationalState()");
  }

  /*****************************************************************************
  ** This method sets the transmitter activity.                                 *
  *****************************************************************************/

  private void updateTransmitterActivity(int g_ta, int slot)
  {
    // Shows a transmitter activity code in the given row. For slot 1 the map depends on the MSBR
    // flag, so code 8 reads "P25 ASTRO" for MSBR and "P25 C4FM MOD FID" otherwise; the log label
    // is "Transmitter Activity" for every slot.
    Audit.audit (1009, FILE, "Enter updateTransmitterActivity(), arguments: g_ta" + g_ta);

    String value;
    HashMap activityMap;

    if (slot == TA_FDMA_TDMA_SLOT_1)
    {
      if (m_statusPanelScreen.isMsbrApplication())
      {
        activityMap = TRANSMITTERACTIVITYSLOT1MSBR;
      }
      else
      {
        activityMap = TRANSMITTERACTIVITYSLOT1RSBRHPDBR;
      }
    }
    else
    {
      // Any slot other than slot 1, including 0, uses the slot 2 map, where code 2 means
      // "Silence".
      activityMap = TRANSMITTERACTIVITYSLOT2;
    }
    value = (String)activityMap.get(new Integer (g_ta));
    if (null != value)
    {
      // The slot number is used directly as the table row, so it must be a row that exists in the
      // current table layout.
      setTransmitterTableValue(value, slot);
    }
    else
    {
      setTransmitterTableValue("UNKNOWN", slot);
      Audit.audit(1002, FILE, "Unknown value: "+ g_ta);
    }

    String time = getDateAndTime();
    m_statusPanelScreen.appendString (time + " = :");
    m_statusPanelScreen.appendString (TRANSMITTER_ACTIVITY + " = : " + getTransmitterTableValue(slot) + "\n");
    Audit.audit (1010, FILE, "Exit updateTransmitterActivity()");
  }

  /*****************************************************************************
  ** This method sets the station usage.                                        *
  *****************************************************************************/

  private void updateStationUsage(int g_su)
  {
    // Shows the station usage text, for example 0 gives "VOICE - FDMA", and an unknown code gives
    // "UNKNOWN".
    Audit.audit (1009, FILE, "Enter updateStationUsage(), arguments: g_su" + g_su);

    String value = (String)STATIONUSAGE.get(new Integer (g_su));
    if (null != value)
    {
      m_stationUsageLbl.setText(value);
    }
    else
    {
      m_stationUsageLbl.setText("UNKNOWN");
      Audit.audit(1002, FILE, "Unknown value: "+g_su);
    }

    // Only code 8 switches both captions to "Color Code"; every other code, including unknown
    // ones, restores the "Network Access Code" captions.
    if ( g_su == STATIONUSAGEVOICETDMA ) 
    {
      m_transmitterNetworkAccessCodeColorCodeLabel.setText(TX_COLOR_CODE);
      m_receiverNetworkAccessCodeColorCodeLabel.setText(RX_COLOR_CODE);
    } 
    else 
    {
      m_transmitterNetworkAccessCodeColorCodeLabel.setText(TX_NETWORK_ACCESS_CODE);
      m_receiverNetworkAccessCodeColorCodeLabel.setText(RX_NETWORK_ACCESS_CODE);
    }

    m_statusPanelScreen.appendString (getDateAndTime() + " = :");
    m_statusPanelScreen.appendString ("StationUsage" + " = : " + m_stationUsageLbl.getText() + "\n");
    Audit.audit (1010, FILE, "Exit updateStationUsage()");
  }

  /*****************************************************************************
  ** This method sets the receiver operational state.                            *
  *****************************************************************************/

  private void updateReceiverOperationalState(int g_receiver)
  {
    // Receiver counterpart of updateTransmitterOperationalState: codes 1 to 3 set row 0 and the
    // button caption, where INHIBIT offers enable and ENABLED or FAILED offer inhibit; other codes
    // show "UNKNOWN" and leave the caption alone.
    Audit.audit (1009, FILE, "Enter updateReceiverOperationalState(), arguments: g_receiver" + g_receiver);

    String value = (String)RECEIVEROPERATIONALSTATE.get(new Integer (g_receiver));
    if (null != value)
    {
      setReceiverTableValue(value, RECEIVER_FIELD);
      if (true == value.equalsIgnoreCase(INHIBIT))
        {
          m_receiverDisableBtn.setText(m_receiverEnableLblStr);
        }
        else
        {
          m_receiverDisableBtn.setText(m_receiverDisableLblStr);
        }
    }
    else
    {
      setReceiverTableValue("UNKNOWN", RECEIVER_FIELD);
      Audit.audit(1002, FILE, "Unknown value: "+g_receiver);
    }

    String time = getDateAndTime();
    m_statusPanelScreen.appendString (time + " = :");
    m_statusPanelScreen.appendString ("Receiver Operational State" + " = : " + getReceiverTableValue(RECEIVER_FIELD) + "\n");
    Audit.audit (1010, FILE, "Exit updateReceiverOperationalState()");
  }

  /*****************************************************************************
  ** This method sets the receiver activity.                                    *
  *****************************************************************************/

  private void updateReceiverActivity(int g_ra, int slot)
  {
    // Shows a receiver activity code in the given row and logs it under "ReceiverActivity"
    // whichever slot it is.
    Audit.audit (1009, FILE, "Enter updateReceiverActivity(), arguments: g_ra" + g_ra);

    String value;
    HashMap activityMap;

    // Any other slot than RA_FDMA_TDMA_SLOT_1, including 0, uses the slot 2 map, which knows only
    // 0 and 1.
    if (slot == RA_FDMA_TDMA_SLOT_1)
    {
     activityMap = RECEIVERACTIVITYSLOT1;
    }
    else
    {
     activityMap = RECEIVERACTIVITYSLOT2;
    }


    value = (String)activityMap.get(new Integer (g_ra));
    if (null != value)
    {
      setReceiverTableValue(value, slot);
    }
    else
    {
      setReceiverTableValue("UNKNOWN", slot);
      Audit.audit(1002, FILE, "Unknown value: "+ g_ra);
    }

    String time = getDateAndTime();
    m_statusPanelScreen.appendString (time + " = :");
    m_statusPanelScreen.appendString ("ReceiverActivity" + " = : " + getReceiverTableValue(slot) + "\n");
    Audit.audit (1010, FILE, "Exit updateReceiverActivity()");
  }

  /*****************************************************************************
  ** This method sets the network access code.                                  *
  *****************************************************************************/

  private void updateNetworkAccessCode(int g_rxNetworkAccessCode)
  {
    // Writes one code to both the receiver and the transmitter value labels and logs each as its
    // own line.
    Audit.audit (1009, FILE, "Enter updateNetworkAccessCode(), arguments: g_rxNetwork" + g_rxNetworkAccessCode);

    // Integer.toHexString gives lowercase hex without a prefix, for example 165 gives "a5", which
    // is passed to IntegerFormat.addLeadingZeros with width 3; a negative value gives eight hex
    // digits, such as "ffffffff" for -1.
    m_rxNetworkAccessCodeLbl.setText(IntegerFormat.addLeadingZeros(Integer.toHexString(g_rxNetworkAccessCode),3));
    m_txNetworkAccessCodeLbl.setText(IntegerFormat.addLeadingZeros(Integer.toHexString(g_rxNetworkAccessCode),3));

    m_statusPanelScreen.appendString (getDateAndTime() + " = :");
    m_statusPanelScreen.appendString (
                               "Transmitter Network Access Code" + " = : " + m_txNetworkAccessCodeLbl.getText() + "\n");
    m_statusPanelScreen.appendString (getDateAndTime() + " = :");
    m_statusPanelScreen.appendString (
                               "Receiver Network Access Code" + " = : " + m_rxNetworkAccessCodeLbl.getText() + "\n");
    Audit.audit (1010, FILE, "Exit updateNetworkAccessCode()");
  }

  /*****************************************************************************
  ** This method updates the status panel table. If there are parameters       *
  ** along with the fault code, the parameters are appended to the message.    *
  ** Everything is written into the file, the status message.                  *
  *****************************************************************************/

  private void updateStatusPanelTable (Integer g_faultMessage, int g_time, int g_numOfBytes, int[] g_data)
  {
    // Turns one fault into a status row. The fault code is looked up as text, underscores become
    // spaces, parameter values are appended when g_numOfBytes is nonzero, and the result goes into
    // the table and, with a tab after the timestamp, into the log.
    String statusMessage = "";
    String msg = "";
    String line = "";

    Audit.audit (1009, FILE, "Enter updateStatusPanelTable(), arguments: " + 
                                    "g_faultMessage" +  g_faultMessage + 
                                    " g_time" + g_time + "g_value " + g_numOfBytes  +
                                    "g_data" + g_data);

    // g_faultMessage must be non-null here, since its toString result is the lookup key.
    msg = m_errorLogUtility.getErrorCode(g_faultMessage.toString());

    // The timestamp comes from the EpochTime value of the same batch, formatted as date, space,
    // time.
    String time = DateAndTimeConversion.getTime(g_time);
    String date = DateAndTimeConversion.getDate(g_time);
    String fullTime = date + " " + time;

    // The error code words are separated by underscores; show them separated by spaces
    StringTokenizer st = new StringTokenizer(msg ,"_");
    // Each token is followed by one space, so "A_B_C" becomes "A B C " and runs of underscores
    // collapse into a single space.
    while(st.hasMoreTokens())
    {
      String token = st.nextToken();
      statusMessage = statusMessage + token + " ";
    }


    // g_data is read only when the count is nonzero. With two parameters 5 and 7 the text gains
    // "Values =  5 7 ", with two spaces after the equals sign because of the separate " " piece.
    if (g_numOfBytes != 0) //if values has info
    {
      statusMessage = statusMessage + "Values = " + " ";
      for (int index = 0; index < g_data.length; index++)
      {
        statusMessage = statusMessage + String.valueOf(g_data[index]) + " ";

      }
    }

   //Insert into the status panel table

    if (m_statusTable.getValueAt(0, 0).equals(""))
    {
      // The first message fills the initial blank row. A full timestamp always contains a space,
      // so column 0 is never empty afterwards and every later message takes the addRow branch.
      m_model.setValueAt(fullTime, 0, 0);
      m_model.setValueAt(statusMessage, 0, 1);
    }
    else
    {
      // Adds the new message as a row at the bottom of the table.
      m_model.addRow(new Object[]{fullTime,statusMessage});
      m_statusTable.setModel(m_model);
    }

    //write message to file
    line = fullTime+ "\t" + statusMessage + "\n";
    // The same text as the table row, separated by a tab, is appended to the owning screen's log.
    m_statusPanelScreen.appendString (line);

    Audit.audit (1010, FILE, "Exit updateStatusPanelTable()");
  }


  /*****************************************************************************
  ** This method returns the station date and time as displayed.                *
  *****************************************************************************/

  public String getDateAndTime()
  {
    // Returns the displayed station date and time joined by a slash, for example
    // "1970-01-01/12:00:00", or "N/A/N/A" before any EpochTime value has arrived.
    Audit.audit (1009, FILE, "Enter getDateAndTime()");

    Audit.audit (1010, FILE, "Exit getDateAndTime()");
    return m_stationDateLbl.getText() + "/" + m_stationTimeLbl.getText();
  }

  /*****************************************************************************
  ** Sets the value of a transmitter field in the table.                        *
  *****************************************************************************/

  private void setTransmitterTableValue(String g_value, int g_row)
  {
    // Writes into column 1 of the given row; the row must exist in the current layout, or the
    // table throws an index exception.
    Audit.audit (1009, FILE, "Enter setTransmitterTableValue()");
    m_transmitterOperationTable.setValueAt(g_value, g_row, 1);
    Audit.audit (1010, FILE, "Exit setTransmitterTableValue()");
  }

  /*****************************************************************************
  ** Gets the value of a transmitter field from the table.                      *
  *****************************************************************************/

  private String getTransmitterTableValue(int g_row)
  {
    // Reads column 1 of the given row as text; the cell is never null, because every row is
    // created with N/A and only strings are written to it.
    Audit.audit (1009, FILE, "Enter getTransmitterTableValue()");
    Audit.audit (1010, FILE, "Exit getTransmitterTableValue()");
    return m_transmitterOperationTable.getValueAt(g_row, 1).toString();
  }

  /*****************************************************************************
  ** Sets the value of a receiver field in the table.                           *
  *****************************************************************************/

  private void setReceiverTableValue(String g_value, int g_row)
  {
    // Receiver counterpart of setTransmitterTableValue, writing column 1 of the given row.
    Audit.audit (1009, FILE, "Enter setReceiverTableValue()");
    m_receiverOperationTable.setValueAt(g_value, g_row, 1);
    Audit.audit (1010, FILE, "Exit setReceiverTableValue()");
  }

  /*****************************************************************************
  ** Gets the value of a receiver field from the table.                         *
  *****************************************************************************/

  private String getReceiverTableValue(int g_row)
  {
    // Receiver counterpart of getTransmitterTableValue, reading column 1 of the given row.
    Audit.audit (1009, FILE, "Enter getReceiverTableValue()");
    Audit.audit (1010, FILE, "Exit getReceiverTableValue()");
    return m_receiverOperationTable.getValueAt(g_row, 1).toString();
  }

  /**
   * Cell renderer that draws each value as a borderless text field. One instance serves a whole
   * column and is returned for every cell of it.
   */
  private static class InsetsFormatCellRenderer extends JTextField implements TableCellRenderer
  {
    /**
     * Logger used only for entry and exit tracing of the render method.
     */
    private static final CssLogger LOG = CssLogger.getCssLogger(InsetsFormatCellRenderer.class);

    private static final long serialVersionUID = 1L;

    /**
     * Called by Swing for every cell it paints; selection and focus are ignored, so selected cells
     * look the same as the others.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      LOG.enter("getTableCellRendererComponent", new Object[] {table, value, Boolean.toString(isSelected), Boolean.toString(hasFocus), Integer.toString(row), Integer.toString(column)});

      // Pads the value with one space on each side as a left and right inset; a null value is
      // shown as " null ".
      setText(" " + value + " ");
      // Removes the text field's own border so only the table grid lines separate the cells.
      setBorder(BorderFactory.createEmptyBorder());

      LOG.exit("getTableCellRendererComponent");
      // Returns this same component, reconfigured for the current cell, on every call.
      return this;
    }
  } 
}
