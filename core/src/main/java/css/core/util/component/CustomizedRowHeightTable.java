package css.core.util.component;

import css.core.util.CssLogger;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class is a specialized JTable that is using individual row height renderers only. 
 * Especially, when this has sub-row.
 */
public class CustomizedRowHeightTable extends CssJTable {
  /** The CSS logger */
  private static final CssLogger LOG = CssLogger.getCssLogger(CustomizedRowHeightTable.class);

  /**
   * Message shown on tooltip for the header of the columns that 
   * are filterable. Class that inherits CustomizedRowHeightTable 
   * can update this tooltip message by calling 
   * setHeaderToolTip or setHeaderToolTipPerColumn.
   */
  private static final String DEFAULT_HEADER_TOOLTIP = "Check/Uncheck to apply/remove filter.";
  
  /** For serializing this class */
  private static final long serialVersionUID = -2991946625162125738L;

  /**
   * Variable that indicates whether the filter icon in the header will 
   * have tooltip or none.
   */
  boolean m_bShowHeaderToolTip = false;

  /**
   * Variable that indicates whether the cells of the table 
   * will have tooltip or none.
   */
  private boolean m_bShowCellToolTip = false;
  
  /**
   * Tooltip message shown on the header of all the columns that 
   * are filterable. Default message is DEFAULT_HEADER_TOOLTIP. 
   * Class that inherits CustomizedRowHeightTable can update 
   * this tooltip message by calling setHeaderToolTip.
   */
  protected String m_sHeaderToolTip = DEFAULT_HEADER_TOOLTIP;

  /**
   * Tooltip message shown on the header of distinctly different 
   * columns. The string in list that matched the index will be the 
   * tooltip shown on the header of the corresponding column. 
   * Null string is used for no tooltip. One way to force to have 
   * no tooltip text is to pass new String(" "). Class that inherits 
   * CustomizedRowHeightTable can update this list containing tooltip 
   * messages by calling setHeaderToolTipPerColumn.
   */
  protected ArrayList m_listToolTips = null;
  
  /**
   * Creates an instance of CustomizedRowHeightTable.
   */
  public CustomizedRowHeightTable() {
    super();
    LOG.enter("CustomizedRowHeightTable");
    LOG.exit("CustomizedRowHeightTable");
  } // end CustomizedRowHeightTable()

  /**
   * Creates an instance of CustomizedRowHeightTable.
   * @param p_oModel A <code>TableModel</code> object.
   */
  public CustomizedRowHeightTable(TableModel p_oModel) {
    super(p_oModel);
    LOG.enter("CustomizedRowHeightTable", new Object[] {p_oModel});
    LOG.exit("CustomizedRowHeightTable");
  } // end CustomizedRowHeightTable(TableModel)

  /**
   * This table will allow to use individual row height renderer only for now.
   * @param p_oColumnClass A <code>Class</code> type.
   * @param p_oRenderer A <code>TableCellRenderer</code> object.
   * @throws UnsupportedOperationException
   */
  public void setDefaultRenderer(Class p_oColumnClass,
      TableCellRenderer p_oRenderer) {
    LOG
        .enter("setDefaultRenderer", new Object[] { p_oColumnClass,
            p_oRenderer });
    // Only IndividualRowHeightRenderer instances are accepted. Any other renderer, including null,
    // is logged and rejected with UnsupportedOperationException.
    if(p_oRenderer instanceof IndividualRowHeightRenderer) {
      super.setDefaultRenderer(p_oColumnClass, p_oRenderer);
      LOG.exit("setDefaultRenderer");
    }
    else {
      UnsupportedOperationException oEx = new UnsupportedOperationException();
      LOG.error("setDefaultRenderer - invalid renderer was provided", oEx);
      LOG.exit("setDefaultRenderer");
      throw oEx;
    }
  } // end setDefaultRenderer(Class, TableCellRenderer)

  /**
   * Returns the tool tip text for this object based on the MouseEvent.
   * @param p_oEvent A <code>MouseEvent<code/> object.
   * @return A <code>String</code> object.
   */
  public String getToolTipText(MouseEvent p_oEvent) {
    LOG.enter("getToolTipText", new Object[] { p_oEvent });

    String strTip = null;
    
    // When cell tooltips are on, they replace the table's usual tooltip text entirely, including
    // any from renderers.
    if(true == m_bShowCellToolTip) {
      Point oPoint = p_oEvent.getPoint();

      // (1) Get displayed cell
      int nRowIndex = rowAtPoint(oPoint);
      // The column index is converted because the user can reorder columns. For example, model
      // column 2 dragged to view position 0 gives columnAtPoint 0, which converts to 2.
      int nColIndex = convertColumnIndexToModel(columnAtPoint(oPoint));
      TableModel oModel = this.getModel();
      // A point on no row or column (index -1) has no cell, and is handled like a null cell.
      Object oData = ((nRowIndex < 0) || (nColIndex < 0)) ? null : oModel.getValueAt(nRowIndex, nColIndex);

      // (2) derive tooltip based on cell content
      if (null == oData) {
        // A null cell value gives an empty string rather than falling back to the default tooltip.
        strTip = "";
      }
      else {
        strTip = oData.toString();
      }
    }
    else {
      strTip = super.getToolTipText(p_oEvent);
    }
    LOG.exit("getToolTipText", strTip);
    return strTip;
  } // end getToolTipText(MouseEvent)

  /**
   * Function used to get the JTableHeader.
   * @return The table header.
   */
  protected JTableHeader createDefaultTableHeader() {
    LOG.enter("createDefaultTableHeader");
    LOG.exit("createDefaultTableHeader");
    // The header reads this table's fields on every call, so changes to the flag, the text or the
    // list take effect without recreating the header.
    return new JTableHeader(getColumnModel()) {
      private static final long serialVersionUID = 0;
      // This field hides the table's LOG inside the header and logs under the JTableHeader
      // category.
      private final CssLogger LOG = CssLogger.getCssLogger(JTableHeader.class);
      // a switch here since the instance is derived from 'anonymous' class, 
      // whatever it might be....
      /**
       * Returns the tool tip text for this object based on the MouseEvent.
       * @param p_oEvent A <code>MouseEvent<code/> object.
       * @return A <code>String</code> object.
       */
      public String getToolTipText(MouseEvent p_oEvent) {
        LOG.enter("getToolTipText", new Object[] { p_oEvent });
        
        // When the flag is off, the header shows no tooltip at all, whatever text or list has been
        // set.
        if(true == CustomizedRowHeightTable.this.m_bShowHeaderToolTip) {
          // Resolution order: the list entry for the column's model index, if the list is set and
          // long enough; otherwise this default text.
          String sToolTip = m_sHeaderToolTip; // default tool tip
          
          if(null != m_listToolTips) { // check modified tool tips
            Point p = p_oEvent.getPoint();
            int nIndex = columnAtPoint(p);
            // translate the view index to the model index of the ArrayList element
            nIndex = CustomizedRowHeightTable.this.convertColumnIndexToModel(nIndex);
            // columnAtPoint returns -1 outside every column, and the conversion passes -1 through.
            // An index past the list falls back to the default text: with 3 entries, model column
            // 4 shows m_sHeaderToolTip.
            if(-1!=nIndex && m_listToolTips.size() > nIndex) {
              // The entry is used even when it is null, which shows no tooltip. Elements must be
              // Strings or the cast throws ClassCastException.
              sToolTip = (String) m_listToolTips.get(nIndex);
            }
          }
          LOG.exit("getToolTipText", sToolTip);
          return sToolTip;
        }
        else {
          LOG.exit("getToolTipText");
          return null;
        }
      }
    }; // end return new JTableHeader(){}
  } // end createDefaultTableHeader();

  // getter/setter for m_bShowHeaderToolTip
  public boolean isShowHeaderToolTip() {
    LOG.enter("isShowHeaderToolTip");
    LOG.exit("isShowHeaderToolTip", Boolean.toString(m_bShowHeaderToolTip));
    return m_bShowHeaderToolTip;
  }

  public void setShowHeaderToolTip(boolean p_bValue) {
    LOG.enter("setShowHeaderToolTip", new Object[] {Boolean.valueOf(p_bValue)});
    this.m_bShowHeaderToolTip = p_bValue;
    LOG.exit("setShowHeaderToolTip");
  }
  
  // getter/setter for m_sHeaderToolTip
  /**
   * Function used to get the tooltip for the filter indicator.
   * @return The string value corresponding to tooltip.
   */
  public String getHeaderToolTip() {
    LOG.enter("getHeaderToolTip");
    LOG.exit("getHeaderToolTip", m_sHeaderToolTip);
    return m_sHeaderToolTip;
  } // end getHeaderToolTip();

  /**
   * Sets the tooltip for filter indicator.<BR>
   * Derived class can call setShowHeaderToolTip 
   * to make the settings specific to the derived class.
   * @param p_sValue The string value corresponding to the filter tooltip.
   */
  public void setHeaderToolTip(String p_sValue) {
    LOG.enter("setHeaderToolTip", new Object[] {p_sValue});
    // A null value means columns without a list entry show no header tooltip.
    this.m_sHeaderToolTip = p_sValue;
    LOG.exit("setHeaderToolTip");
  } // end setHeaderToolTip(String);
  
  /**
   * Set the column tooltip per column. If the list is set "properly", this 
   * will override the default tooltip. Mostly for users to press the button to 
   * confirm their decisions of filtering. The list should be set "properly" to 
   * get the correct message displayed for that particular filterable column. In 
   * short, derived class should set this only once.<BR>
   * Derived class can call setShowHeaderToolTip to make the settings 
   * specific to the derived class. Use isShowHeaderToolTip to check 
   * if this is allowed or not before calling this function.
   * @param p_listValue The array of strings containing the 
   * tooltip that match the index of the table's columns.
   */
  public void setHeaderToolTipPerColumn(ArrayList p_listValue) {
    LOG.enter("setHeaderToolTipPerColumn", new Object[] {p_listValue});
    // The list is stored by reference, so later changes made by the caller show up in the header
    // tooltips.
    m_listToolTips = p_listValue;
    LOG.exit("setHeaderToolTipPerColumn");
  }

  // getter/setter for m_bShowCellToolTip
/**
 * Function used to indicate whether we will have tooltip for cells.
 * @return The value specifying the cell tooltip is in effect or not.
 */
public boolean isShowCellToolTip() {
  LOG.enter("isShowCellToolTip");
  LOG.exit("isShowCellToolTip", Boolean.valueOf(m_bShowCellToolTip));
  return m_bShowCellToolTip;
} // end isShowCellToolTip();

/**
 * Set this to true if we want to have tooltip for cells. It may be that 
 * some columns have different tooltip specification. If the derived tool tip
 * does not support, then set this to be true once the row height is beyond 
 * tolerated range of changes.<BR>
 * Derived class can call setShowCellToolTip to make the settings 
 * specific to the derived class.
 * @param p_bValue whether to show/hide the cell tool tips.
 */
public void setShowCellToolTip(boolean p_bValue) {
  LOG.enter("setShowCellToolTip", new Object[] {Boolean.valueOf(p_bValue)});
  // Defaults to false; getToolTipText reads it on every call.
  this.m_bShowCellToolTip = p_bValue;
  LOG.exit("setShowCellToolTip");
} // end setShowCellToolTip(boolean);

} // end public class CustomizedRowHeightTable extends CssJTable
