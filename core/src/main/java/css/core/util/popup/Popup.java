/*
 * Looks up message texts by numeric id in a shared PopupProperties table and passes them to
 * showDialog, which here only writes an audit entry. setPopupProperties must be called first,
 * since the table is a static field shared by every Popup instance. The three display overloads
 * take a literal string, a message id, or an id plus values for %S placeholders. Each returns a
 * status: 0 when shown, 1 when the message is missing, 2 when no placeholder was filled.
 */
package css.core.util.popup;

import css.core.util.CssConstants;

import java.util.StringTokenizer;
import java.util.Vector;

import pnm.ui.PnmDialog;
import pnm.util.Audit;

public class Popup implements CssConstants, ErrorConstants{

    private static final String FILE = "Popup.java";

    // Data Members
    private static PopupProperties   m_popupPropertiesHndl;

    /**
     * Replaces the table for all instances at once; a later call overrides an earlier one, and
     * passing null makes getMessageString return null again.
     */
    static public void setPopupProperties (PopupProperties a_popupPropertiesHndl) {
        m_popupPropertiesHndl = a_popupPropertiesHndl;
    }

    /**
     *  Looks up the message for the given id, return null in case of error
     */
    static public String getMessageString (final int a_nMsgId) {
        // get message string from properties
        String sMsg = null;
        String sTmp = null;
        Audit.audit (1011,FILE,"Display message g_nMsgId ="+a_nMsgId);
        if(null != m_popupPropertiesHndl) {
            // The id is looked up by its decimal text, so id 42 reads the key "42".
            sTmp = (new Integer (a_nMsgId)).toString();
            sMsg = m_popupPropertiesHndl.getProperty(sTmp);
            // A missing key and an uninitialised table both yield null; display(int) turns either
            // into status 1.
            if(null==sMsg) {
                String sStr = "Error in getting message from Properties: " + sTmp;
                Audit.audit (1001,FILE,sStr);
            }
        } else {
            String sStr = "Popup properties handler was not initialized";
            Audit.audit (1001,FILE, sStr);
        }
        Audit.audit (1012,FILE,"Display message sReturn ="+sMsg);
        return (sMsg);
    }

    /**
     * This can be used for displaying messages that can have % s argument. The
     * message is got from the properties file and then the %S is replaced by
     * the value
     */

    public int display(int a_key, String a_value[]) {
        String sTmp = "";
        String sFin = "";
        String sKey = "";
        String sFmtStr = "";
        int nTmpCnt = 0;
        int nErrorFlag = 0;
        boolean bArgFound = false;
        Vector vecFmtMsg = new Vector();

        Audit.audit (1011,FILE,"Display message g_key =" + a_key
                + " g_value =" + a_value );

        sKey = (new Integer(a_key)).toString();
        sFmtStr = m_popupPropertiesHndl.getProperty(sKey);
        if(null==sFmtStr) {
            nErrorFlag = 1;
            sTmp = "Error in getting message from Properties: "+sKey;
            PnmDialog.error(null, sTmp);
        }
        else {
            // Splitting on whitespace means the shown text is rebuilt from words joined by single
            // spaces, so runs of spaces or line breaks in the stored message are not kept.
            StringTokenizer stk = new StringTokenizer(sFmtStr);
            while(stk.hasMoreTokens())
                vecFmtMsg.addElement(stk.nextToken());
            try
            {
                // Substitution runs only when there are no more values than tokens. Otherwise
                // nothing is replaced and the result is 2.
                if(a_value.length <= vecFmtMsg.size())
                    for(int nInd=0;nInd < vecFmtMsg.size();nInd++)
                        if(vecFmtMsg.elementAt(nInd).toString().equalsIgnoreCase("%S"))
                        {
                            // Values fill placeholders in order, and matching ignores case, so %s
                            // counts too; with format "File %S not found" and {"a.txt"} the result
                            // is "File a.txt not found " with a trailing space. Values beyond the
                            // placeholder count are ignored.
                            bArgFound = true;
                            vecFmtMsg.setElementAt(a_value[nTmpCnt++],nInd);
                        }
            }
            catch(Exception e1)
            {
                // Reached when placeholders outnumber values: with two %S and one value, the
                // second read of a_value throws, the first substitution is kept, bArgFound is
                // already true, and the message is shown with the second %S left as is. A null
                // a_value also lands here before anything is replaced.
                Audit.audit (1002, FILE,"Array out of bound g_value " + a_value);
            }
            // Covers both a format with no placeholder and the skipped substitution when there are
            // more values than tokens.
            if(false == bArgFound) {
                nErrorFlag = 2;
                Audit.error(FILE,"%S not found in message");
                sTmp = "Error in getting %S in message String: "+sFmtStr;
                PnmDialog.error(null, sTmp);
            }
            // Only a fully substituted message is shown; on status 1 or 2 sFin stays empty in the
            // audit entry below.
            if(0 == nErrorFlag) {
                for(int nInd=0; nInd < vecFmtMsg.size();nInd++)
                    sFin +=vecFmtMsg.elementAt(nInd).toString() + " ";
                showDialog(sFin);
            }
        }
        Audit.audit (1012,FILE,"DISPLAY MESSAGE VALUE message =" + sFin);
        Audit.audit (1012,FILE,"STATUS OF POPUP status =" + nErrorFlag );
        return (nErrorFlag);
    }

    /**
     *  Argument as string
     */
    public int display(String a_msg) {
        int nErrorFlag = 0;
        Audit.audit (1011,FILE,"Display message g_msg =" + a_msg);

        // A null text gets the same wording and status 1 as a missing property, so callers cannot
        // tell the two apart by status.
        if(null == a_msg) {
            nErrorFlag = 1;
            String sStr = "Error in getting message from Properties: g_msg = null";
            PnmDialog.error(null, sStr);
        }
        else {
            showDialog(a_msg);
        }
        Audit.audit (1012,FILE,"DISPLAY MESSAGE VALUE message =" + a_msg);
        Audit.audit (1012,FILE,"STATUS OF POPUP status =" + nErrorFlag );
        return (nErrorFlag);
    }

    /**
     *  Argument as message id.
     */
    public int display(int a_nMsgId) {
        String sMsg =null;
        int nErrorFlag = 0;
        Audit.audit (1011,FILE,"Display message g_key =" + a_nMsgId);

        // Going through getMessageString means an unset table and a missing key both give status 1
        // here.
        sMsg = getMessageString (a_nMsgId);
        if(null == sMsg) {
            nErrorFlag = 1;
            String sStr = "Error in getting message from Properties: sMsg = null";
            PnmDialog.error(null, sStr);
        }
        else {
            showDialog(sMsg);
        }
        Audit.audit (1012,FILE,"DISPLAY MESSAGE VALUE message =" + sMsg);
        Audit.audit (1012,FILE,"STATUS OF POPUP status =" + nErrorFlag );
        return (nErrorFlag);
    }

    /**
     * Every successful display ends here; it writes the final text to the audit log and opens no
     * window itself.
     */
    public void showDialog(String a_sMsg) {
        Audit.audit (1012,FILE,"DISPLAY MESSAGE VALUE g_msg    =" + a_sMsg);
    }
}
