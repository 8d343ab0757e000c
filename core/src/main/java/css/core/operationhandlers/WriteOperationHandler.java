package css.core.operationhandlers;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.DataAcquisitionService;
import css.core.appservices.mas.CPCompatibleException;
import css.core.appservices.mas.CPDowngradeRequiredException;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.appservices.mas.MetadataMismatchException;
import css.core.appservices.mas.MetadataUpgradeRequiredException;
import css.core.appservices.mas.VersionObj;
import css.core.cpm.WriteDeviceStep;
import css.core.screens.tools.RemoteAccessLoginBannerScreenMaker;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.lock.FileInstanceLocker;

import pnm.config.configwindow.XField;
import pnm.config.misc.ParamData;
import pnm.ui.PnmDialog;
import pnm.ui.PnmTable;
import pnm.ui.progressindicator.ProgressIndicator;
import pnm.util.EngineUtilities;
import pnm.util.EngineUtilitiesException;
import pnm.util.OperationHandlerIfc;
import pnm.util.ResourceLocker;
import pnm.util.path.PathConstants;

/**
 * Defines the operation of Writing data to the device. This class connects to
 * the device and sends the current configuration data to it.
 */
public class WriteOperationHandler implements OperationHandlerIfc
{
    private static final CssLogger LOG = CssLogger.getCssLogger(WriteOperationHandler.class);
    /**
     * Stays null if building the name fails; lock and unlock are then called with null.
     */
    private static String METADATA_RESOURCE = null;
    static
    {
        try
        {
            // {resources dir}metadata_read_{major_version}{lock file extension}
            VersionObj version = new VersionObj(
                PathConstants.CSS_VERSION_VARIABLE.toString());
            // For major version 3 this gives the resources directory followed by "metadata_read_3"
            // and the lock file extension, so every release sharing a major version uses the same
            // lock.
            METADATA_RESOURCE = new StringBuffer(
                FileInstanceLocker.getResourcesDir())
                .append( "metadata_read")
                .append('_')
                .append(version.getMajorVersion())
                .append(FileInstanceLocker.getLockFileExtension())
                .toString();
        }
        catch (CSSException e)
        {
            LOG.error("static init - resource name was not created!", e);
        }
    }

    private static final String ISC_CONFIG_WINDOW               = "isc_config";
    private static final String ISC_PLATFORM_TYPE               = "scSitePlatType";
    /**
     * Compared with the field's current value as a string.
     */
    private static final String ISC_PLATFORM_OTHER              = "1";

    private ProgressIndicator m_oWriteIndicator = null;

    /**
     * Process the operation selected by the user
     * 
     * This method is the main entry point for processing the selected operation.
     * @param operationName The name of the operation that was selected.
     * @param operationData The data associated with the selected operation.
     */
    public void operationSelected(String operationName, Object operationData)
    {
        LOG.enter("operationSelected", new Object[]{operationName, operationData});
        
        // If the user declines, nothing is locked or connected and only entry and exit are logged.
        if (PnmDialog.confirm(EngineUtilities.getMainApplicationWindow(), "write_confirmation"))
        {
            String previousOperation = null;
            try
            {               
                // Restored on every failure path so a cancelled or failed write does not stay
                // recorded as the current operation; on success the write operation stays
                // selected.
                previousOperation = CSSUtilities.getCurrentlySelectedOperation();
                // For operations handling (adding reminder to menu list if canceled.
                CSSUtilities.setCurrentlySelectedOperation("write configuration to device");
                EngineUtilities.lockMainApplicationWindow();
                EngineUtilities.setSaveOperation(true);
                
                //make a connection.
                ConnectionService.connectForReadWrite();
                
                // create the progress indicator.
                m_oWriteIndicator = new WriteProgressIndicator(this);                
                                
                // Each branch below must push exactly three sub-steps before the shared "apply
                // changes" and "validation" pushes, so the first step ends on its five declared
                // sub-steps whichever exception, if any, is caught.
                try
                {
                	// verify metadata. This will throw an exception if it needs to read metadata
                	// required for Software Upgrades.
                	MetadataAcquisitionService.verifyMetadata();
                	// map past metadata validating the progress indicator steps while maintaining progress indicator
                	// step synchronizing with Downgrade and Compatible step. 
                    m_oWriteIndicator.pushProgressSubStep(); // Validation
                    m_oWriteIndicator.pushProgressSubStep(); // Upgrade/SendMetadata
                    m_oWriteIndicator.pushProgressSubStep(); // Downgrade/SendCodeplug          
                    
                }
                catch (MetadataUpgradeRequiredException e)
                {
                	// the loaded metadata requires a metadata upgrade. Ask the user if that is what they want
                	// to do.
                	if (!PnmDialog.confirm(EngineUtilities.getMainApplicationWindow(), e.getMessage()))
                	{
                		throw new CSSException(true, false, "write_operation_aborted");
                	}
                    // Save the current UI data
                    EngineUtilities.saveConfigWindowData(
                        PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString());

                    // Now, actually lock the read metadata
                    ResourceLocker.getInstance().lockResource(METADATA_RESOURCE);
                    
                    m_oWriteIndicator.pushProgressSubStep(); // Upgrade
                    // upgrade the metadata to Version
                    MetadataAcquisitionService.getMetadata();                    
                    
                    final String propertiesFileForMetadata = CSSUtilities.getPropertiesFileForMetadata(
                            MetadataAcquisitionService.getMetadataFilename());
                    
                    // Load the AppConfig, Get the UI Data & Rebuild it!                    
                    EngineUtilities.loadMetadata(MetadataAcquisitionService.getMetadataFilename(), 
                    		propertiesFileForMetadata);
                    EngineUtilities.buildGUI(MetadataAcquisitionService.getMetadataFilename(), 
                        PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString(), true, 
                        propertiesFileForMetadata);
                    ResourceLocker.getInstance().unlock(METADATA_RESOURCE);
                    
                    // read the codeplug
                    m_oWriteIndicator.pushProgressSubStep(); // Download Codeplug
                    m_oWriteIndicator.showProgressIndicator(
                        EngineUtilities.getMainApplicationWindow());
                    
                    // Locked again after the progress indicator is shown, ahead of read validation
                    // on the rebuilt GUI.
                    EngineUtilities.lockMainApplicationWindow();
                    readValidation();
                    m_oWriteIndicator.pushProgressSubStep(); // Validation
                    // since we reloaded the GUI, disable the Service Menu.
                    CSSUtilities.disableServiceMenu();
                    // Prompt for whether the user wants to write to the upgraded Codeplug.
                    if (!PnmDialog.confirm(EngineUtilities.getMainApplicationWindow(),
                        "ok_to_send_data?"))
                    {
                    	throw new CSSException(true, false, "write_operation_aborted");
                    }
                }
                catch (CPCompatibleException e)
                {
                	LOG.warn("Codeplug is Compatible with current Codeplug", e);
                    m_oWriteIndicator.pushProgressSubStep(); // Upgrade
                    m_oWriteIndicator.pushProgressSubStep(); // Download Codeplug
                    m_oWriteIndicator.pushProgressSubStep(); // Validation
                    // Nothing out of the ordinary with the write.
                }
                catch (CPDowngradeRequiredException e)
                {
                    m_oWriteIndicator.pushProgressSubStep(); // Upgrade
                    m_oWriteIndicator.pushProgressSubStep(); // Download Codeplug
                    m_oWriteIndicator.pushProgressSubStep(); // Validation
                    LOG.warn("Codeplug Version in Device is newer than the version loaded", e);
                    if (!PnmDialog.confirm(EngineUtilities.getMainApplicationWindow()
                        , "ok_to_write_older_codeplug?"))
                    {
                    	// Uses different flags from the other aborts, which decides whether the
                    	// catch below shows a dialog or only closes the indicator.
                    	throw new CSSException(false, true, "write_operation_aborted");
                    }
                }
                catch (MetadataMismatchException e)
                {
                    m_oWriteIndicator.pushProgressSubStep(); // Upgrade
                    m_oWriteIndicator.pushProgressSubStep(); // Download Codeplug
                    m_oWriteIndicator.pushProgressSubStep(); // Validation
                    LOG.warn("Cannot Verify Metadata Loaded Metadata with Device. Aborting Write!", e);
                	throw new CSSException(true, "metadata_loaded_does_not_match_device_metadata");
                }

                // this is where we send data to the GUI to validate that
                // things are correct.
                m_oWriteIndicator.pushProgressSubStep(); // apply changes
                
               	// Both values are captured before applyChangeToWindow and the data save below, so
               	// later steps use them as they were at this point.
               	boolean resetRequired = EngineUtilities.isResetRequired();
               	boolean applyFieldInMetadata = EngineUtilities.isApplyFieldInMetadata();
               	                
                if (resetRequired)
                {
                    // Set before checkIfResetRequired is called further down.
                    CSSUtilities.setResetFlag(true);                    
                }                                
                
                EngineUtilities.applyChangeToWindow(false);

                if (false == EngineUtilities.validateOnWrite(new Object[]{operationName, "WriteOperationHandler"}))
                {
                    LOG.warn("Write validation failure");
                    m_oWriteIndicator.setOperationStatusFailed("write_validation_failed");
                    throw new CSSException(true, false, "write_validation_failed");
                }
                
                m_oWriteIndicator.pushProgressSubStep(); // validation
                m_oWriteIndicator.pushProgressStep(); // device steps
                
                        
                boolean scheduleReset = CSSUtilities.checkIfResetRequired();
        
                // get the data to send from the gui itself.
                // we don't want to send junk that may have thru into the Pnm Tree or
                // in the csv files.
                EngineUtilities.saveConfigWindowData(PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString());
                // get the data to send from Pnm's memory image:
                ParamData.removeAllInstances();
                
                // now send the data to the device.
                m_oWriteIndicator.pushProgressSubStep(); // write codeplug                

                DataAcquisitionService.sendParamData();
                
                m_oWriteIndicator.pushProgressSubStep(); // write security params
                writeSecurityParams();                    
                // Tell Radio to Apply changes.
                
	            m_oWriteIndicator.pushProgressSubStep(); // Apply Changes
	            
	            // the apply flag is not written for the "other" site platform type
	            if(true == applyFieldInMetadata)
	            {
		            // A missing field counts as not "other", so the apply flag is still written.
		            XField field = CSSUtilities.getField(ISC_CONFIG_WINDOW, ISC_PLATFORM_TYPE);
		            if (null != field && field.get_current_value().equals(ISC_PLATFORM_OTHER))
		            {	            	
		            	applyFieldInMetadata = false;	            
		            }
	            
		            if(true == applyFieldInMetadata)
		            {
		            	DataAcquisitionService.writeApplyFlagToDevice();
		            }
	            }
	            m_oWriteIndicator.pushProgressSubStep(); // write
                // Reported done before the reset prompt and table update, so a reset that is
                // declined still leaves the write marked successful.
                m_oWriteIndicator.setOperationStatusDone("write_successful!");
                
                if (scheduleReset)
                {
                    // ask if the reset should happen or not.
                    if (!PnmDialog.confirm(EngineUtilities.getMainApplicationWindow()
                        , "reset_required_continue?"))
                    {
                        // no. Don't reset.
                        scheduleReset = false;
                    }
                }
                // Checked again because the user may have cleared it at the prompt above; the
                // reset flag is only cleared when a reset is actually sent.
                if (scheduleReset)
                {
                    DataAcquisitionService.resetDevice();
                    CSSUtilities.setResetFlag(false);
                   
                    // tell the user that the radio is being reset.
                    PnmDialog.info(EngineUtilities.getMainApplicationWindow(), "reset_warning!");
                }
                // Pushed whether or not a reset happened, to keep the sub-step count at six.
                m_oWriteIndicator.pushProgressSubStep(); // perform reset
                // update any contact managed tables.
                PnmTable.updateDynamicTables();
                
                m_oWriteIndicator.pushProgressSubStep(); // update tables and tree.          
                
            }
            catch (EngineUtilitiesException e)
            {
                LOG.error("Problem Writing To Device (PNM Engine exception)", e);
                PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "write_failed");
                CSSUtilities.setCurrentlySelectedOperation(previousOperation);
            }                       
            catch (CSSException e)
            {
                LOG.error("Problem Writing To Device (CSS exception)", e);
                // A shown exception gets an error dialog; otherwise only the indicator is closed,
                // as for user aborts.
                if (e.isShown())
                {
                    PnmDialog.error(EngineUtilities.getMainApplicationWindow(), e.getMessage());
                }
                else
                {
                	// The indicator is still null when the failure happens before it is built,
                	// such as during connectForReadWrite.
                	if (null != m_oWriteIndicator)
                	{
                		m_oWriteIndicator.closeProgressIndicator();
                	}
                	else
                	{
                		LOG.trace("Write progress indicator is null - probably there is no connection that CSS expects.");
                	}
                }
                
                CSSUtilities.setCurrentlySelectedOperation(previousOperation);
            }
            catch (Exception e)
            {
                LOG.error("Problem Writing To Device (general exception)", e);
                PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "write_failed");
                CSSUtilities.setCurrentlySelectedOperation(previousOperation);
            }
                      
            finally
            {
                // Runs on every exit, including the upgrade path where an exception between the
                // lock and the unlock would otherwise leave the metadata resource held.
                ResourceLocker.getInstance().unlock(METADATA_RESOURCE);
                EngineUtilities.setSaveOperation(false);
                EngineUtilities.unlockMainApplicationWindow();                
                // Cleared after each run, so getProgressIndicator returns null outside an active
                // write.
                m_oWriteIndicator = null;
                
            }
        }
        LOG.exit("operationSelected");
    }
    
    /**
     * 
     * A Utility Function to Call Read Validation. Note, this itself is not the perform 
     * of a Read Operation.
     */
    public void readValidation()
    {
    	LOG.enter("readValidation");
    	
    	try 
        {
    		// Disable Save, Save As, Write Menu Items
            EngineUtilities.getMainApplicationWindow().disableActionItem("Save");
            EngineUtilities.getMainApplicationWindow().disableActionItem("Save_As");
            EngineUtilities.getMainApplicationWindow().disableActionItem("Write_Configuration_To_Device");

            // A false result is only logged; the caller continues the upgrade flow either way.
            if (false == EngineUtilities.validateOnRead(new Object[]{"read configuration from device", "WriteOperationHandler"}))
            {
                LOG.warn("Read Validation Failed");
            }

        } catch (Exception e)
        {
            LOG.error("Read Validation Failed", e);
        }        
        
        // Check for Power Up Once after Reading or Writing to Device.
        // Keep this only Here, Outside of the Validation Callback Function.
        CSSUtilities.checkForDeviceStatus();
        //Enable Save, Save As, Write Menu Items
        EngineUtilities.getMainApplicationWindow().enableActionItem("Save");
        EngineUtilities.getMainApplicationWindow().enableActionItem("Save_As");
        EngineUtilities.getMainApplicationWindow().enableActionItem("Write_Configuration_To_Device");
       
        // Set on every call, even when validation failed.
        CSSUtilities.setInitConfigFlag(true);
        LOG.exit("readValidation");
    }
    
    /**
     * Writes the security parameters (remote access login banner) to the device
     * if the device supports them.
     * 
     * @throws CSSException if writing to the device fails
     */
	private void writeSecurityParams() throws CSSException 
	{		
        LOG.enter("writeSecurityParams");
        // Devices without security parameter support skip this step entirely, with no error.
        if (true == MetadataAcquisitionService.isDeviceSecurityParamsCapable())		
		{			
			// remote access login banner
			if (null == ToolsOperationalHandler.getRemoteAccessLoginBanner())
			{
				// build and populate the login banner
				RemoteAccessLoginBannerScreenMaker service = RemoteAccessLoginBannerScreenMaker.getService();
				service.buildService(false);
				ToolsOperationalHandler.setRemoteAccessLoginBanner(service);
			}
			else
			{
				// An existing banner service is re-initialized rather than rebuilt.
				ToolsOperationalHandler.getRemoteAccessLoginBanner().initialize(false);
			}
			RemoteAccessLoginBannerScreenMaker.performRead(false);
			
			ToolsOperationalHandler.getRemoteAccessLoginBanner().writeParametersToDevice();

			// Only a result equal to Boolean.FALSE aborts; a null result lets the write continue.
			if (Boolean.FALSE == ToolsOperationalHandler.getRemoteAccessLoginBanner().isRemoteAccessWriteSuccess())
			{
				 LOG.error("Write Security Params failed");
		         throw new CSSException(false, "write_failed");
			}
			
		}
        LOG.exit("writeSecurityParams");
	}
    
    /**
     * Gets the progress indicator associated with this operation handler.
     * 
     * @return the progress indicator associated with this operation handler
     * <b>null</b> if there is none.
     */
    public ProgressIndicator getProgressIndicator()
    {
        LOG.enter("getProgressIndicator");
        LOG.exit("getProgressIndicator");
        return m_oWriteIndicator;
    }
     
    /**
     * extension of the ProgressIndicator component to support the Write 
     * progress dialog
     */
    private static class WriteProgressIndicator extends ProgressIndicator
    {
        /**
         * Instance logger that hides the outer class's static LOG inside this class.
         */
        private final CssLogger LOG = CssLogger.getCssLogger(WriteProgressIndicator.class);
        private final WriteOperationHandler owner;
        /**
         * creates an extension of the progress indicator that uses information specific to the
         * write operation.
         * 
         * @param handler the operation handler class that is responsible for this indicator.
         */
        public WriteProgressIndicator(WriteOperationHandler handler)
        {
            super();
            owner = handler;
            LOG.enter("WriteProgressIndicator");
            setOperationName("css015.progress.write_name");
            // Sub-step counts must match the pushes in operationSelected: five before
            // pushProgressStep (three per metadata branch, then apply changes and validation), six
            // after it (write codeplug, security params, apply changes, write, reset, tables).
            WriteDeviceStep oStep1 = new WriteDeviceStep("css015.progress.write_step_1", 5);
            addOperationStep(oStep1);
            WriteDeviceStep oStep2 = new WriteDeviceStep("css015.progress.write_step_2", 6);
            addOperationStep(oStep2);
            setOperationStatusInProgress("css015.progress.default_status");
            // Called after both steps and the initial status are set.
            postInit();
            LOG.exit("WriteProgressIndicator");
        }
    }
}
