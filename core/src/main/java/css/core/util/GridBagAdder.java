package css.core.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a container with grid bag constraints built from the arguments.
 */
public class GridBagAdder
{
  /**
   * Adds a component. The constraints are handed to the container's layout, so a container with
   * another layout simply ignores them.
   * @param parent the container
   * @param child the component to add
   * @param gridx the column
   * @param gridy the row
   * @param weightx the horizontal weight
   * @param weighty the vertical weight
   * @param gridheight the number of rows
   * @param gridwidth the number of columns
   * @param anchor the anchor, a GridBagConstraints constant
   * @param fill the fill, a GridBagConstraints constant
   * @param insetTop the top inset
   * @param insetLeft the left inset
   * @param insetBottom the bottom inset
   * @param insetRight the right inset
   * @param ipad the internal padding, both ways
   */
  public static void add(Container parent, Component child, int gridx, int gridy,
                         double weightx, double weighty, int gridheight, int gridwidth,
                         int anchor, int fill, int insetTop, int insetLeft, int insetBottom,
                         int insetRight, int ipad)
  {
    parent.add(child, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx,
                                             weighty, anchor, fill,
                                             new Insets(insetTop, insetLeft, insetBottom,
                                                        insetRight),
                                             ipad, ipad));
  }
}
