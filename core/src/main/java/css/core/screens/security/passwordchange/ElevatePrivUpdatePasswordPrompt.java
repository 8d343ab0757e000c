/*
 * Adapts PasswordChangePrompt to changing an elevated-privilege password, with no expiry wording,
 * by overriding the two info labels and the window title. Each value is built anew on every call
 * and logged on exit.
 */
package css.core.screens.security.passwordchange;

import css.core.util.CssLogger;

import javax.swing.JLabel;

public class ElevatePrivUpdatePasswordPrompt extends PasswordChangePrompt
{
   private static final long serialVersionUID = 1L;

   /** LOG Logger */
   private static final CssLogger LOG = CssLogger.getCssLogger(ElevatePrivUpdatePasswordPrompt.class);

   @Override
   protected JLabel getInfo1()
   {
      LOG.enter("getInfo1");
      
      // This text is one sentence split over two labels and continues in getInfo2, so editing one
      // label alone breaks the sentence.
      JLabel oInfo1 = new JLabel("Please provide your old");

      LOG.exit("getInfo1", oInfo1);
      
      return oInfo1;
   }

   @Override
   protected JLabel getInfo2()
   {
      LOG.enter("getInfo2");
      
      JLabel oInfo2 = new JLabel("and new Elevated Privilege passwords.");

      LOG.exit("getInfo2", oInfo2);
      
      return oInfo2;
   }

   @Override
   protected String getWindowTitle()
   {
      LOG.enter("getWindowTitle");
      
      String sTitle = "Change Elevated Privilege Password";
      
      LOG.exit("getWindowTitle", sTitle);

      return sTitle;
   }
}
