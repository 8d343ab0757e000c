package css.core.appservices.fas.util;

import css.core.appservices.fas.ArchivingServices;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.CssLogger;
import css.core.util.IpAddressValidater;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JDialog;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.ui.UIStatusBar;
import pnm.util.EngineUtilities;

/**
 * This class is used to display the FAS Properties to the user.
 */
public class PropertiesScreen
	extends JDialog
	implements ActionListener, CssConstants, CssErrorCodes {
	/** Serial version UID. */
	private static final long serialVersionUID = -8175957333045981658L;

	/** Defines the class as a Css Logger. */
	private static final CssLogger LOG = CssLogger.getCssLogger(PropertiesScreen.class);

	// ---------------------------------------------------------------------
	// Class Variables
	// ---------------------------------------------------------------------

	//Panel holding the property fields
	private PropertiesPanel m_propertiesPanel;

	private String m_menuItem = null;
	public boolean m_cancelSelected = false;
	/** Status Bar */
	private UIStatusBar m_statusBar;

	/**
	 * Lets Escape on the OK or Cancel button close the dialog through the same path as Cancel, so
	 * the caller sees m_cancelSelected set.
	 */
	private static class EscapeToCancelKeyAdapter extends KeyAdapter {
		/** Defines the class as a Css Logger. */
		private final CssLogger LOG = CssLogger.getCssLogger(EscapeToCancelKeyAdapter.class);
		private final PropertiesScreen owner;

		private EscapeToCancelKeyAdapter(final PropertiesScreen screen) {
			owner = screen;
		}

		/**
		 * Invoked when a key has been pressed. See the class description for {@link KeyEvent} for a definition of
		 * a key pressed event.
		 * @param event the event to handle
		 */
		public void keyPressed(final KeyEvent event) {
			LOG.enter("keyPressed", new Object[] {event});
			if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Consumed so no other listener on the button also acts on this Escape press.
				event.consume();
				owner.doCancelAction();
			}
			LOG.exit("keyPressed");
		}
	}

	/**
	 * Constructor.
	 */
	public PropertiesScreen() {
		// Modal, so show() blocks the caller until the dialog is disposed or hidden.
		super(EngineUtilities.getMainApplicationWindow(), "Properties Screen", true);
		LOG.enter("PropertiesScreen");

		m_statusBar = new UIStatusBar();
		//Panel holding the property fields
		m_propertiesPanel = new PropertiesPanel();
		m_propertiesPanel.buildScreen(m_statusBar);

		m_propertiesPanel.m_okBtn.addActionListener(this);
		getRootPane().setDefaultButton(m_propertiesPanel.m_okBtn);

		// While Cancel has focus, Enter triggers Cancel instead of OK. When focus moves away, OK
		// becomes the Enter target again.
		m_propertiesPanel.m_cancelBtn.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {
				LOG.enter("focusGained", new Object[] {event});
				getRootPane().setDefaultButton(m_propertiesPanel.m_cancelBtn);
				LOG.exit("focusGained");
			}
			public void focusLost(FocusEvent event) {
				LOG.enter("focusLost", new Object[] {event});
				getRootPane().setDefaultButton(m_propertiesPanel.m_okBtn);
				LOG.exit("focusLost");
			}
		});

		// The key listener is on the two buttons only, so Escape works only while one of them has
		// focus.
		EscapeToCancelKeyAdapter adapter = new EscapeToCancelKeyAdapter(this);
		m_propertiesPanel.m_okBtn.addKeyListener(adapter);
		m_propertiesPanel.m_cancelBtn.addKeyListener(adapter);

		addWindowListener(new PropertiesWindowHandler(this));
		m_propertiesPanel.m_cancelBtn.addActionListener(this);

		getContentPane().add(m_propertiesPanel, BorderLayout.CENTER);
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);
		setSize(new Dimension(460, 460));
		setResizable(true);
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centres the dialog on screen. For example, a 1920x1080 screen and a 460x460 dialog give
		// location (730, 310).
		setLocation(screenWidth / 2 - getSize().width / 2, screenHeight / 2 - getSize().height / 2);
		LOG.exit("PropertiesScreen");
	}

	/**
	 * Loads the given properties into the panel according to the selected menu item.
	 */
	public void displayProperties(String menuItem, Properties ini) {
		LOG.enter("displayProperties", new Object[] {menuItem, ini});

		// actionPerformed reads this value, so this method must run before OK is pressed. A null
		// menuItem throws here.
		m_menuItem = menuItem; //record for action listener

		if (m_menuItem.equalsIgnoreCase("open")) {
			m_propertiesPanel.loadProperties("open", ini);
		} else if (m_menuItem.equalsIgnoreCase("properties")) {
			m_propertiesPanel.loadProperties("properties", ini);
		} else if (m_menuItem.equalsIgnoreCase("save")) {
			m_propertiesPanel.loadProperties("save", ini);
		} else if (m_menuItem.equalsIgnoreCase("saveAs")) {
			m_propertiesPanel.getData();
		}

		m_propertiesPanel.updateInterdependencies(m_menuItem);
		LOG.exit("displayProperties");
	}

	/**
	 * OK, Cancel, etc. get handled here.
	 */
	public void actionPerformed(ActionEvent event) {
		LOG.enter("actionPerformed", new Object[] {event});

		Object source = event.getSource();

		if (source == m_propertiesPanel.m_okBtn) {

			// Only save and saveAs validate and persist. Every other menu item just closes on OK.
			if (m_menuItem.equalsIgnoreCase("save") || m_menuItem.equalsIgnoreCase("saveAs")) {

				String ipAddress = m_propertiesPanel.getIPAddress();
				// An empty address skips validation. A return of 0 is treated as valid. On any
				// other result the dialog stays open so the entry can be corrected.
				if (!ipAddress.equals("")) {
					int validateReturn = IpAddressValidater.validateIpAndDomainName(ipAddress);
					if (validateReturn == 0) {
						// It is valid. Save the properties.
						ArchivingServices.saveProperties();
						dispose();
					} else {
						// The current dispatcher is removed while the error is shown, then put
						// back afterwards.
						PnmDialogDispatcher oldKbHandler = PnmDialog.getDispatcher();
						PnmDialog.setDispatcher(null);
						PnmDialog.error(
								EngineUtilities.getMainApplicationWindow(),
								"ip_address_domain_name_invalid");
						PnmDialog.setDispatcher(oldKbHandler);
					}
				} else {
					// Ip address is empty, nothing to be validated. so save it.
					ArchivingServices.saveProperties();
					dispose();
				}
			} else {
				dispose();
			}
		} else if (source == m_propertiesPanel.m_cancelBtn) {
			doCancelAction();
		}
		LOG.exit("actionPerformed");
	}

	/**
	 * Marks the dialog as cancelled and closes it.
	 */
	private void doCancelAction() {
		LOG.enter("doCancelAction");
		// Set before dispose so a caller checking it after show() returns sees the cancel.
		m_cancelSelected = true;
		dispose();
		LOG.exit("doCancelAction");
	}

	/**
	 * Populates the given properties from the panel.
	 */
	public void saveProperties(Properties ini) {
		LOG.enter("saveProperties", new Object[] {ini});

		m_propertiesPanel.saveProperties(ini);

		LOG.exit("saveProperties");
	}

	/** 
	 * Hides the dialog and marks it as cancelled when it is closed,
	 * and focuses the OK button when it is opened.
	 */
	static class PropertiesWindowHandler extends WindowAdapter {
		/** Defines the class as a Css Logger. */
		private final CssLogger LOG = CssLogger.getCssLogger(PropertiesWindowHandler.class);

		private final PropertiesScreen owner;

		PropertiesWindowHandler(final PropertiesScreen screen) {
			owner = screen;
		}

		/**
		 * Closing from the window frame counts as a cancel. The dialog is hidden here, not
		 * disposed.
		 */
		public void windowClosing(WindowEvent event) {
			LOG.enter("windowClosing", new Object[] {event});
			((JDialog) event.getSource()).hide();
			owner.m_cancelSelected = true;
			LOG.exit("windowClosing");
		}

		public void windowOpened(WindowEvent event) {
			LOG.enter("windowOpened", new Object[] {event});
			// Starting focus on OK makes Enter and Escape work as soon as the dialog opens.
			owner.m_propertiesPanel.m_okBtn.requestFocus();
			LOG.exit("windowOpened");
		}
	}
}
