package css.core.util.component;

import css.core.util.CssLogger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The AbstractTableModel implementation which is able to apply filter to the
 * underlying data model.
 * @see AbstractTableModel
 */
public class FilterableTableModel extends AbstractTableModel implements Observer
{
  /* Constants */
  /**
   * Delimiter applied for output into the file.
   */
  private static final String LINE_BREAK = "\n--------------------------------------------------------------------------\n";
  /**
   * Class logger implementation.
   */
  private static final CssLogger LOG = CssLogger.getCssLogger(FilterableTableModel.class);
  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 2115023822015073041L;

  /* Variables */
  /**
   * List which stores indexes of rows within non filtered data model which
   * correspond to the provided filter.
   */
  protected ArrayList m_listFilteredView = new ArrayList();
  /**
   * The pointer on the currently used DataProvider.
   */
  protected DataProvider m_oDataProvider = null;
  /**
   * The not filtered DataProvider implementation.
   */
  protected DataProvider m_oNonFilteredDataProvider = new NonFilteredDataProvider();
  /**
   * The filtered DataProvider implementation.
   */
  protected DataProvider m_oFilteredDataProvider = new FilteredDataProvider();
  /**
   * The raw data table model.
   */
  protected AbstractTableModel m_oNonFilteredTableModel = null;
  /**
   * The listener which will listen for the changes in raw data table model.
   */
  protected NonFilteredTableModelListener m_oNonFilteredTableModelListener = new NonFilteredTableModelListener();
  /**
   * The last filter notification and its column flags, with which the filtered view is built
   * again when the raw rows change under it.
   */
  private Observable m_oFilter = null;
  private Object m_oFilterFlags = null;

  /**
   * Constructor.
   * @param oRawTableModel the raw non filtered data table model
   */
  public FilterableTableModel(AbstractTableModel oRawTableModel)
  {
    // Rejects a null raw model before any listener is attached, so a constructed instance always
    // has a raw model.
    LOG.enter("FilterableTableModel");
    if (null == oRawTableModel)
    {
      UnsupportedOperationException e = new UnsupportedOperationException("Raw data table model has to be provided!");
      LOG.error("FilterableTableModel - missing raw data table model", e);
      LOG.exit("FilterableTableModel");
      throw e;
    }
    if (null != m_oNonFilteredTableModel)
    {
      m_oNonFilteredTableModel.removeTableModelListener(m_oNonFilteredTableModelListener);
    }
    m_oNonFilteredTableModel = oRawTableModel;
    // Starts on the unfiltered view, so rows pass straight through until the first filter update
    // arrives.
    m_oDataProvider = m_oNonFilteredDataProvider;
    // Raw model events are re-fired to this model's listeners through the forwarding listener.
    m_oNonFilteredTableModel.addTableModelListener(m_oNonFilteredTableModelListener);
    LOG.exit("FilterableTableModel");
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getRowCount()
   */
  /**
   * Returns row count by consulting the current data provider.
   */
  @Override
  public final int getRowCount()
  {
    return m_oDataProvider.getRowCount();
  }

  /**
   * Returns the Object at the requested row and column indexes by consultation
   * with current data provider.
   * @param rowIndex the row index of requested Object
   * @param columnIndex the column index of requested Object
   * @return the Object at the requested location
   * @see DataProvider
   */
  @Override
  public final Object getValueAt(int rowIndex, int columnIndex)
  {
    return m_oDataProvider.getValueAt(rowIndex, columnIndex);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  @Override
  public synchronized void update(Observable oSource, Object oFlags)
  {
    LOG.enter("update", new Object[]
    { oSource, oFlags });
    // Only filter notifications are handled; other observables leave the view unchanged.
    if (oSource instanceof FilterableTableComponent.FilterObservable)
    {
      boolean bRepaintTable = false;
      FilterableTableComponent.FilterObservable oObservable = (FilterableTableComponent.FilterObservable)oSource;
      m_oFilter = oSource;
      m_oFilterFlags = oFlags;
      boolean bWasFiltered = false;
      // Stays true when the previous view was unfiltered or was a filtered view that was already
      // empty.
      boolean bViewAlreadyCleaned = true;
      if (m_oDataProvider instanceof FilteredDataProvider)
      {
        bWasFiltered = true;
        if (0 < m_listFilteredView.size())
        {
          m_listFilteredView.clear();
          bViewAlreadyCleaned = false;
        }
      }
      // Switches to the unfiltered provider before scanning, so the getRowCount and getValueAt
      // calls below read raw rows and the stored indexes are raw indexes.
      m_oDataProvider = m_oNonFilteredDataProvider;
      String sValue = oObservable.getValue();
      if (null != sValue)
      {
        if (0 != sValue.length())
        {
          // oFlags must be a boolean array with at least one entry per column; true marks a column
          // that is searched.
          boolean[] arrSearchFlags = (boolean[])oFlags;
          boolean bSatisfyingRow = false;
          int iRowCount = getRowCount();
          // Both sides are lowercased, so the match ignores case: filter "Ab" matches the cell
          // "xaBy".
          sValue = sValue.toLowerCase();
          for (int iRow = 0; iRow < iRowCount; ++iRow)
          {
            for (int iColumn = 0; iColumn < getColumnCount(); ++iColumn)
            {
              Object oValue = getValueAt(iRow, iColumn);
              // Null cells and unflagged columns never match.
              if (true == arrSearchFlags[iColumn] && null != oValue)
              {
                if (-1 != (oValue.toString().toLowerCase()).indexOf(sValue))
                {
                  bSatisfyingRow = true;
                  // One matching column is enough to keep the row.
                  break;
                }
              }
            }
            if (true == bSatisfyingRow)
            {
              bSatisfyingRow = false;
              // Stores the raw row index. If rows 2 and 5 match, the list is [2, 5] and view row 1
              // reads raw row 5.
              m_listFilteredView.add(new Integer(iRow));
            }
          }
          // A non-empty filter always ends on the filtered view, even when nothing matched, so the
          // table then shows zero rows.
          m_oDataProvider = m_oFilteredDataProvider;
          int iFilteredRowCount = m_listFilteredView.size();
          if (0 < iFilteredRowCount)
          {
            LOG.trace("update - filtered view is not empty");
            bRepaintTable = true;
          }
          else
          {
            LOG.trace("update - filtered view is empty");
            // Skips the repaint only when the table already showed an empty filtered view.
            if (bViewAlreadyCleaned && bWasFiltered)
            {
              bRepaintTable = false;
            }
            else
            {
              bRepaintTable = true;
            }
          }
        }
        else
        {
          // An empty filter leaves the unfiltered provider active, so all raw rows are shown
          // again.
          LOG.trace("update - filter string is empty");
          bRepaintTable = true;
        }
      }
      else
      {
        // With a null filter, the view falls back to unfiltered but no repaint is fired.
        LOG.error("update - null filter string was provided and it is unexpected behavior!");
      }
      if (true == bRepaintTable)
      {
        LOG.trace("update - repaint is required");
        // Listeners are notified on the Swing event dispatch thread, whichever thread calls
        // update.
        SwingUtilities.invokeLater(new Runnable()
        {
          /*
           * (non-Javadoc)
           * 
           * @see java.lang.Runnable#run()
           */
          @Override
          public void run()
          {
            fireTableDataChanged();
          }
        });
      }
      LOG.exit("update");
    }
  }

  /**
   * Returns the raw data table model.
   * @return the raw non filtered data table model
   */
  public AbstractTableModel getNonFilteredTableModel()
  {
    LOG.enter("getNonFilteredTableModel");
    LOG.exit("getNonFilteredTableModel", m_oNonFilteredTableModel);
    return m_oNonFilteredTableModel;
  }

  /**
   * Replaces the raw data table model.
   * @param oTableModel the raw non filtered data table model
   */
  public void setNonFilteredTableModel(AbstractTableModel oTableModel)
  {
    LOG.enter("setNonFilteredTableModel", new Object[]
    { oTableModel });
    if (null == oTableModel)
    {
      UnsupportedOperationException e = new UnsupportedOperationException("Raw data table model has to be provided!");
      LOG.error("FilterableTableModel - missing raw data table model", e);
      LOG.exit("FilterableTableModel");
      throw e;
    }
    // Detaches from the old model so its events are no longer re-fired here.
    if (null != m_oNonFilteredTableModel)
    {
      m_oNonFilteredTableModel.removeTableModelListener(m_oNonFilteredTableModelListener);
    }
    m_oNonFilteredTableModel = oTableModel;
    m_oNonFilteredTableModel.addTableModelListener(m_oNonFilteredTableModelListener);
    // A filtered view is built again over the new rows; either way the table is told of them.
    if (m_oDataProvider == m_oFilteredDataProvider)
    {
      update(m_oFilter, m_oFilterFlags);
    }
    else
    {
      fireTableDataChanged();
    }
    LOG.exit("setNonFilteredTableModel");
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#findColumn(java.lang.String)
   */
  public int findColumn(String sColumnName)
  {
    return m_oNonFilteredTableModel.findColumn(sColumnName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
   */
  public Class getColumnClass(int columnIndex)
  {
    return m_oNonFilteredTableModel.getColumnClass(columnIndex);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getColumnCount()
   */
  public int getColumnCount()
  {
    return m_oNonFilteredTableModel.getColumnCount();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getColumnName(int)
   */
  public String getColumnName(int iColumnIndex)
  {
    return m_oNonFilteredTableModel.getColumnName(iColumnIndex);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getListeners(java.lang.Class)
   */
  public EventListener[] getListeners(Class listenerType)
  {
    // Reports the listeners added to this model, not those of the raw model.
    return super.getListeners(listenerType);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getTableModelListeners()
   */
  public TableModelListener[] getTableModelListeners()
  {
    return super.getTableModelListeners();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return m_oNonFilteredTableModel.isCellEditable(toRawRow(rowIndex), columnIndex);
  }

  /**
   * Maps a row of the current view to its row in the raw model.
   * @param iRowIndex the row of the current view
   * @return the row of the raw model
   */
  private int toRawRow(int iRowIndex)
  {
    return (m_oDataProvider == m_oFilteredDataProvider)
           ? ((Integer) m_listFilteredView.get(iRowIndex)).intValue() : iRowIndex;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
   * int, int)
   */
  public void setValueAt(Object oValue, int iRowIndex, int iColumnIndex)
  {
    m_oNonFilteredTableModel.setValueAt(oValue, toRawRow(iRowIndex), iColumnIndex);
  }

  /**
   * Writes the column names and the rows of the current view into the writer.
   * @param fWriter the target writer
   * @throws IOException if writing fails
   */
  public void writeTableTofile(FileWriter fWriter) throws IOException
  {
    LOG.enter("writeTableTofile", new Object[]
    { fWriter });
    // The column names are framed by delimiter lines, with a tab after each name.
    fWriter.write(LINE_BREAK);
    for (int iColumn = 0; iColumn < getColumnCount(); iColumn++)
    {
      fWriter.write(getColumnName(iColumn) + "\t");
    }
    fWriter.write(LINE_BREAK);
    // Writes the current view, so only matching rows are written while a filter is active.
    for (int iRow = 0; iRow < getRowCount(); iRow++)
    {
      for (int iColumn = 0; iColumn < getColumnCount(); iColumn++)
      {
        Object oValue = getValueAt(iRow, iColumn);
        // A null cell is written as "null"; every cell is followed by a tab.
        fWriter.write(((null == oValue) ? "null" : oValue.toString()) + "\t");
      }
      fWriter.write("\n");
    }
    LOG.exit("writeTableTofile");
  }

  /* Nested classes */
  /**
   * DataProvider implementation which provides access to raw not filtered data.
   */
  protected class NonFilteredDataProvider implements DataProvider
  {
    /**
     * Returns row count of non filtered view of data model.
     * @return row count of non filtered view of data model.
     */
    @Override
    public int getRowCount()
    {
      return m_oNonFilteredTableModel.getRowCount();
    }

    /**
     * Returns Object from raw data set at requested row and column indexes.
     * @param rowIndex row index
     * @param columnIndex column index
     * @return the Object at requested row and column indexes position
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return m_oNonFilteredTableModel.getValueAt(rowIndex, columnIndex);
    }
  }

  /**
   * DataProvider implementation which provides access to filtered data set.
   */
  protected class FilteredDataProvider implements DataProvider
  {
    /**
     * Returns row count of filtered view of data model.
     * @return row count of filtered view of data model.
     */
    @Override
    public int getRowCount()
    {
      return m_listFilteredView.size();
    }

    /**
     * Returns Object from raw data set at requested row and column indexes
     * where indexes correspond to filtered view of data model rather then raw
     * data model data set.
     * @param rowIndex row index
     * @param columnIndex column index
     * @return the Object at requested row and Column indexes position of filtered view
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object oValue = null;
      // A row past the end of the filtered list yields null instead of an exception.
      if (rowIndex < m_listFilteredView.size())
      {
        oValue = m_oNonFilteredTableModel.getValueAt(((Integer)m_listFilteredView.get(rowIndex)).intValue(), columnIndex);
      }
      return oValue;
    }
  }

  /**
   * Provides interface for data access of the filtered and not filtered view of
   * underlying data model.
   */
  protected interface DataProvider
  {
    /**
     * Returns row count of current view of data model.
     * @return row count of current view of data model.
     */
    public int getRowCount();

    /**
     * Returns Object from raw data set at requested row and column indexes.
     * @param rowIndex row index
     * @param columnIndex column index
     * @return the Object at requested row and column indexes position
     */
    public Object getValueAt(int rowIndex, int columnIndex);
  }

  /**
   * Reflects the Table model listener implementation which listen to the events
   * from the raw data table model to forward it to listeners registered on this
   * synthetic data table model wrapper.
   */
  protected class NonFilteredTableModelListener implements TableModelListener
  {
    /**
     * TableModelListener implementation which forwards the event to the
     * listeners registered on synthetic data table model.
     * @param oEvent TableModelEvent
     */
    @Override
    public void tableChanged(TableModelEvent oEvent)
    {
      // Rows added, removed or all changed under an active filter leave the stored raw indexes
      // stale, so the filtered view is built again. Other events are passed on unchanged.
      if ((m_oDataProvider == m_oFilteredDataProvider)
          && ((TableModelEvent.UPDATE != oEvent.getType()) || (Integer.MAX_VALUE == oEvent.getLastRow())))
      {
        update(m_oFilter, m_oFilterFlags);
      }
      else
      {
        fireTableChanged(oEvent);
      }
    }
  }
}
