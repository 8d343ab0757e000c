package css.core.util.component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of the CSS screens.
 */
public class CssJTable extends JTable
{
  /**
   * Creates an empty table.
   */
  public CssJTable()
  {
    super();
  }

  /**
   * Creates a table over a model.
   * @param model the model
   */
  public CssJTable(TableModel model)
  {
    super(model);
  }
}
