package css.core.screens.security.passwordchange;

import css.core.util.CssLogger;

import javax.swing.JLabel;

/**
 * Prompt asking the operator for the old and new
 * Service Account passwords.
 */
public class ServiceUpdatePasswordPrompt
    extends PasswordChangePrompt
{
    /**
     * The superclass constructor calls these methods before this class is initialised, so they
     * rely only on statics and locals.
     */
    private static final CssLogger LOG   = CssLogger.getCssLogger(ServiceUpdatePasswordPrompt.class);
    private static final long      serialVersionUID = 1;


    /**
     * Get information String line 1.
     */
    protected JLabel getInfo1()
    {
        LOG.enter("getInfo1");

        // This sentence continues on the second info row; the two labels are placed on consecutive
        // centred rows.
        JLabel info1 = new JLabel("Please provide your old");

        LOG.exit("getInfo1", info1);
        return info1;
    }


    /**
     * Get information String line 2.
     */
    protected JLabel getInfo2()
    {
        LOG.enter("getInfo2");

        JLabel info2 = new JLabel("and new Service Account passwords.");

        LOG.exit("getInfo2", info2);
        return info2;
    }


    /**
     * Get CSS service account window title
     */
    protected String getWindowTitle()
    {
        LOG.enter("getWindowTitle");

        // Becomes the title of the modal dialog the superclass creates in its constructor.
        String sTitle = "Change Service Account Password";

        LOG.exit("getWindowTitle", sTitle);
        return sTitle;
    }
}
