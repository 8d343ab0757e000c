/*
 * Stand-in for the engine framework's table helpers (pnm.ui.PnmTable).
 */
package pnm.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import pnm.util.EngineUtilities;

/**
 * Table helpers of the engine.
 */
public class PnmTable
{
  /**
   * Shows the current values in every table of the main window again.
   */
  public static void updateDynamicTables()
  {
    refresh(EngineUtilities.getMainApplicationWindow().getDesktop());
  }

  private static void refresh(Container container)
  {
    for (Component component : container.getComponents())
    {
      if (component instanceof JTable && ((JTable) component).getModel() instanceof AbstractTableModel)
      {
        ((AbstractTableModel) ((JTable) component).getModel()).fireTableDataChanged();
      }
      else if (component instanceof Container)
      {
        refresh((Container) component);
      }
    }
  }
}
