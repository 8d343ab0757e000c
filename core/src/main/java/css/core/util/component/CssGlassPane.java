package css.core.util.component;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import pnm.util.Audit;

/**
 * This class is used in CssModalJDialog
 * and CssUIInternalFrame to block user inputs.
 */
public class CssGlassPane extends JComponent  {

	/** Used in Audit calls to indicate this file. */
	public static final String FILE = "CssGlassPane";
	
	/** Indicates the JVM running on Java 1.3 or higher */
	private static final double JAVA_1_3 = 1.3;
	
	private JDialog m_window = null;              // JDialog
	private CssUIInternalFrame m_intFrame = null; // CssUIInternalFrame
	private InputListener m_listener = null;
	private Cursor m_waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor m_defCursor = null;
	private Component m_focusOwner = null;
	private WindowListener[] m_windowListener = null;
	// Set when running on Java 1.3 or higher; the dialog's window listeners
	// are then detached while the glass pane is locked.
	private boolean m_jdk13Compatible = false;
	
	/**
	 * Creates an instance of CssGlassPane.
	 * @param p_oModal A <code>JDialog</code> object.
	 */
	public CssGlassPane(JDialog p_oModal) {
		m_window = p_oModal;
		// The cursor in effect at construction is the one restored on every unlock.
		m_defCursor = m_window.getCursor();
		m_listener = new InputListener();
		String strJavaVer = System.getProperty("java.specification.version");
		try {
			double dJavaSpecVer = Double.valueOf(strJavaVer).doubleValue();
			// The 0.05 margin absorbs floating-point error in the parsed version: "1.2" gives 1.25
			// < 1.3, while "1.3" gives 1.35 >= 1.3. A non-numeric property leaves the flag false
			// and is only audited.
			if((dJavaSpecVer + 0.050) >= CssGlassPane.JAVA_1_3) {
				m_jdk13Compatible = true;
			}
		}
		catch (NumberFormatException p_oException) {
			Audit.audit(1003,
					    CssGlassPane.FILE,
		      	        "Double.valueOf(java.specification.version) - " + p_oException);			
		}
	}
	
	/**
	 * Creates an instance of CssGlassPane.
	 * @param p_oModeless A <code>CssUIInternalFrame</code> object.
	 */
	public CssGlassPane(CssUIInternalFrame p_oModeless) {
		// This constructor never sets m_jdk13Compatible, so window listeners are left untouched
		// for internal frames.
		m_intFrame = p_oModeless;
		m_defCursor = m_intFrame.getCursor();
		m_listener = new InputListener();
	}
		
	/**
	 * Sets the visibility of this glassPane and grabs or releases focus.
	 * @param p_bVisible A <code>boolean</code> object.
	 */
	public void setVisible(boolean p_bVisible) {
		
		super.setVisible(p_bVisible);
		if(true == p_bVisible) { // lock the glass pane
			if(true == m_jdk13Compatible) {
				// Remove the window listeners from the dialog while it is locked;
				// they are restored when the glass pane is unlocked.
				m_windowListener = m_window.getListeners(WindowListener.class);
				for(int index = 0; index < m_windowListener.length; ++index) {					
					m_window.removeWindowListener(m_windowListener[index]);
				}
			}
	    	// The listeners on the visible glass pane take mouse and key events, so they do not
	    	// reach the components beneath; the empty handlers are enough for that.
	    	addMouseListener(m_listener);
	    	addKeyListener(m_listener);
	    
	    	if(null != m_window) {
		    	// The previous focus owner is remembered and given focus again on unlock.
		    	m_focusOwner=m_window.getFocusOwner();
			    grabFocus();
	    		setNextFocusableComponent(this);
   	    		setCursor(m_waitCursor);
			}
	    	else { // is the m_intFrame
	    		m_focusOwner = SwingUtilities.findFocusOwner(m_intFrame.getContentPane());
		    	// An internal frame gets the focus grab and wait cursor only while isLocked()
		    	// reports true.
		    	if(true == m_intFrame.isLocked()) {
			    	grabFocus();
	   	    		setNextFocusableComponent(this);
		   	    	setCursor(m_waitCursor);
		    	}
	    	}
		}
		else { // unlock the glass pane
	    	// While the internal frame is still locked, the pane is hidden but its listeners,
	    	// focus owner and cursor are left in place.
	    	if((null == m_window) && (true == m_intFrame.isLocked())) {
	    		return;
    		}
	    	setNextFocusableComponent(null);
	    	if(null!=m_focusOwner) m_focusOwner.requestFocus();
			// Restore the WindowListener. 
			if(m_windowListener != null) {
				for(int index = 0; index< m_windowListener.length; ++index) {
					m_window.addWindowListener(m_windowListener[index]);
				}
			}
	    	removeMouseListener(m_listener);
	    	removeKeyListener(m_listener);
	    	setCursor(m_defCursor);
	    	m_focusOwner=null;
	    	m_windowListener = null;
	    }
	 }
	
	class InputListener implements ActionListener, KeyListener, MouseListener {
		/**
		 * Selects the internal frame, if there is one.
		 * @param p_oActEvt An <code>ActionEvent</code> object.
		 */
		public void actionPerformed(ActionEvent p_oActEvt) {			
		    if(m_intFrame != null) {
		        try {
		            m_intFrame.setSelected(true);
		        }
		        catch(Exception p_oException) {
		            Audit.error(CssGlassPane.FILE, 
		                         "setSelected() vetoed on "+m_intFrame.getTitle());
		        }
		    }
		}

		public void keyReleased(KeyEvent p_oKeyEvt) {}
		public void keyPressed(KeyEvent p_oKeyEvt) {}
		public void keyTyped(KeyEvent p_oKeyEvt) {}

		public void mouseReleased(MouseEvent p_oMouseEvt) {}
		public void mouseEntered(MouseEvent p_oMouseEvt) {}
		public void mouseClicked(MouseEvent p_oMouseEvt) {}
		/**
		 * A click on a blocked internal frame still selects it, even though the event goes no
		 * further.
		 */
		public void mousePressed(MouseEvent p_oMouseEvt) {
		    if(m_intFrame != null) {
		        try {
		            m_intFrame.setSelected(true);
		        }
		        catch(Exception p_oException) {
		            Audit.error(CssGlassPane.FILE, 
                                "setSelected() vetoed on "+m_intFrame.getTitle());
		        }
		    }
		}
		public void mouseExited(MouseEvent p_oMouseEvt) {}
	} // end class CssGlassPane.InputListener
}
