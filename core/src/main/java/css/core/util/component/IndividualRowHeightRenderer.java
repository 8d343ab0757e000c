package css.core.util.component;

import css.core.util.CssLogger;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class represents abstract implementation of table cell renderer where
 * height of the cell is calculated and set individually for each row of the
 * underlying data model.
 * 
 */
public abstract class IndividualRowHeightRenderer implements TableCellRenderer
{
  /* Constants */
  /**
   * Class logger implementation.
   */
  private static final CssLogger LOG = CssLogger.getCssLogger(IndividualRowHeightRenderer.class);
  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /* Variables */
  /**
   * Storage of all individually calculated row sizes.
   */
  private Map m_mapCellSizes = null;
  /**
   * Component which will be used for all render operations.
   */
  protected Component m_voComponent = null;

  /**
   * Constructor.
   */
  protected IndividualRowHeightRenderer()
  {
    LOG.enter("IndividualRowHeightRenderer");
    // The map is keyed by row, then by column, and holds each cell's preferred height.
    m_mapCellSizes = new TreeMap();
    LOG.exit("IndividualRowHeightRenderer");
  }

  /**
   * Constructor.
   * @param mapCellSizes storage of the individually calculated cell sizes
   */
  protected IndividualRowHeightRenderer(Map mapCellSizes)
  {
    LOG.enter("IndividualRowHeightRenderer", new Object[]
    { mapCellSizes });
    // The given map is kept as is and written to by addSize. Null is accepted because addSize
    // creates a map on first use.
    m_mapCellSizes = mapCellSizes;
    LOG.exit("IndividualRowHeightRenderer");
  }

  /**
   * This method will be invoked before table cell size calculation, please
   * overwrite it whenever you need to set renderer component up (For instance
   * set the data into it).
   * @param oTable the table which requests the cell renderer.
   * @param oValue the value to assign to the cell at <code>[row, column]</code>
   * @param bIsSelected true if cell is selected
   * @param bHasFocus true if cell has focus
   * @param iRow row
   * @param iColumn column
   */
  protected abstract void preSizeSetUp(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn);

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.
   * swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
  {
    LOG.enter("getTableCellRendererComponent", new Object[]
    { oTable, oValue, Boolean.toString(bIsSelected), Boolean.toString(bHasFocus), Integer.toString(iRow), Integer.toString(iColumn) });
    // The subclass must have set m_voComponent and filled it with this cell's content before its
    // preferred height is read.
    preSizeSetUp(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
    // A cell's height is replaced on every render, so a cell that shrinks lowers its recorded
    // height.
    addSize(iRow, iColumn, (int)(m_voComponent.getPreferredSize().getHeight()));
    int iRowTotalSize = findTotalMaximumRowSize(oTable, iRow);
    // Only sets the height when it differs, avoiding a relayout and repaint on every render.
    if (iRowTotalSize != oTable.getRowHeight(iRow))
    {
      oTable.setRowHeight(iRow, iRowTotalSize);
    }
    LOG.exit("getTableCellRendererComponent", m_voComponent);
    return m_voComponent;
  }

  /**
   * Adds the size of cell which was requested at row and column index to get
   * its size within this renderer.
   * @param iRow row index
   * @param iColumn column index
   * @param iHeight height of the cell
   */
  private void addSize(int iRow, int iColumn, int iHeight)
  {
    LOG.enter("addSize", new Object[]
    { Integer.toString(iRow), Integer.toString(iColumn), Integer.toString(iHeight) });
    if (null == m_mapCellSizes)
    {
      m_mapCellSizes = new TreeMap();
    }
    // Creates the row's column map on the first cell rendered in that row.
    TreeMap mapRow = (TreeMap)m_mapCellSizes.get(new Integer(iRow));
    if (null == mapRow)
    {
      mapRow = new TreeMap();
      m_mapCellSizes.put(new Integer(iRow), mapRow);
    }
    mapRow.put(new Integer(iColumn), new Integer(iHeight));
    LOG.exit("addSize");
  }

  /**
   * Returns maximum height of the row.
   * @param iRow the row which requests his height
   * @return maximum height of the row
   */
  private int getHeight(int iRow)
  {
    LOG.enter("getHeight", new Object[]
    { Integer.toString(iRow) });
    // Returns 0 when no cell of the row has been recorded.
    int iMaximum = 0;
    if (null != m_mapCellSizes)
    {
      TreeMap mapRow = (TreeMap)m_mapCellSizes.get(new Integer(iRow));
      if (null != mapRow)
      {
        Iterator iterator = mapRow.entrySet().iterator();
        int iValue = 0;
        while (iterator.hasNext())
        {
          iValue = ((Integer)((Map.Entry)iterator.next()).getValue()).intValue();
          iMaximum = Math.max(iMaximum, iValue);
        }
      }
    }
    LOG.exit("getHeight", Integer.toString(iMaximum));
    return iMaximum;
  }

  /**
   * Check each column on the row if they have IndividualRowHeightRenderer as a
   * CellRenderer, then check their maximum height. Next find the maximum height
   * among all those maximums of rows.
   * @param oTable the table reference
   * @param iRow row index
   * @return maximum among all columns maximum cell height at requested row
   */
  private int findTotalMaximumRowSize(JTable oTable, int iRow)
  {
    LOG.enter("findTotalMaximumRowSize", new Object[]
    { oTable, Integer.toString(iRow) });
    int iMaximum = 0;
    // Every column whose renderer is of this type contributes its own recorded heights. Cells of
    // 16, 48 and 32 give a row height of 48.
    Enumeration columns = oTable.getColumnModel().getColumns();
    while (columns.hasMoreElements())
    {
      TableColumn oColumn = (TableColumn)columns.nextElement();
      int iModelIndex = oColumn.getModelIndex();
      TableCellRenderer oCellRenderer = oTable.getCellRenderer(iRow, oTable.convertColumnIndexToView(iModelIndex));
      if (oCellRenderer instanceof IndividualRowHeightRenderer)
      {
        iMaximum = Math.max(iMaximum, ((IndividualRowHeightRenderer)oCellRenderer).getHeight(iRow));
      }
    }
    LOG.exit("findTotalMaximumRowSize", Integer.toString(iMaximum));
    return iMaximum;
  }
}
