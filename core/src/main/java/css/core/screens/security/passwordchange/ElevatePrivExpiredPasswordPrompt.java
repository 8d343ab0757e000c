/*
 * Adapts PasswordChangePrompt to an expired elevated-privilege password by overriding the two info
 * labels and the window title. Each override builds a new JLabel or String on every call and logs
 * it on exit, so nothing is cached between calls.
 */
package css.core.screens.security.passwordchange;

import css.core.util.CssLogger;

import javax.swing.JLabel;

public class ElevatePrivExpiredPasswordPrompt extends PasswordChangePrompt
{
   private static final long serialVersionUID = 1L;

   /** LOG Logger */
   private static final CssLogger LOG = CssLogger.getCssLogger(ElevatePrivExpiredPasswordPrompt.class);

   @Override
   protected JLabel getInfo1()
   {
      LOG.enter("getInfo1");
      
      // The wording says the password has already expired, while the update prompt only asks for
      // the old and new passwords.
      JLabel oInfo1 = new JLabel("Your Elevated Privilege password has expired.");
      
      LOG.exit("getInfo1", oInfo1);
      
      return oInfo1;
   }

   @Override
   protected JLabel getInfo2()
   {
      LOG.enter("getInfo2");
      
      JLabel oInfo2 = new JLabel("You must update your Elevated Privilege password at this time.");

      LOG.exit("getInfo2", oInfo2);
      
      return oInfo2;
   }

   @Override
   protected String getWindowTitle()
   {
      LOG.enter("getWindowTitle");
      
      String sTitle = "Elevated Privilege Password Expired";
      
      LOG.exit("getWindowTitle", sTitle);

      return sTitle;
   }
}
