package css.core.screens.security.passwordchange;

import css.core.util.CssLogger;

import javax.swing.JLabel;

/**
 * Prompt instructing the operator to change an expired
 * Service Account password.
 */
public class ServiceExpiredPasswordPrompt
    extends PasswordChangePrompt
{
    /**
     * Runs from the PasswordChangePrompt constructor through the abstract methods, so only statics
     * and locals are used here.
     */
    private static final CssLogger LOG   = CssLogger.getCssLogger(ServiceExpiredPasswordPrompt.class);
    private static final long      serialVersionUID = 1;


    /**
     * Get information String line 1.
     */
    protected JLabel getInfo1()
    {
        LOG.enter("getInfo1");

        // Each call returns a new label, which the superclass adds to its layout as the centred
        // first info row.
        JLabel info1 = new JLabel("Your Service Account password has expired.");

        LOG.exit("getInfo1", info1);
        return info1;
    }


    /**
     * Get information String line 2.
     */
    protected JLabel getInfo2()
    {
        LOG.enter("getInfo2");

        JLabel info2 = new JLabel("You must update your Service Account password at this time.");

        LOG.exit("getInfo2", info2);
        return info2;
    }


    /**
     * Get CSS service account window title
     */
    protected String getWindowTitle()
    {
        LOG.enter("getWindowTitle");

        // The superclass uses this as the title of its modal dialog, which it creates in its
        // constructor.
        String sTitle = "Service Account Password Expired";

        LOG.exit("getWindowTitle", sTitle);
        return sTitle;
    }
}
