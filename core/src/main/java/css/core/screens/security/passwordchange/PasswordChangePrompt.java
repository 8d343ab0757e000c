package css.core.screens.security.passwordchange;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.core.util.security.AtLeastNumberOfCharsRule;
import css.core.util.security.MaximumLengthRule;
import css.core.util.security.MinimumLengthRule;
import css.core.util.security.NoConsecutiveRepeatedCharsRule;
import css.core.util.security.TextValidator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pnm.ui.UIStatusBar;
import pnm.util.EngineUtilities;

/**
 * Class implements generic prompt screen for instructing operator
 * to change his/her Primary or Service password. This class shall
 * be inherited by specific prompt for Primary and Service password change.
 */
public abstract class PasswordChangePrompt
    extends JPanel
    implements CssConstants, CssErrorCodes
{
    /**
     * Entry and exit of each method are logged; the password getters log a placeholder so that
     * password text never reaches the log.
     */
    private static final CssLogger LOG   = CssLogger.getCssLogger(PasswordChangePrompt.class);
    private static final long      serialVersionUID = 1;

    // Text for components
    private static final int    PASSWORD_FIELDS_SIZE = 18;
    private static final String OLD_PASSWORD         = "Old password";
    private static final String OLD_PASSWORD_TOOLTIP = "Old password.";
    private static final String OLD_PASSWORD_STATUS  = "Enter old password.";
    private static final String NEW_PASSWORD         = "New password";
    private static final String NEW_PASSWORD_TOOLTIP = "New password.";
    private static final String NEW_PASSWORD_STATUS  = "Enter new password. See Help for details.";
    private static final String CONFIRM_NEW_PASSWORD         = "Confirm new password";
    private static final String CONFIRM_NEW_PASSWORD_TOOLTIP = "Confirm new password.";
    private static final String CONFIRM_NEW_PASSWORD_STATUS  = "Enter confirmation of new password.";
    private static final String OK_BUTTON         = "Change Password";
    private static final String OK_BUTTON_TOOLTIP = "Change the password.";
    private static final String OK_BUTTON_STATUS  = "Click this button to change the password.";
    private static final String CANCEL_BUTTON         = "Cancel";
    private static final String CANCEL_BUTTON_TOOLTIP = "Discard changes and close the screen.";
    private static final String CANCEL_BUTTON_STATUS  = "Click this button to discard changes and close the screen.";

    // Password rules
    private static final int MIN_LENGTH       = 10;
    private static final int MAX_LENGTH       = 13;
    private static final int SPECIAL_CHARACTERS_NUM = 1;
    private static final String SPECIAL_CHARACTERS = "`~!@$%^*()-_=+[{]}\\|;:'\",<.>/?";
    private static final int NUMERIC_NUM = 2;
    private static final String NUMERIC = "1234567890";
    private static final int ALPHA_UPPER_NUM = 2;
    private static final String ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int ALPHA_LOWER_NUM = 2;
    private static final String ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz";

    // Class members
    private String m_sWindowTitle = null;
    private JLabel m_labInfo1         = null;
    private JLabel m_labInfo2         = null;
    private JLabel m_labOldPassword   = new JLabel(OLD_PASSWORD);
    /**
     * All three fields use the default 255-character limit, so typing is not stopped at
     * MAX_LENGTH. Passwords over 13 characters are rejected only when OK is pressed.
     */
    private JPasswordField m_voOldPassword = new JPasswordField(new LimitedLengthDocument(), null, 0);
    private JLabel m_labNewPassword   = new JLabel(NEW_PASSWORD);
    private JPasswordField m_voNewPassword = new JPasswordField(new LimitedLengthDocument(), null, 0);
    private JLabel m_labConfirmNewPassword   = new JLabel(CONFIRM_NEW_PASSWORD);
    private JPasswordField m_voConfirmNewPassword = new JPasswordField(new LimitedLengthDocument(), null, 0);
    private JPanel m_panControl = new JPanel();
    private JButton    m_butOk     = new JButton(OK_BUTTON);
    private JButton    m_butCancel = new JButton(CANCEL_BUTTON);
    private UIStatusBar m_voStatusBar = new UIStatusBar();
    private JDialog    m_dlgParent = null;
    private ErrorPopup m_dlgErrorPopup = new ErrorPopup();
    private TextValidator m_oValidator = new TextValidator();
    /**
     * Stays false until OK passes validation. Cancel sets it back to false, so the value read
     * after the dialog closes reflects the last button used.
     */
    private boolean m_bOkPressed  = false;

    /**
     * Inherited classes need to implement this method.
     */
    protected abstract JLabel getInfo1();
    /**
     * These are called from the superclass constructor before any subclass field initializer runs.
     * Implementations must not depend on their own instance fields.
     */
    protected abstract JLabel getInfo2();
    protected abstract String getWindowTitle();

    /**
     * Screen constructor.
     */
    public PasswordChangePrompt()
    {
        LOG.enter("PasswordChangePrompt");

        // The labels and title are needed before the layout below and before the JDialog is
        // created, so they are fetched first.
        m_labInfo1   = getInfo1();
        m_labInfo2   = getInfo2();
        m_sWindowTitle = getWindowTitle();

        // Set the Primary Password rules
        m_oValidator.addTextValidatorRule(new MaximumLengthRule(MAX_LENGTH));
        m_oValidator.addTextValidatorRule(new MinimumLengthRule(MIN_LENGTH));
        m_oValidator.addTextValidatorRule(new NoConsecutiveRepeatedCharsRule());
        m_oValidator.addTextValidatorRule(new AtLeastNumberOfCharsRule(SPECIAL_CHARACTERS_NUM, SPECIAL_CHARACTERS));
        m_oValidator.addTextValidatorRule(new AtLeastNumberOfCharsRule(NUMERIC_NUM, NUMERIC));
        m_oValidator.addTextValidatorRule(new AtLeastNumberOfCharsRule(ALPHA_LOWER_NUM, ALPHA_LOWER));
        m_oValidator.addTextValidatorRule(new AtLeastNumberOfCharsRule(ALPHA_UPPER_NUM, ALPHA_UPPER));

        m_dlgParent     = new JDialog(EngineUtilities.getMainApplicationWindow(), m_sWindowTitle, true);
        m_dlgParent.getContentPane().setLayout(new BorderLayout());
        m_dlgParent.setModal(true);
        m_dlgParent.setResizable(false);
        // The close box hides the dialog as Cancel does; the OK flag stays false.
        m_dlgParent.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Pressing Enter in any field triggers the OK handler, so validation runs exactly as for a
        // button click.
        m_dlgParent.getRootPane().setDefaultButton(m_butOk);

        // Make the status bar listener
        StatusBarListener livStatusBar = new StatusBarListener(m_voStatusBar);

        // Screen layout set-up
        GridBagLayout       gbl   = new GridBagLayout();
        // One GridBagConstraints object is reused for every component. Values left from the
        // previous add carry over, so each block must reset anything it changed (gridwidth,
        // anchor, fill).
        GridBagConstraints  gbc   = new GridBagConstraints();
        Insets inDefault          = new Insets(4, 15, 10, 15);
        Insets inInfoText         = new Insets(3, 15, 2, 15);
        Insets inInfoText2        = new Insets(2, 15, 3, 15);
        Insets inUserPassword     = new Insets(2, 15, 2, 10);
        Insets inUserPasswordText = new Insets(2, 10, 2, 15);
        Insets inPassword         = new Insets(2, 15, 3, 10);
        Insets inPasswordText     = new Insets(2, 10, 3, 15);
        Insets inOldPassword      = new Insets(4, 15, 2, 10);
        Insets inOldPasswordText  = new Insets(4, 10, 2, 15);
        Insets inButton           = new Insets(3, 10, 3, 10);
        setLayout(gbl);

        // Add info component 1
        gbc.anchor  = GridBagConstraints.CENTER;
        gbc.gridx   = 0;
        gbc.gridy   = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets  = inInfoText;
        add(m_labInfo1, gbc);

        // Add info component 2
        gbc.anchor  = GridBagConstraints.CENTER;
        gbc.gridx   = 0;
        gbc.gridy   = 1;
        gbc.insets  = inInfoText2;
        add(m_labInfo2, gbc);

        // Add password text fields with their labels
        gbc.anchor  = GridBagConstraints.EAST;
        gbc.gridx   = 0;
        gbc.gridy   = 2;
        // Resets the REMAINDER width left from the two info rows, so label and field share a row
        // in separate columns.
        gbc.gridwidth = 1;
        gbc.insets  = inOldPassword;
        add(m_labOldPassword, gbc);
        m_labOldPassword.setToolTipText(OLD_PASSWORD_TOOLTIP);
        gbc.anchor  = GridBagConstraints.WEST;
        gbc.gridx   = 1;
        gbc.gridy   = 2;
        gbc.insets  = inOldPasswordText;
        add(m_voOldPassword, gbc);
        m_voOldPassword.setColumns(PASSWORD_FIELDS_SIZE);
        // Add listener
        livStatusBar.registerComponent(m_voOldPassword, OLD_PASSWORD_STATUS);

        // Add user password labels
        gbc.anchor  = GridBagConstraints.EAST;
        gbc.gridx   = 0;
        gbc.gridy   = 3;
        gbc.insets  = inUserPassword;
        add(m_labNewPassword, gbc);
        m_labNewPassword.setToolTipText(NEW_PASSWORD_TOOLTIP);
        gbc.anchor  = GridBagConstraints.WEST;
        gbc.gridx   = 1;
        gbc.gridy   = 3;
        gbc.insets  = inUserPasswordText;
        add(m_voNewPassword, gbc);
        m_voNewPassword.setColumns(PASSWORD_FIELDS_SIZE);
        // Add listeners
        livStatusBar.registerComponent(m_voNewPassword, NEW_PASSWORD_STATUS);

        // Add password labels
        gbc.anchor  = GridBagConstraints.EAST;
        gbc.gridx   = 0;
        gbc.gridy   = 4;
        gbc.insets  = inPassword;
        add(m_labConfirmNewPassword, gbc);
        m_labConfirmNewPassword.setToolTipText(CONFIRM_NEW_PASSWORD_TOOLTIP);
        gbc.anchor  = GridBagConstraints.WEST;
        gbc.gridx   = 1;
        gbc.gridy   = 4;
        gbc.insets  = inPasswordText;
        add(m_voConfirmNewPassword, gbc);
        m_voConfirmNewPassword.setColumns(PASSWORD_FIELDS_SIZE);
        // Add listeners
        livStatusBar.registerComponent(m_voConfirmNewPassword, CONFIRM_NEW_PASSWORD_STATUS);

        // Set the control panel layout
        m_panControl.setLayout(new GridBagLayout());
        // Add OK button
        gbc.anchor  = GridBagConstraints.CENTER;
        gbc.gridwidth = 1;
        gbc.gridx   = 0;
        gbc.gridy   = 0;
        gbc.insets  = inButton; 
        m_panControl.add(m_butOk, gbc);
        m_butOk.setToolTipText(OK_BUTTON_TOOLTIP);
        // Add listeners
        livStatusBar.registerComponent(m_butOk, OK_BUTTON_STATUS);
        // Add OK button action listener
        m_butOk.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aeEvent)
                {
                    LOG.enter("actionPerformed", new Object[]{aeEvent});

                    // Validate passwords
                    if ( true == validatePasswords() )
                    {
                        // Set the OK flag
                        m_bOkPressed = true;

                        // Close the dialog
                        m_dlgParent.setVisible(false);
                    }

                    LOG.exit("actionPerformed");
                }
            }
        );
        // Add Cancel button
        gbc.anchor  = GridBagConstraints.CENTER;
        // Column 1 of the control panel stays empty; GridBagLayout gives no space to an empty
        // column, so the buttons sit next to each other.
        gbc.gridx   = 2;
        gbc.gridy   = 0;
        gbc.insets  = inButton;
        m_panControl.add(m_butCancel, gbc);
        m_butCancel.setToolTipText(CANCEL_BUTTON_TOOLTIP);
        // Add listeners
        livStatusBar.registerComponent(m_butCancel, CANCEL_BUTTON_STATUS);
        // Add Cancel button action listener
        m_butCancel.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aeEvent)
                {
                    LOG.enter("actionPerformed", new Object[]{aeEvent});

                    // Reset the OK flag
                    m_bOkPressed = false;

                    // Close the dialog
                    m_dlgParent.setVisible(false);

                    LOG.exit("actionPerformed");
                }
            }
        );
        // Add control panel
        gbc.anchor  = GridBagConstraints.NORTH;
        // fill is set only here, so the earlier rows keep their preferred sizes. It must come
        // after those adds because the constraints object is shared.
        gbc.fill    = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx   = 0;
        gbc.gridy   = 5;
        gbc.insets  = inDefault;
        add(m_panControl, gbc);

        // Build window
        m_dlgParent.getContentPane().add(this, BorderLayout.CENTER);
        m_dlgParent.getContentPane().add(m_voStatusBar, BorderLayout.SOUTH);
        // The dialog is packed once here; displayScreen centres it using this packed size.
        m_dlgParent.pack(); 
        LOG.exit("PasswordChangePrompt");
    }


    public void displayScreen()
    {
        LOG.enter("displayScreen");

        // Centres on the default toolkit screen size. Example: on a 1920x1080 screen a 400x300
        // dialog is placed at (760, 390).
        int nScreenWidth  = Toolkit.getDefaultToolkit().getScreenSize().width;
        int nScreenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

        m_dlgParent.setLocation
        (
            nScreenWidth / 2  - m_dlgParent.getSize().width / 2, 
            nScreenHeight / 2 - m_dlgParent.getSize().height / 2
        );

        // The dialog is modal, so this call blocks until OK (after validation) or Cancel hides it.
        // The caller then reads isOkButtonPressed and the getters.
        m_dlgParent.setVisible(true);

        LOG.exit("displayScreen");
    }


    /**
     * Returns old password.
     */
    public final char[] getOldPassword()
    {
        LOG.enter("getOldPassword");

        // JPasswordField.getPassword returns a new array on each call. The caller owns it and
        // should zero it after use. The text stays in the field after the dialog closes.
        char[] achPassword = m_voOldPassword.getPassword();

        LOG.exit("getOldPassword", "[not shown]");
        return achPassword;
    }


    /**
     * Returns new password.
     */
    public final char[] getNewPassword()
    {
        LOG.enter("getNewPassword");

        char[] achPassword = m_voNewPassword.getPassword();

        LOG.exit("getNewPassword", "[not shown]");
        return achPassword;
    }


    /**
     * Returns true if OK button is pressed otherwise false.
     */
    public boolean isOkButtonPressed()
    {
        LOG.enter("isOkButtonPressed");

        LOG.exit("isOkButtonPressed", Boolean.valueOf(m_bOkPressed));
        return m_bOkPressed;
    }


    /**
     * Validates primary user password. Returns true if validation is
     * successful otherwise false. Method will pop up an approriate
     * message box with an error message if validation finds an error.
     */
    private boolean validatePasswords()
    {
        LOG.enter("validatePasswords");

        boolean bValidated = false;

        // Fetch passwords from user
        char[] achOldPassword       = m_voOldPassword.getPassword();
        char[] achNewPassword       = m_voNewPassword.getPassword();
        // Each getPassword call returns its own copy. All three copies are zeroed before return,
        // whichever branch ran.
        char[] achConfirmNewPassword = m_voConfirmNewPassword.getPassword();

        // Check if old, new or confirm new passwords are blank
        if ( 0 == achOldPassword.length    ||
             0 == achNewPassword.length    ||
             0 == achConfirmNewPassword.length )
        {
            // Yes, one or more of the password(s) are blank. 

            // Pop up error
            popupError(-231);
        }
        else
        {
            // No, no password(s) are blank.

            // Check if new and confirm new passwords match
            if ( achNewPassword.length != achConfirmNewPassword.length )
            {
                // No, passwords do not match.

                // Pop up error
                popupError(-232);
            }
            else
            {
                // Check if new and confirm new passwords match
                bValidated = true;
                // A length mismatch and a character mismatch both report -232.
                for ( int i = 0; i < achNewPassword.length; i++ )
                {
                    // Compare a character
                    if ( achNewPassword[i] != achConfirmNewPassword[i] )
                    {
                        // Do not match
                        bValidated = false;
                        break;
                    }
                }
   
                // Are new and confirm passwords the same?
                if ( false == bValidated )
                {
                    // No, passwords do not match.

                    // Pop up error
                    popupError(-232);
                }
                else
                {
                    // Yes, passwords do match. Now validate the new passwords.

                    // Validate new password
                    bValidated = m_oValidator.validate(achNewPassword);
                    if ( false == bValidated )
                    {
                        // New password is invalid

                        // Pop up error
                        popupError(-233);
                    }
                }
            }
        }

        // Clear password arrays to eliminate exposure to the pass phrase
        Arrays.fill(achOldPassword, '\0');
        Arrays.fill(achNewPassword, '\0');
        Arrays.fill(achConfirmNewPassword, '\0');

        LOG.exit("validatePasswords", Boolean.valueOf(bValidated));
        return bValidated;
    }


    /**
     * Displays the password change error.
     */
    private void popupError(int nErrorCode)
    {
        LOG.enter("popupError", new Object[]{Integer.toString(nErrorCode)});

        // Pop up error only when this screen is visible, i.e. user has
        // not escaped out of the screen or pressed cancel
        if ( true == m_dlgParent.isVisible() )
        {
            m_dlgErrorPopup.display(nErrorCode);
        }

        LOG.exit("popupError");
    }


    /**
     * Limited length document data type.
     */
    private static class LimitedLengthDocument
        extends PlainDocument
    {
        /**
         * A PlainDocument that refuses text past a fixed character count. The limit is 255 unless
         * the other constructor is used.
         */
        private static final CssLogger LOG = CssLogger.getCssLogger(LimitedLengthDocument.class);
        private static final long serialVersionUID = 1;
        private static final int LENGTH    = 255;

        private int m_nLength = LENGTH;

        public LimitedLengthDocument(int nLength)
        {
            LOG.enter("LimitedLengthDocument", new Object[]{Integer.toString(nLength)});

            m_nLength = nLength;

            LOG.exit("LimitedLengthDocument");
        }

        public LimitedLengthDocument()
        {
            LOG.enter("LimitedLengthDocument");

            LOG.exit("LimitedLengthDocument");
        }

        /**
         * strString must not be null, because its length is read before anything is inserted. When
         * the document is already full, the insert is silently dropped.
         */
        public void insertString(int nOffset, String strString, AttributeSet oAttriSet) 
            throws BadLocationException 
        {
            LOG.enter("insertString", new Object[]{Integer.toString(nOffset), null == strString ? "null" : "[not null]", oAttriSet});

            int nLength = getLength();

            // See if the insert fits
            if (nLength + strString.length() <= m_nLength ) 
            { 
               // Yes, the string fits or the length of the string is 0.
               super.insertString(nOffset, strString, oAttriSet);
            } 
            else if ( nLength < m_nLength ) 
            {
               // No, the string does not fit but the field is not full.
               // Chop off the excess part of the string and insert that.
               super.insertString(nOffset, strString.substring(0, (m_nLength - nLength)), oAttriSet);
            }
        
            LOG.exit("insertString");
        }
    }
}
