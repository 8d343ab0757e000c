/*
 * Draws table cells as a word-wrapping text area whose height sets the row height. The constructor
 * builds one shared JTextArea. The base class calls preSizeSetUp before it measures a cell. That
 * method copies the cell's look from a DefaultTableCellRenderer, then sets the text and the column
 * width, so the base class can read the preferred height and resize the row.
 */
package css.core.util.component;

import css.core.util.CssLogger;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This class provides implementation of IndividualRowHeightRendere with
 * multiline JTextArea as a component with word wrap feature turned on.
 * @see IndividualRowHeightRenderer
 */
public class MultiLineTextRenderer extends IndividualRowHeightRenderer
{
  /*
   * Constants
   */
  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = -5077045596257584105L;
  /**
   * Class logger implementation.
   */
  private static final CssLogger LOG = CssLogger.getCssLogger(MultiLineTextRenderer.class);

  /*
   * Variables
   */
  /**
   * A default cell renderer.
   */
  private final DefaultTableCellRenderer m_voDefCellRenderer = new DefaultTableCellRenderer();

  /**
   * The constructor.
   */
  public MultiLineTextRenderer()
  {
    super();
    LOG.enter("MultiLineTextRenderer");
    JTextArea oTextArea = new JTextArea();
    oTextArea.setLineWrap(true);
    oTextArea.setWrapStyleWord(true);
    oTextArea.setOpaque(true);
    // This one text area is reused for every cell, so preSizeSetUp must reset all of its visible
    // state on each call.
    super.m_voComponent = oTextArea;
    LOG.exit("MultiLineTextRenderer");
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * css.core.util.component.IndividualRowHeightRenderer#preSizeSetUp(javax.
   * swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  protected void preSizeSetUp(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
  {
    LOG.enter("preSizeSetUp", new Object[]
    { oTable, oValue, Boolean.toString(bIsSelected), Boolean.toString(bHasFocus), Integer.toString(iRow), Integer.toString(iColumn) });
    // The default renderer is set up for this cell only so that its selection and focus colours
    // and its border can be copied below; the component it returns is not used.
    m_voDefCellRenderer.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);

    JTextArea oTextArea = (JTextArea)super.m_voComponent;

    oTextArea.setForeground(m_voDefCellRenderer.getForeground());
    oTextArea.setBackground(m_voDefCellRenderer.getBackground());
    oTextArea.setBorder(m_voDefCellRenderer.getBorder());
    oTextArea.setFont(m_voDefCellRenderer.getFont());

    // The table's font replaces the font copied just above.
    oTextArea.setFont(oTable.getFont());
    // A null value shows as empty text instead of the string "null".
    oTextArea.setText((oValue == null) ? "" : oValue.toString());

    TableColumnModel oColumnModel = oTable.getColumnModel();
    int iWidth = oColumnModel.getColumn(iColumn).getWidth();
    // Fixing the width to the column width, with a very large height, makes the preferred height
    // that the base class reads next count the lines wrapped at that width.
    m_voComponent.setSize(iWidth, 100000);
    LOG.exit("preSizeSetUp");
  }
}
