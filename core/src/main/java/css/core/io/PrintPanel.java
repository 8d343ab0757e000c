package css.core.io;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.screens.tools.StatusBarListener;
import css.core.util.ConvertDeviceNameUtilities;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.GridBagAdder;
import css.core.util.popup.ErrorPopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import pnm.ui.UIStatusBar;
import pnm.util.Audit;
import pnm.util.path.PathConstants;

/**
 * Dialog panel that lists screen names from the report handler as checkbox rows. It builds an HTML
 * report for the checked rows at REPORT_FILENAME and hands it to PrintApp. buildScreen() must run
 * first, because it creates the model, table and handler that every other method uses.
 */
public class PrintPanel extends JPanel implements CssConstants,
CssErrorCodes,ActionListener
{
    private static final long serialVersionUID = 3046221117262696135L;

    private static final String REPORT_TABLE = "Please Select the Screens " +
    "to View the Report.";

    /**
     * The same path goes to the document handler and to PrintApp.print(), so the file that is
     * printed is the one createReport() writes.
     */
    private static final String REPORT_FILENAME = PathConstants.
    CSS_TEMPDIR_CHAIN.toString() + "param.html";

    private JButton m_okBtn;

    private JButton m_cancelBtn;

    private JButton m_selectAllBtn;

    private JButton m_clearAllBtn;

    private JTable m_table;
    
    private ReportTableModel m_model;

    private JDialog m_dialog;

    private Vector m_windowName=null;

	private ErrorPopup m_errorPopup = new ErrorPopup();

	private PrinterDocumentHandler m_documentHandler=null;
	
	private boolean m_toPrint = false;

    public PrintPanel()
    {
        Audit.audit(1012,toString(),
        "Exit constructor() method ");
    }


	public void buildScreen(UIStatusBar g_statusBar, Object g_dialog)
	{
       	Audit.audit(1011, 
				toString(),
				"Enter buildScreen() method "
					+ "g_statusBar " + g_statusBar
					+ "g_dialog" + g_dialog );

		// The caller must pass a JDialog; any other type throws ClassCastException here. The
		// dialog is disposed on cancel and on success.
		m_dialog = (JDialog) g_dialog;
		
        /**
         * Create a status bar listener to change the messages
         * when mousing over items.
         */
        StatusBarListener g_statusBarListener = new StatusBarListener(
        g_statusBar);

        /* Set the layout manager for the panel */
        setLayout(new GridBagLayout());
        
        // The XML is parsed before getWindowName() is read, so the name list comes from the parsed
        // file.
        m_documentHandler = new PrinterDocumentHandler(REPORT_FILENAME);
		m_documentHandler.parseXmlFile();
		
		m_windowName = m_documentHandler.getWindowName();

        /* Add the parameters label */
        JLabel g_reportLabel = new JLabel();
        g_reportLabel.setText(REPORT_TABLE);
        GridBagAdder.add(this, g_reportLabel, 0, 0, 0.0, 0.0, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        0, 0, 0, 0, 0);
        
        /* Create the table columns */
		Object rowData[][] = { { new JCheckBox(), "a" } };
		String columnNames[] = { "Include", "Screens" };
        
		m_model = new ReportTableModel (this);
		m_model.setDataVector(rowData,columnNames);
		m_table= new JTable(m_model);        
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.getTableHeader().setReorderingAllowed(false);
		m_table.setShowHorizontalLines(true);
		m_table.setShowVerticalLines(true);
		
        CheckBoxCellRenderer g_checkBoxRenderer = new CheckBoxCellRenderer(this);
        
        JScrollPane g_tableScrollPane=new JScrollPane(m_table);        
        g_tableScrollPane.setPreferredSize(new Dimension(300,150));
                
        /* Add the table */
        GridBagAdder.add(this, g_tableScrollPane, 0, 1, 0.0, 0.0, 2, 2,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        10, 1, 3, 0, 0);
        
        /* Set Check Box Renderer Here */
        (m_table.getColumn("Include")).setCellRenderer(g_checkBoxRenderer);
        
        // 80 + 258 = 338 pixels, which is wider than the 300 pixel scroll pane. With auto-resize
        // off the widths are kept and the pane scrolls sideways.
        int g_first_Column_Width = 80;        
        m_table.getColumnModel().getColumn(0)
		.setPreferredWidth(g_first_Column_Width);
        
        int g_second_Column_Width = 258;
        m_table.getColumnModel().getColumn(1)
		.setPreferredWidth(g_second_Column_Width);
             
        
        /* Create a panel for the buttons */
        JPanel g_topPanel = new JPanel();
        // One row with four components gives four equal cells. The two empty labels push the
        // buttons to the ends.
        g_topPanel.setLayout(new GridLayout(1,4));
        
        /* Add the select all button to the button panel */
        m_selectAllBtn = new JButton();
        m_selectAllBtn.setText("Select All");
        m_selectAllBtn.addActionListener(this);
        m_selectAllBtn.setToolTipText("Select all screens from the table");
        g_topPanel.add(m_selectAllBtn);
        
        /* Add buffer */
        JLabel g_bufferLabel1 = new JLabel();
        JLabel g_bufferLabel2 = new JLabel();        
        g_topPanel.add(g_bufferLabel1);
        g_topPanel.add(g_bufferLabel2);
         
        
        /* Add the clear all button to the button panel */
        m_clearAllBtn = new JButton();
        m_clearAllBtn.setText("Clear All");
        m_clearAllBtn.addActionListener(this);
        m_clearAllBtn.setToolTipText("Clear selected screens from the table");
        g_topPanel.add(m_clearAllBtn);
      
		/* Add the panel to the layout */
		GridBagAdder.add(this, g_topPanel, 0, 3, 0.0, 0.0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 10, 3, 1, 3, 0);


        /* Create a panel for the buttons */
        JPanel g_buttonPanel = new JPanel();
        // With rows set to 1, GridLayout ignores the column count of 2 and makes one cell per
        // component, four here.
        g_buttonPanel.setLayout(new GridLayout(1,2));

        
        /* Add ok button */
        m_okBtn = new JButton();
        m_okBtn.setText("   View   ");
        m_okBtn.addActionListener(this);
        m_okBtn.setToolTipText("View the Report for the Selected Screens");
        g_buttonPanel.add(m_okBtn);

        /* Add buffer */
        JLabel g_bufferLabel3 = new JLabel();
        JLabel g_bufferLabel4 = new JLabel();        
        g_buttonPanel.add(g_bufferLabel3);
        g_buttonPanel.add(g_bufferLabel4);
        
        /* Add cancel button */
        m_cancelBtn = new JButton();
        m_cancelBtn.setText("  Cancel  ");
        m_cancelBtn.addActionListener(this);
        m_cancelBtn.setToolTipText("Return to previous settings and "
        + "close the window");
        
        g_buttonPanel.add(m_cancelBtn);

		/* Add the panel to the layout */
		GridBagAdder.add(this, g_buttonPanel, 0, 4, 0.0, 0.0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 10, 3, 1, 3, 0);
        
        /**
         * Add the status bar support
         */
        g_statusBarListener.registerComponent(m_okBtn, "Click this button to "
        + "View Report for the selected screens");
        g_statusBarListener.registerComponent(m_cancelBtn, "Click this button to "
        + "return to previous settings and close the window");
        g_statusBarListener.registerComponent(m_selectAllBtn, "Click this " +
        "button to select all the configuration screens");
        g_statusBarListener.registerComponent(m_clearAllBtn, "Click this " +
        "button to clear all the selected configuration screens");

        /* Update the Print Screens Table */
		updatePrintTable();

       	Audit.audit(1012, 
				toString(),
				"Exit build Screen() method " );
    }

    /**
     * The actionPerformed() method handles actions.
     * @param g_event the event to handle
     */
    public void actionPerformed(ActionEvent g_event)
    {
        int g_status=0;
        boolean g_isSelected = false;

       	Audit.audit(1011, 
				toString(),
				"Enter actionPerformed() method = " + g_event );


        Object g_object = g_event.getSource();
        if (g_object == m_okBtn)
        {
			// The loop stops at the first checked row. If there are no rows or none is checked,
			// g_isSelected stays false and status -95 is shown.
			for(int i = 0; i< m_table.getRowCount();i++)
			{
				// Column 0 must hold Boolean values. The JCheckBox placeholder would fail this
				// cast, so updatePrintTable() has to have run first.
				g_isSelected = ((Boolean)m_table.getValueAt(i,0)).booleanValue();
				if(g_isSelected)
				{
					break;
				}
			}
			if(g_isSelected)
			{
				// createReport() sets m_toPrint once it writes the report header, so a successful
				// report goes to PrintApp. The dialog closes only when both steps return 0;
				// otherwise the status is shown and the dialog stays open.
				g_status = createReport();
				
				if(0 == g_status && true == m_toPrint )
				{					
					/* Print the document */
					g_status = PrintApp.print(REPORT_FILENAME);
					
					if(0 == g_status)
					{
						m_dialog.dispose();
					}
					else
					{					
						m_errorPopup.display(g_status);
					}
				}
				else if(0 != g_status)
				{
					m_errorPopup.display(g_status);
				}
				else
				{
					m_dialog.dispose();
				}
			}
			else
			{
				m_errorPopup.display(-95);	
			}			
        }
        else if (g_object == m_cancelBtn)
        {
            m_dialog.dispose();
        }
        else if (g_object == m_selectAllBtn)
        {
            for(int i = 0; i< m_table.getRowCount();i++)
            {
                m_table.setValueAt(new Boolean(true),i,0);
            }
        }
        else if (g_object == m_clearAllBtn)
        {
            for(int i = 0; i< m_table.getRowCount();i++)
            {
                m_table.setValueAt(new Boolean(false),i,0);
            }
        }

       	Audit.audit(1012, 
				toString(),
				"Exit actionPerformed() method = "+g_event );
    }
    
	/**
	 * updatePrintTable
	 */
	public void updatePrintTable()
	{
        int g_loop;
		
        Boolean g_checked = new Boolean(false);

       	Audit.audit(1011, 
				toString(),
				"Enter updatePrintTable method = ");		

		// Row 0 is reused from the placeholder and the loop below appends rows for indexes 1 to
		// size-1, so three names give three rows.
		m_model.setValueAt(g_checked, 0, 0);
		// At least one window name is needed; an empty vector throws
		// ArrayIndexOutOfBoundsException here.
		String g_originalScreenName = (String)m_windowName.elementAt(0);
		m_model.setValueAt(g_originalScreenName, 0, 1);
        
		for(g_loop=1;g_loop<m_windowName.size();g_loop++)
		{
			g_originalScreenName = (String)m_windowName.elementAt(g_loop);
			Object [] g_columnValues = {g_checked, g_originalScreenName};
			m_model.addRow(g_columnValues);
		}
        
        m_table.setModel(m_model);

       	Audit.audit(1012, 
				toString(),
				"Exit updatePrintTable method = " );          	
	}

    /**
     * createReport() used to create report through XML Handler 
     * and return the status.
     * @return the status
     */
	public int createReport()
	{
        Boolean g_isSelected = null;
        String g_windowName = null;
        String g_actualWindowName = null;
        Vector g_originalWindowName = null;
        Vector g_actualScreenName = null;
        String g_tempString = null;
        FileWriter g_htmlWriter = null;
        int g_status = 0;
        // The header is written at the first checked row only, so the file stream is fetched only
        // when something is selected. With nothing checked, the footer is skipped and only
        // closeStream() runs.
        int g_firstTimeFlag = 1;
        
       	Audit.audit(1011,
				toString(),
				"Enter createReport method = " );
						
		try
		{
			for(int i=0;i<m_table.getRowCount();i++)
			{
				g_isSelected = (Boolean)m_table.getValueAt(i,0);
				
				if(g_isSelected.booleanValue())
				{
					
					if (g_firstTimeFlag == 1)
					{
						// getFileStream() must return a FileWriter, or this cast fails.
						g_htmlWriter = (FileWriter)(m_documentHandler.getFileStream());
				
						/* Write the HTML document start and content type */
						g_htmlWriter.write(
						"<html>\n");
						g_htmlWriter.write(
						"<head>\n");
						g_htmlWriter.write(
						"<meta http-equiv=\"Content-Type\" content=\"text/html; " +
						"charset=iso-8859-1\">\n");
				
						/* Add the header for HTML */
						g_htmlWriter.write(
						"<head>\n");
						g_htmlWriter.write(
						"<title>CSS Screens Report</title>\n");                  
						g_htmlWriter.write(
						"</head>\n");
						g_htmlWriter.write(
						"<body bgcolor=\"#CEE7FF\">\n");
						g_htmlWriter.write( 
						"<p align=\"center\"><strong><font color=\"#0000A0\" size=\"5\"><em> CSS Screens Report" +  
						"</em></font></strong></p>\n");
						String g_deviceName = MetadataAcquisitionService.getDeviceName();
						g_deviceName = ConvertDeviceNameUtilities.convertExternalDeviceName(g_deviceName);
						g_htmlWriter.write(
						"<p align=\"center\"><strong><font color=\"#0000A0\" size=\"5\"><em>" + g_deviceName +
						"</em></font></strong></p>\n");
						
						m_toPrint = true;
						g_firstTimeFlag = 0;
					}

					g_windowName = (String)m_table.getValueAt(i,1);
					g_actualWindowName = "";

					g_originalWindowName = m_documentHandler.getWindowName();

					g_actualScreenName = m_documentHandler.getInternalWindowName();

					// The display names and internal names are parallel vectors. The display name
					// is matched ignoring case, and the internal name at the same index is used.
					// With no match, printFile() receives an empty string.
					for(int k=0;k<g_originalWindowName.size();k++)
					{
						g_tempString = (String)g_originalWindowName.elementAt(k);

						if (g_tempString.equalsIgnoreCase(g_windowName))
						{
							g_actualWindowName = (String) g_actualScreenName.elementAt(k);
							break;
						}
					}
					
					
					if(null != g_htmlWriter)
					{
						/* Add the window name heading */
						g_htmlWriter.write(
							"<p>&nbsp;</p>");
						g_htmlWriter.write(
							"<hr>");
						g_htmlWriter.write(
						"<p><font color=\"#0000A0\"><strong>WINDOW NAME = " + g_windowName + 
						"</font></strong></p>\n");
						g_htmlWriter.write( 
						"<hr>\n\n");
					}

					m_documentHandler.printFile(g_actualWindowName);
				}
			}
			
			if(null != g_htmlWriter)
			{
				/* Add the footer for the HTML */
				g_htmlWriter.write(
					"<p>&nbsp;</p>");
				g_htmlWriter.write(
					"<hr>");
				g_htmlWriter.write( 
					"<p align=\"center\"><strong><font color=\"#0000A0\" size=\"5\"><em>The End" + 
					"</em></font></strong></p>\n");
				g_htmlWriter.flush();
			}
			m_documentHandler.closeStream();
		}
		catch(IOException io)
		{
            Audit.audit(1002,toString(),
            "Exception " + io.getMessage() );

            // Any IOException while writing or closing makes the method return -79 instead of 0.
            g_status = -79;
            // The report file is closed on this path too.
            try
            {
                m_documentHandler.closeStream();
            }
            catch(IOException closeIo)
            {
                Audit.audit(1002,toString(), "Exception " + closeIo.getMessage() );
            }
		}
       	Audit.audit(1012,toString(),
				"Exit createReport method = " + g_status);
				
		return g_status;	
    }

	
	/**
	* The CheckBoxCellRenderer used for Cell Rendering in the table
	*/        
    static class CheckBoxCellRenderer extends JCheckBox implements
    TableCellRenderer
    {
        private static final long serialVersionUID = 1L;
        /**
         * The panel that owns this renderer.
         */
        private final PrintPanel printPanel;

        
        /**
         * Constructor
         * @param parent the panel that owns this renderer
         */
        public CheckBoxCellRenderer(PrintPanel parent)
        {
        	super();
        	
            printPanel = parent; 
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        /**
         * This method adds the necessary properties to the renderer.
         * @param table the jtable
         * @param value the value to assign to the cell at row and column
         * @param isSelected true if cell is selected
         * @param hasFocus true if cell has focus
         * @param row the row of the cell to render
         * @param col the column of the cell to render
         * @return the renderered component
         */
        public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            // A single renderer instance serves every cell, so the tooltip is set on each call to
            // match the column.
            if (col == 0)
            {
                setToolTipText("Select Screen For Print");
            }
            else if (col == 1)
            {
                setToolTipText("Name Of The Screen");
            }
            // A null value renders unchecked; any value that is not a Boolean throws
            // ClassCastException.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }

    static class ReportTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * The panel that owns this model.
		 */
		private final PrintPanel printPanel;
		
		ReportTableModel(PrintPanel parent)
		{
			super();
			printPanel = parent; 
		}
		
		/**
	     * Returns the class of the value in the first row of the column,
	     * so that JTable can pick a matching default renderer.
	     * @param column the column that needs the cell class
	     * @return the class of the values in the column
	     */
	    public Class getColumnClass(int column)
	    {
	        // The column class comes from row 0, so the model needs at least one row with non-null
	        // cells. A Boolean in column 0 makes JTable use its checkbox editor for clicks.
	        return getValueAt(0, column).getClass();
	    }
	}
}

/* EOF */
