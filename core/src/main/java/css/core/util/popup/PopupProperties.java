/*
 * Holds the message texts that Popup looks up by id, loaded as key=value properties from
 * csserror.txt when an instance is built. The constructor also stores the instance in a static
 * field, and addMessages merges further files into that stored table. addMessages therefore works
 * only after some instance has been constructed, and constructing another instance redirects later
 * calls to the new one. Read and close failures are audited rather than thrown, so a partly loaded
 * or empty table is still usable.
 */
package css.core.util.popup;

import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import pnm.ui.PnmDialog;
import pnm.util.Audit;

// ******************************************************************************************
//                           Class Description
// ******************************************************************************************
public class PopupProperties extends Properties implements CssConstants,
        CssErrorCodes
{
    // ******************************************************************************************
    //                           Constants
    // ******************************************************************************************
    private static final String CSS_ERROR_FILE = "csserror.txt";

    public PopupProperties()
    {
        File g_file;
        FileInputStream fis = null;
        // Set before loading so the static handle exists even if the file is absent or unreadable;
        // addMessages then adds to this instance.
        c_property = this;

        // A relative name, so the file is resolved against the process working directory.
        g_file = new File(CSS_ERROR_FILE);
        if (g_file.exists())
        {
            try
            {
                fis = new FileInputStream(g_file);
                load(fis);
            }
            catch (IOException e)
            {
                // The audit source is this table's own toString text, that is its current entries,
                // not a class name.
                Audit.audit(1002, toString(), "File Not Found " + e.getMessage());
            }
            finally
            {
                if (null != fis)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        Audit.audit(1002, toString(), "Problem Closing File " + e.getMessage());
                    }
                }
            }
        }
        else
        {
            Audit.audit(1002, toString(), "File Not found exception " + CSS_ERROR_FILE);
            // Construction still succeeds with an empty table, so every later lookup by Popup
            // returns null.
            PnmDialog.error(null, "Unable to display messages " + CSS_ERROR_FILE);
        }
    }

    // ******************************************************************************************
    //
    // Method:        addMessages
    //
    // Parameters: IN: g_message
    //
    // Description:  Loads additional messages from the given file into the shared properties
    //
    // ******************************************************************************************
    public static int addMessages(final String g_message)
    {
        int nRetCode = 0;
        File g_file;
        FileInputStream fis = null;

        // Loads like the constructor but into the shared handle; keys already present are
        // overwritten, so for a duplicate id the most recently added file wins.
        g_file = new File(g_message);
        if (null != c_property)
        {
            if (g_file.exists())
            {
                try
                {
                    fis = new FileInputStream(g_file);
                    c_property.load(fis);
                }
                catch (IOException e)
                {
                    // A failed read is only audited; the return code stays 0 even when nothing or
                    // only part of the file was loaded.
                    Audit.audit(1002, "PopupProperties", "File Not Found " + e.getMessage());
                }
                finally
                {
                    if (null != fis)
                    {
                        try
                        {
                            fis.close();
                        }
                        catch (IOException e)
                        {
                            Audit.audit(1002, "PopupProperties", "Problem Closing File " + e.getMessage());
                        }
                    }
                }
            }
            else
            {
                Audit.audit(1002, "PopupProperties", "File Not found exception " + g_message);
                // -72 marks both a missing file and a missing handle, so the caller cannot tell
                // them apart by code.
                nRetCode = -72;
            }
        }
        else
        {
            Audit.audit(1002, "PopupProperties", "Handle of property is null ");
            nRetCode = -72;
        }
        return (nRetCode);
    }

    // ******************************************************************************************
    //                           Static Variable Declarations
    // ******************************************************************************************
    private static Properties c_property = null;

}// end class
