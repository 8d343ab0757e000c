/*
 * Reads a device's configuration over SNMP into ParamData and writes configuration back to it.
 * getData runs initialize, the agent-owned read (which does nothing here), the manager-owned read
 * and then the param file step; sendData runs initialize, builds the SNMP data, then sends
 * agent-owned data, manager-owned data and dynamic tables. Each of these steps is a protected
 * method that subclasses override, and a failing step throws CSSException and skips the steps
 * after it. initialize sets m_ipAddress, which later steps and the DataGetter threads use.
 * m_counterObj guards the thread count and first error code that getSnmpData shares with its
 * threads.
 */
package css.core.appservices.das;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.cs.ConnectionService;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.core.BasicSnmpView;
import pnm.config.misc.ParamData;
import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;
import pnm.util.path.PathConstants;

// NMA Data Acquisition class
public class NmaDataAcquisition implements DataAcquisitionInterface {

    // Member Variables
    private final String DEFAULT_SNMP_COMMUNITY = "D";

    // static initializer
    private static final CssLogger LOG = CssLogger.getCssLogger(NmaDataAcquisition.class);
	
	/**
	 * Taken from the css.snmp.communitystring system property, or DEFAULT_SNMP_COMMUNITY when that
	 * property is absent; it is handed to PnmSnmp on every initialize.
	 */
	protected String m_snmpCommunity = null;
    /**
     * Integer.getInteger falls back to 15000 when css.snmp.timeout is absent or not a valid
     * integer.
     */
    protected int m_snmpTimeout;

    /**
     * Stays null until initialize runs, which happens at the start of both getData and sendData.
     */
    protected String m_ipAddress;

    /**
     * Lock for m_threadCounter and m_opError, which the DataGetter threads update concurrently.
     */
    private Object m_counterObj;
    /**
     * Number of DataGetter threads that have not yet finished in the current getSnmpData call.
     */
    private int m_threadCounter;
    /**
     * First nonzero return code reported by any DataGetter in the current getSnmpData call; 0
     * means none failed.
     */
    private int m_opError;

    public NmaDataAcquisition() {
        // initialize the members
        m_snmpCommunity = ((System.getProperty("css.snmp.communitystring")!=null)? System.getProperty("css.snmp.communitystring"):DEFAULT_SNMP_COMMUNITY);

		//  SNMP timeout hook
		m_snmpTimeout = Integer.getInteger("css.snmp.timeout", 15000).intValue();

        // null members
        m_ipAddress = null;

        // counters
        m_counterObj = new Object();
        m_threadCounter = 0;
        m_opError = 0;
    }

    public ParamData getData() throws CSSException {
        LOG.enter("getData");

        // Mark the device status as active
		System.setProperty("css.io.devicestatus", "Active");

        // perform platform independent initialization
        initialize();

        // Base version does nothing; subclasses override this and getMgrOwnedData to choose which
        // owners are read.
        getAgentOwnedData();

        getMgrOwnedData();

        // Runs last, so it writes whatever ParamData.getLastInstance holds once the reads above
        // have finished.
        createParamFile();

        ParamData pd = ParamData.getLastInstance();
        LOG.exit("getData", pd);
        return pd;
    }

     public void sendData() throws CSSException {
        LOG.enter("sendData");

        // Mark the device status as active
		System.setProperty("css.io.devicestatus", "Active");
        // perform platform independent initialization
        initialize();

        createSnmpData();

        sendAgentOwnedData();

        sendMgrOwnedData();

        sendDynamicTables();

        LOG.exit("sendData");
    }

	 protected void sendDynamicTables() throws CSSException
	 {
		 LOG.enter("sendDynamicTables");

		 // Codes 1, 2 and 3 each map to their own exception; any other value, including 0, returns
		 // normally.
		 int rc = SnmpEngineUtilities.sendDynamicTables();
		 if (rc == 1){
             LOG.exit("sendDynamicTables");
		     throw new CSSException("write_data_timeout");
		 }
		 else if (rc == 2){
             LOG.exit("sendDynamicTables");
		     throw new CSSException("write_data_error_response");
		 }
		 else if (rc == 3){
             LOG.exit("sendDynamicTables");
		     throw new CSSException("write_data_initialization_failed");
		 }

         LOG.exit("sendDynamicTables");
    }


	public void resetDevice() throws CSSException
	{
        LOG.enter("resetDevice");

		// Uses the address from ConnectionService directly rather than m_ipAddress, so this does
		// not depend on initialize having run.
		if (!EngineUtilities.resetDevice(ConnectionService.getIPAddress(),
										 ConnectionInfoObject.getSnmpv3UsmUserEntry(),
                                         ConnectionInfoObject.getSnmpv3EngineEntry()))
		{
            LOG.exit("resetDevice");
			throw new CSSException(true, true, "reset_operation_failed");
		}

        LOG.exit("resetDevice");
	}


	public void writeApplyFlagToDevice() throws CSSException
    {
        LOG.enter("writeApplyFlagToDevice");

		// Same pattern as resetDevice: a false result from the engine call becomes a CSSException.
		if (!EngineUtilities.sendApplyChangesToDevice(ConnectionService.getIPAddress(), ConnectionInfoObject.getSnmpv3UsmUserEntry(), ConnectionInfoObject.getSnmpv3EngineEntry())) {
            LOG.exit("writeApplyFlagToDevice");
			throw new CSSException(true, true, "css012.apply_operation_failed");
		}
        LOG.exit("writeApplyFlagToDevice");
    }

    protected void initialize() throws CSSException {
        LOG.enter("initialize");

        m_ipAddress = ConnectionService.getIPAddress();
        // Checked before the community and timeout are applied, so a missing address leaves the
        // PnmSnmp settings untouched.
        if (m_ipAddress == null) {
			LOG.error("initialize - No IP address defined for SNMP data acquisition operation");
            LOG.exit("initialize");
			throw new CSSException("no_ip_address_available_for_data_acquisition");
        }

		PnmSnmp.setCommunity(m_snmpCommunity);
		PnmSnmp.setTimeOut(m_snmpTimeout);

        // Remove all instances of ParamData from table
        ParamData.removeAllInstances();

		LOG.exit("initialize");
    }

    protected void getAgentOwnedData() throws CSSException {
        LOG.enter("getAgentOwnedData");
        // Do nothing
        LOG.trace("getAgentOwnedData - do nothing");
        LOG.exit("getAgentOwnedData");
    }

    /**
     * The owner "Agent and Manager" is passed on to each DataGetter thread through getSnmpData.
     */
    protected void getMgrOwnedData() throws CSSException {
        LOG.enter("getMgrOwnedData");
        // Get the SnmpData
        getSnmpData( "Agent and Manager" );
        LOG.exit("getMgrOwnedData");
    }

    protected void sendAgentOwnedData() throws CSSException {
        LOG.enter("sendAgentOwnedData");
        // Do nothing
        LOG.trace("sendAgentOwnedData - do nothing");
        LOG.exit("sendAgentOwnedData");
    }

    protected void sendMgrOwnedData() throws CSSException {
        LOG.enter("sendMgrOwnedData");

        // Same code mapping as sendDynamicTables: 1 timeout, 2 error response, 3 initialization
        // failure, anything else is success.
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

        LOG.exit("sendMgrOwnedData");
    }

    protected void createParamFile() {
        LOG.enter("createParamFile");

        EngineUtilities.createParamFile(PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString(),
                                ParamData.getLastInstance(),
                                true,
                                false);

        LOG.exit("createParamFile");
    }

    protected void createSnmpData() throws CSSException {
        LOG.enter("createSnmpData");
       // Create the SNMP data
        if (!SnmpEngineUtilities.createSnmpData(m_ipAddress, "Agent and Manager")) {
            LOG.exit("createSnmpData");
            throw new CSSException("write_data_initialization_failed");
        }

        LOG.exit("createSnmpData");
    }

	/**
	 * Starts one DataGetter thread per BasicSnmpView, then polls every 300 ms until all threads
	 * finish. The first error reported wins: code 1 becomes a timeout; codes 2 and 3 become a
	 * processing failure.
	 */
	protected void getSnmpData(String owner) throws CSSException {
        LOG.enter("getSnmpData", new Object[]{owner});

		// A null enumeration throws, but an empty one starts no threads, so the counter stays 0,
		// the wait loop exits at once and the call returns normally.
		Enumeration snmpViews = BasicSnmpView.getInstances();

		if (null == snmpViews) {
			LOG.error("getSnmpData - No BasicSnmpView elements found in metadata!");
            LOG.exit("getSnmpData");
			throw new CSSException("no_data_defined_for_device");
		}

        // Reset on every call so an error code left from an earlier read does not fail this one.
        m_opError = 0;
        Thread t;
		while (snmpViews.hasMoreElements()) {
            // Incremented before the thread starts, so the wait loop can never see 0 while a
            // started thread is still running; with three views the counter reaches 3 and each
            // thread takes off one.
            synchronized(m_counterObj){
                   m_threadCounter++;
            }
            DataGetter dg = new DataGetter();
            BasicSnmpView snmpView = (BasicSnmpView)snmpViews.nextElement();
            dg.init(snmpView, owner);
            t = new Thread(dg);
            t.start();
            LOG.trace("getSnmpData - Getting next view.");
        }
        // Polls rather than joining, because the threads are not kept; only the shared counter
        // tracks them.
        while(true){
            synchronized(m_counterObj) {
               // Waits for every thread, also after an error, so none of them is still filling
               // the data or the error code when the next call starts.
               if(m_threadCounter <= 0) break;
            }
            try {
                Thread.sleep(300);
            }
            catch(Exception e){
                LOG.error("getSnmpData - Exception thrown while waiting for SNMP Gets to complete.", e);
                LOG.exit("getSnmpData");
                throw new CSSException("get_data_timeout");
            }
        }
        // Any nonzero code other than 1, 2 or 3 falls through and the call returns normally.
        if ( m_opError == 1 ){
            LOG.exit("getSnmpData");
            throw new CSSException("get_data_timeout");
        }
        else if ( m_opError == 3 ){
            LOG.exit("getSnmpData");
            throw new CSSException("unable_to_process_device_data");
        }
        else if (m_opError == 2) {
            LOG.exit("getSnmpData");
            throw new CSSException("unable_to_process_device_data");
        }

        LOG.trace("getSnmpData - Done processing views.");
        LOG.exit("getSnmpData");
    }


     /**
      * Inner class, so each instance reads the outer m_ipAddress and updates the outer counter and
      * error code; init must be called before run, since run reads m_snmpView straight away.
      */
     class DataGetter implements Runnable{

        // Logger
        private final CssLogger LOG = CssLogger.getCssLogger(DataGetter.class);

        // Member variables
        private BasicSnmpView m_snmpView = null;
        private String m_owner = null;

        public void run(){
            LOG.enter("run");
            // Stays 0 when constructOidList returns false, so such a view counts as a success.
            int rc = 0;

            LOG.trace("run - Looking for BasicSnmpView " +
                      " (object_type_name=" + m_snmpView.get_object_type_name() +
                      " version=" + m_snmpView.get_version() + ")");
            Vector oidList = new Vector();
            Vector varFieldList = new Vector();
            Vector syntaxList = new Vector();

            // The three vectors are filled in parallel by constructOidList and then passed
            // together to getDataFromAgent.
            if( SnmpEngineUtilities.constructOidList(oidList, varFieldList, syntaxList, m_snmpView, m_owner) ){
                rc = SnmpEngineUtilities.getDataFromAgent(m_ipAddress, oidList, varFieldList, syntaxList,  m_snmpView);
            }
            // The error is stored under the same lock as the decrement, so once the waiting loop
            // sees 0 it also sees every error code.
            synchronized( m_counterObj ) {
                // Example: if one thread finishes with 2 and a later one with 1, m_opError stays 2
                // and getSnmpData throws unable_to_process_device_data.
                if  ((rc != 0) && (m_opError == 0) )  { // keep first error value
                    m_opError = rc;
                }
                m_threadCounter--;
            }
            LOG.exit("run");
        }
        public void init( BasicSnmpView snmpView, String owner) {

            LOG.enter("init");
            m_snmpView = snmpView;
            m_owner = owner;
            LOG.exit("init");
        }
    }
}
