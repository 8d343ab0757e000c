/*
 * Adapts the SNMP read and write steps to a device that reports itself as Active, Standby or Non
 * Redundant. initialize asks the device for its state over the core protocol multiplexer and
 * stores the result in the css.io.devicestatus system property. This replaces the "Active" value
 * that getData and sendData set beforehand, and every override below branches on the new value. A
 * Non Redundant device is read with owner "A" and any other state with "Agent and Manager". On
 * write, an Active device gets manager-owned data and dynamic tables. Any other state first needs
 * a confirmation popup and then gets only "A"-owned data.
 */
package css.core.appservices.das;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.service.CmdHandler;
import css.core.service.CmdHandlerRules;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.CssLogger;
import css.core.util.popup.ConfirmationPopup;

// SC NMA Data Acquisition class
public class ScNmaDataAcquisition extends NmaDataAcquisition implements CssConstants, CssErrorCodes {

	/**
	 * Compared with the nmaDeviceState value the device returns; any other value is treated as Non
	 * Redundant.
	 */
	private final int ACTIVE_DEVICE = 1;
	private final int STANDBY_DEVICE = 2;
	/**
	 * Used both as the key of the single rule row and as the key of the request sent in
	 * checkDeviceStatus.
	 */
	private final int DEVICE_STATE_SESSION_KEY = 106;

	// static initializer
    private static final CssLogger LOG = CssLogger.getCssLogger(ScNmaDataAcquisition.class);

    // private data
    private ConfirmationPopup m_confirmPopup = new ConfirmationPopup();


    public ScNmaDataAcquisition() {
    }

    protected void initialize() throws CSSException {
        LOG.enter("initialize");

        // The base step runs first, so a missing IP address throws before the device is queried
        // for its state.
        super.initialize();

		checkDeviceStatus();

        LOG.exit("initialize");
    }

	protected void getAgentOwnedData() throws CSSException {
        LOG.enter("getAgentOwnedData");

        // Only a Non Redundant device is read here; for any other state getMgrOwnedData reads all
        // owners instead.
        if((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Non Redundant")) {
            getSnmpData("A");
        }

        LOG.exit("getAgentOwnedData");
    }

    protected void getMgrOwnedData() throws CSSException {
        LOG.enter("getMgrOwnedData");

        // Get the SnmpData
        if((null != System.getProperty("css.io.devicestatus")) && !System.getProperty("css.io.devicestatus").equalsIgnoreCase("Non Redundant")) {
            getSnmpData( "Agent and Manager" );
        }

        LOG.exit("getMgrOwnedData");
    }

    protected void sendAgentOwnedData() throws CSSException {
        LOG.enter("sendAgentOwnedData");

		// Reached for Standby and Non Redundant; the user must confirm, and a declined or
		// unavailable confirmation throws CANCEL_THE_WRITE_PROCESS.
		if((null != System.getProperty("css.io.devicestatus")) && (System.getProperty("css.io.devicestatus").equalsIgnoreCase("Active"))==false) {
			if (true != checkMode()) {
                LOG.exit("sendAgentOwnedData");
				throw new CSSException(true, false, "CANCEL_THE_WRITE_PROCESS");
			}

	        // Same return code mapping as the base class's send methods.
	        int rc = SnmpEngineUtilities.sendByOwnerToAgentThreads(m_ipAddress, "A");
		    if (rc == 1){
            	LOG.exit("sendAgentOwnedData");
		        throw new CSSException("write_data_timeout");
		    }
		    else if (rc == 2){
            	LOG.exit("sendAgentOwnedData");
	            throw new CSSException("write_data_error_response");
		    }
		    else if (rc == 3){
            	LOG.exit("sendAgentOwnedData");
		        throw new CSSException("write_data_initialization_failed");
		    }
		}

        LOG.exit("sendAgentOwnedData");
    }

	/**
	 * Chooses the popup message from the device state and the metadata major version; for example,
	 * Standby with major version 12 shows -126 and with 11 shows -93. An unknown version or any
	 * other state returns false without showing a popup.
	 */
	protected boolean checkMode() {
        LOG.enter("checkMode");

		boolean status = false;
        Integer majorVersion = CSSUtilities.getComponentMajorVersion(MetadataAcquisitionService.getMetadataVersion());
	    if((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Standby")) {
            if (majorVersion != null)
            {
                if (majorVersion >= 12)
                    m_confirmPopup.display(-126);
                else
                    m_confirmPopup.display(-93);

                status = m_confirmPopup.getStatus();
            }
            else
            {
                LOG.warn("Unable to determine metadata version");

            }
		} else if ((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Non Redundant")) {
            if (majorVersion != null)
            {
                if (majorVersion >= 12)
                    m_confirmPopup.display(-127);
                else
                    m_confirmPopup.display(-94);

                status = m_confirmPopup.getStatus();
            }
            else
            {
                LOG.warn("Unable to determine metadata version");

            }
        }

        LOG.exit("checkMode", Boolean.valueOf(status));
		return status;
	}

	/**
	 * Only an Active device is written here, and only when the codeplug status is also "Active";
	 * other states rely on sendAgentOwnedData.
	 */
	protected void sendMgrOwnedData() throws CSSException {
        LOG.enter("sendMgrOwnedData");

        // send the data if the DSC is in the Active operation mode

        if((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Active")) {

           //check if write to ACTIVE is allowed
           if (!"Active".equals(CSSUtilities.getCodeplugStatus())) {
               LOG.exit("sendMgrOwnedData");
               throw new CSSException( "standby_to_active_write_not_allowed");
           }

            int rc = SnmpEngineUtilities.sendByOwnerToAgentThreads(m_ipAddress, "Agent and Manager");
            if (rc == 1){
            	LOG.exit("sendMgrOwnedData");
                throw new CSSException("write_data_timeout");
            }
            else if (rc == 2){
            	LOG.exit("sendMgrOwnedData");
                throw new CSSException("write_data_error_response");
            }
            else if (rc == 3){
            	LOG.exit("sendMgrOwnedData");
                throw new CSSException("write_data_initialization_failed");
            }
	    }

        LOG.exit("sendMgrOwnedData");
	}

	protected void sendDynamicTables() throws CSSException {
        LOG.enter("sendDynamicTables");

	    // Non-active devices skip the dynamic tables entirely and return normally.
	    if((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Active")) {
		    super.sendDynamicTables();
		} else {
		    LOG.trace("sendDynamicTables - not active SC detected. Dynamic tabels are not sent.");
		}

        LOG.exit("sendDynamicTables");
	}

	protected void createSnmpData() throws CSSException {
        LOG.enter("createSnmpData");

       // Create the SNMP data
		String owner = null;

	    // Example: an Active device builds data for all owners; Standby or Non Redundant builds
	    // only the "A" data that sendAgentOwnedData sends.
	    if((null != System.getProperty("css.io.devicestatus")) && System.getProperty("css.io.devicestatus").equalsIgnoreCase("Active")) {
			owner = "Agent and Manager";
	    } else {
			owner = "A";
	    }

        if (!SnmpEngineUtilities.createSnmpData(m_ipAddress, owner)) {
            LOG.exit("createSnmpData");
            throw new CSSException("write_data_initialization_failed");
        }

        LOG.exit("createSnmpData");
    }

	/**
	 * Sends one synchronous request for nmaDeviceState and maps the reply onto
	 * css.io.devicestatus.
	 */
	private void checkDeviceStatus() {
        LOG.enter("checkDeviceStatus");

        Object[][] data = new Object[][]{
                {
                    new Integer(DEVICE_STATE_SESSION_KEY)
                        , new String[] { "nmaDeviceState" }, new String[] { "Integer" }, new Integer(1004)}};
        CmdHandlerRules rules = new CmdHandlerRules(data);
        CmdHandler handler = new CmdHandler(rules, "Site Controller Data Acquisition", ProtocolMultiplexer.getCoreProtocolMultiplexer());

		// Set before the request so that a failed request leaves the state as Non Redundant.
		System.getProperties().put("css.io.devicestatus","Non Redundant");

        DataObject ackDO = handler.processSyncRequest(DEVICE_STATE_SESSION_KEY);
        ackDO.convertAllTypeToDefault();

        // Device state reported by the device
		int devicestate = -1;

		// A nonzero error code keeps the Non Redundant default set above.
		if (ackDO.getError() == 0)
		{
			devicestate = ((Integer)ackDO.getParameterValue(0)).intValue();

			if (devicestate == ACTIVE_DEVICE) {
				System.getProperties().put("css.io.devicestatus", "Active");
			} else if (devicestate == STANDBY_DEVICE) {
				System.getProperties().put("css.io.devicestatus", "Standby");
			} else {
				System.getProperties().put("css.io.devicestatus", "Non Redundant");
			}
		} else {
			LOG.warn("Unable to determine device status, defaulting to non redundant mode");
		}

        LOG.exit("checkDeviceStatus");
	}
}
