package css.core.operationhandlers;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.cs.DisconnectionService;
import css.core.appservices.fas.ArchivingServices;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.cpm.OpenStep;
import css.core.cpm.SaveStep;
import css.core.screens.tools.RemoteAccessLoginBannerScreenMaker;
import css.core.service.ScreenManagerProxy;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssClassLoader;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.io.File;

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
 * This class defines the operation handler for handling operations from the 'File' menu item. This class defines the
 * following operations associated with the 'File' menu item - 'Open' - Triggered when the user clicks on the 'Open'
 * option in the 'File' menu item. It opens the archive, gets the metadata from it through the
 * MetadataAcquisitionService, rebuilds the GUI with the data got from it and finally does a validation on read.
 * 'Save' - Triggered when the user clicks on the 'Save' option in the 'File' menu item. A progress indicator is shown,
 * a validation on write is done and the archive is saved. 'Save As' - Triggered when the user clicks on the 'Save As'
 * option in the 'File' menu item. It works like 'Save' but saves the archive through the 'Save As' service.
 * 'Properties' - Triggered when the user clicks on the 'Properties' option in the 'File' menu item. The Properties
 * screen will be shown.
 * @see css.core.appservices.mas.MetadataAcquisitionService
 * @see css.core.cpm.OpenStep
 * @see css.core.cpm.SaveStep
 */
public class FileOperationHandler implements OperationHandlerIfc, CssConstants {

    /**
     * The logger for this class.
     *
     * @attribute
     */
    private static final CssLogger LOG = CssLogger.getCssLogger(FileOperationHandler.class);
    /**
     * A constant to identify the 'file operation handler' class.
     *
     * @constant
     */
    public static final String FILE = "FileOperationHandler";
    /**
     * Encapsulates the Progress Indicator which will have the information about the progress of the operation.
     *
     * @attribute
     */
    private static ProgressIndicator c_oProgressIndicator = null;
    /**
     * The String with a value 'open', which specifies the operation 'open'.
     *
     * @constant
     */
    private static final String OPEN_OPERATION = "open";
    /**
     * The String with a value 'save', which specifies the operation 'save'.
     *
     * @constant
     */
    private static final String SAVE_OPERATION = "save";
    /**
     * The String with a value 'save as', which specifies the operation 'save as'.
     *
     * @constant
     */
    private static final String SAVEAS_OPERATION = "save as";
    /**
     * The String with a value 'properties', which specifies the operation 'properties'.
     *
     * @constant
     */
    private static final String PROPERTIES_OPERATION = "properties";
    /**
     * This will identify whether the open operation is successful or not.
     *
     * @attribute
     */
    private static boolean m_openSuccessful = false;

    /**
     * This is the implemented method from the OperationHandlerIfc interface. This interface method will be invoked, if
     * there are any operations associated with the 'File' in the Menu item. The operations can be open, save,
     * save as and properties.
     * @param psOperationName The name of the item that was selected from the 'File' menu item.
     * @param poObject An additional argument of the operation; it is not used by this handler.
     */
    public void operationSelected(String psOperationName, Object poObject) {
        LOG.enter("operationSelected", new Object[] {
          psOperationName, poObject
        });
        // Names match case-insensitively, and an unknown name is ignored. A null name throws
        // NullPointerException.
        if (psOperationName.equalsIgnoreCase(OPEN_OPERATION)) {
            FileOperationHandler.open();
        } else if (psOperationName.equalsIgnoreCase(SAVE_OPERATION)) {
            FileOperationHandler.save();
        } else if (psOperationName.equalsIgnoreCase(SAVEAS_OPERATION)) {
            FileOperationHandler.saveAs();
        } else if (psOperationName.equalsIgnoreCase(PROPERTIES_OPERATION)) {
            FileOperationHandler.displayProperties();
        }
        // Runs after every operation, including unknown names, and also releases the window when a
        // save fails.
        EngineUtilities.unlockMainApplicationWindow();
        LOG.exit("operationSelected");
    }

    /**
     * This operation is for opening and reading a particular metadata archive file.
     */
    private static void open() {
        LOG.enter("open");
        boolean bOkToWrite = true;
        String sCurrentOperation = null;
        // Cleared before anything else, so a cancelled or failed open reports false even if an
        // earlier open succeeded.
        m_openSuccessful = false;
        EngineUtilities.getMainApplicationWindow().repaint();
        try {
            EngineUtilities.lockMainApplicationWindow();
            // Confirmation is asked for only when a configuration is already loaded, either read
            // from the device or opened from an archive. If the user declines, nothing is opened,
            // but the finally block still releases the archive lock and the window.
            if ((CSSUtilities.getReadFromDeviceFlag() || CSSUtilities.getOpenFromArchiveFlag())
                && (EngineUtilities.closeSelected("ok_to_overwrite") == false)) {
                bOkToWrite = false;
            }
            if (bOkToWrite == true) {
                // Remembered so that every catch block can restore the previous operation. If the
                // failure happens before this line, the value restored is null.
                sCurrentOperation = CSSUtilities.getCurrentlySelectedOperation();
                CSSUtilities.setCurrentlySelectedOperation(OPEN_OPERATION);
                ParamData.removeAllInstances();
                ArchivingServices.open();
                ScreenManagerProxy.shutDown();
                
                // A new open progress indicator is instantiated which will have all the
                // specifications of the steps that will be in the progress.
                c_oProgressIndicator = new OpenProgressIndicator();
                MetadataAcquisitionService.getMetadataFromArchive();
                c_oProgressIndicator.pushProgressSubStep();
                
                // Reset and Load metadata
                EngineUtilities.resetMetadata();
                c_oProgressIndicator.pushProgressSubStep();
                EngineUtilities.loadMetadata(MetadataAcquisitionService.getMetadataFilename(),
                                             CSSUtilities.getPropertiesFileForMetadata(MetadataAcquisitionService.getMetadataFilename()));
                // Generate the default parameter file if needed ...
                if (false == ArchivingServices.checkForArchivedParamFile()) {
                    EngineUtilities.createDefaultParamFile(PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString());
                }
                // The loader is cleared before the new service root is set, so if
                // setServiceRootPath or the constructor throws, no loader for the previous archive
                // stays in use. The new loader is built only after the root path is set.
                EngineUtilities.setCssClassLoader(null);
                CssClassLoader.setServiceRootPath(MetadataAcquisitionService.getServiceFilename());
                EngineUtilities.setCssClassLoader(new CssClassLoader());
                c_oProgressIndicator.pushProgressSubStep();
                EngineUtilities.buildGUI(MetadataAcquisitionService.getMetadataFilename(),
                                         PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString(),
                                         true,
                                         CSSUtilities.getPropertiesFileForMetadata(MetadataAcquisitionService.getMetadataFilename()));
                CssDefaultMenuHandler.updateMenuChoices(EngineUtilities.getMainApplicationWindow());
                // The indicator is shown only after the GUI has been rebuilt, although sub-steps
                // are pushed before that.
                c_oProgressIndicator.showProgressIndicator(EngineUtilities.getMainApplicationWindow());
                c_oProgressIndicator.pushProgressSubStep();
                
                // Disconnect Operation
                DisconnectionService oDisconnectionService = DisconnectionService.getService();
                // Only connection state 1 counts as connected; every other value disables the
                // Disconnect button.
                final boolean bConnectedState = (ConnectionInfoObject.getConnectionState() == 1);
                if (true == bConnectedState) {
                    oDisconnectionService.enableDisconnectButton();
                } else {
                    oDisconnectionService.disableDisconnectButton();
                }
                // Initialize the menus for an archive opened from file
                CSSUtilities.setOpenFromArchiveFlag();
                CSSUtilities.initializeMenusFromArchive();
                // Read Remote Access Login Banner details into the screen.
    
                // Metadata versions up to 11 have no Remote Access, so
                // the invisible security_param file is removed instead.
                if (FileOperationHandler.getMetadataVersion() > 11) {
    
                    ArchivingServices.getSecurityParamFile();
                    final RemoteAccessLoginBannerScreenMaker oRALBScreenMaker = RemoteAccessLoginBannerScreenMaker.getService();
                    oRALBScreenMaker.buildService(false);
                    // Registered so that doSave reuses this maker instead of building a new one.
                    ToolsOperationalHandler.setRemoteAccessLoginBanner(oRALBScreenMaker);
                    RemoteAccessLoginBannerScreenMaker.performRead(true);
                } else {
                    final File oSecurityFile = new File(CssConstants.SECURITY_PARAM_FILE);
                    if (true == oSecurityFile.exists()) {
                        oSecurityFile.delete();
                    }
                }
                c_oProgressIndicator.pushProgressSubStep();
                // validate on read
                c_oProgressIndicator.pushProgressStep();
                c_oProgressIndicator.pushProgressSubStep();
                // A failed validation is only logged. The open still completes and is reported as
                // successful.
                validateOnRead();
                c_oProgressIndicator.pushProgressSubStep();
                c_oProgressIndicator.setOperationStatusDone("css015.progress.open_success");
                CSSUtilities.setCodeplugStatus("Active");
                // Set only after every step has finished; any exception, or a declined overwrite,
                // leaves it false.
                m_openSuccessful = true;
            }
            // WE TRY AND CATCH IT HERE RATHER THAN PROPAGATE TO THE ENGINE
        } catch (EngineUtilitiesException exception) {
            // Engine failures show the generic "open_failed" key instead of the exception message.
            PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "open_failed");
            LOG.error("Problem with Opening An Archive: " + exception.getMessage(), exception);
            CSSUtilities.setCurrentlySelectedOperation(sCurrentOperation);
        } catch (CSSException exception) {
            // The dialog appears only for exceptions flagged as shown. Either way, the previous
            // operation is restored.
            if (exception.isShown()) {
                PnmDialog.error(EngineUtilities.getMainApplicationWindow(), exception.getMessage());
            }
            LOG.error("Problem with Opening An Archive: " + exception.getMessage(), exception);
            CSSUtilities.setCurrentlySelectedOperation(sCurrentOperation);
        } catch (Exception exception) {
            PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "open_failed");
            LOG.error("Problem with Opening An Archive: " + exception.getMessage(), exception);
            CSSUtilities.setCurrentlySelectedOperation(sCurrentOperation);
        } finally {
            // Runs on success, failure and a declined overwrite alike. The indicator reference is
            // dropped here, so getProgressIndicator returns null after any open; the indicator
            // itself is not closed here.
            ResourceLocker.getInstance().unlock(ArchivingServices.getLockArchiveFileName());
            EngineUtilities.unlockMainApplicationWindow();

            // Progress Indicator is no longer accessible
            FileOperationHandler.c_oProgressIndicator = null;
        }
        LOG.exit("open");

    }

    /**
     * This operation is for saving the metadata archive file with the updated data which is shown in the GUI. The
     * existing metadata archive file will be updated.
     */
    private static void save() {
        LOG.enter("save");
        try {
            // INNER CLASS IS RESPONSIBLE FOR THE SAVE OPERATION
            final Saver oSaveOperation = new Saver() {
                protected void delegateSave() throws CSSException, EngineUtilitiesException {
                    final String sDelegateOperationName = "ArchivingServices.save()";
                    LOG.enter("delegateSave", new Object[] { sDelegateOperationName });
                    ArchivingServices.save();
                    LOG.exit("delegateSave");
                }

                protected String getOperationType() {
                    LOG.enter("getOperationType");
                    LOG.exit("getOperationType", SAVE_OPERATION);
                    return SAVE_OPERATION;
                }

                protected String getValidationException() {
                    LOG.enter("getValidationException");
                    LOG.exit("getValidationException", "save_validation_failed");
                    return "save_validation_failed";
                }
            };
            oSaveOperation.doSave();
        } catch (Exception exception) {
            LOG.error("Problem while performing Save operation: " + exception.getMessage());
            // doSave has already set the failure status; this closes the indicator. The exception
            // is not rethrown, so operationSelected still unlocks the window.
            c_oProgressIndicator.closeProgressIndicator();
        }
        LOG.exit("save");
    }

    /**
     * This operation is for saving the metadata information which is shown in the GUI into a different file.
     */
    private static void saveAs() {
        LOG.enter("saveAs");
        try {
            // INNER CLASS IS RESPONSIBLE FOR THE SAVE AS OPERATION
            final Saver oSaveAsOperation = new Saver() {
                protected void delegateSave() throws CSSException, EngineUtilitiesException {
                    final String sDelegateOperationName = "ArchivingServices.saveAs()";
                    LOG.enter("delegateSave", new Object[] { sDelegateOperationName });
                    ArchivingServices.saveAs();
                    LOG.exit("delegateSave");
                }

                protected String getOperationType() {
                    LOG.enter("getOperationType");
                    LOG.exit("getOperationType", SAVEAS_OPERATION);
                    return SAVEAS_OPERATION;
                }

                protected String getValidationException() {
                    LOG.enter("getValidationException");
                    LOG.exit("getValidationException", "save_as_validation_failed");
                    return "save_as_validation_failed";
                }
            };
            oSaveAsOperation.doSave();
        } catch (Exception exception) {
            LOG.error("Problem while performing Save As operation: " + exception.getMessage());
            // doSave has already set the failure status; this closes the indicator. The exception
            // is not rethrown, so operationSelected still unlocks the window.
            c_oProgressIndicator.closeProgressIndicator();
        }
        LOG.exit("saveAs");
    }

    /**
     * This operation is for displaying the 'Properties' screen of the metadata archive which is opened.
     */
    private static void displayProperties() {
        LOG.enter("displayProperties");
        try {
            ArchivingServices.displayPropertiesScreen();
        } catch (CSSException exception) {
            if (exception.isShown()) {
                PnmDialog.error(EngineUtilities.getMainApplicationWindow(), exception.getMessage());
            }
            LOG.error("Problem with Displaying Properties Screen: " + exception.getMessage());
        } catch (Exception exception) {
            PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "display__properties_failed");
            LOG.error("Problem with Displaying Properties Screen: " + exception.getMessage());
        }

        LOG.exit("displayProperties");
    }

    /**
     * This operation is for validation on read while opening the archive file, which will cross check the data in the
     * metadata archive file.
     */
    private static void validateOnRead() {
        LOG.enter("validateOnRead");
        try {
            // Turn off save items, this reduces the chance of a save during
            // validation
            // Disable the Write_Configuration_To_Device menu item while
            // validating CP data values.
            EngineUtilities.getMainApplicationWindow().disableActionItem("Save");
            EngineUtilities.getMainApplicationWindow().disableActionItem("Save_As");
            EngineUtilities.getMainApplicationWindow().disableActionItem("Write_Configuration_To_Device");

            // The validator receives the operation name first and the handler identifier second,
            // the same layout doSave uses for validateOnWrite.
            final Object[] oArgs = new Object[2];
            oArgs[0] = OPEN_OPERATION;
            oArgs[1] = FILE;
            // A false result tells us that it was not OK to continue, but it
            // doesn't tell us why ...
            if (EngineUtilities.validateOnRead(oArgs) == false) {
                LOG.warn("validateOnRead - Open Validation Failed");
            }
        } catch (Exception e) {
            LOG.warn("validateOnRead - Open Validation Failed", e);
        }

        // Re-enable the Save items.
        EngineUtilities.getMainApplicationWindow().enableActionItem("Save");
        EngineUtilities.getMainApplicationWindow().enableActionItem("Save_As");
        // Re-enable the Write_Configuration_To_Device menu item.
        EngineUtilities.getMainApplicationWindow().enableActionItem("Write_Configuration_To_Device");
        LOG.exit("validateOnRead");
    }

    /**
     * Extracts the major number of the archive's metadata version.
     */
    private static int getMetadataVersion() {
        LOG.enter("getMetadataVersion");
        final String sMetadataVersion = ArchivingServices.getMetadataVersion();
        // Skips the first character and takes everything up to the first dot, so "x12.0" gives
        // "12" and then 12. A version string with no dot makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException. A non-numeric major part throws
        // NumberFormatException. open() catches either through its generic handler; in doSave
        // either one reaches save()'s catch.
        final String sMajorMetadataVersion = sMetadataVersion.substring(1, sMetadataVersion.indexOf("."));
        final int iMajorMetadataVersion = Integer.parseInt(sMajorMetadataVersion);
        LOG.exit("getMetadataVersion", sMajorMetadataVersion);
        return iMajorMetadataVersion;
    }

    /**
     * This is to determine whether file menu's open operation was successful or not.
     * @return 'true' if the last open was successful, 'false' otherwise.
     */
    public static boolean isOpenSuccessful() {
        LOG.enter("isOpenSuccessful");
        LOG.exit("isOpenSuccessful");
        return m_openSuccessful;
    }

    /**
     * Returns a reference to the most-recently instantiated Progress Indicator for a file open or save operation.
     * @return ProgressIndicator The reference to the ProgressIndicator
     */
    public static ProgressIndicator getProgressIndicator() {
        LOG.enter("getProgressIndicator");
        LOG.exit("getProgressIndicator");
        // Returns null after any open and outside an operation; after a save it still holds that
        // save's indicator.
        return c_oProgressIndicator;
    }

    /**
     * This is an inner class which represents a progress indicator associated with the opening an archive. This class
     * has the information about the steps that will be executed in the open operation.
     * @see pnm.ui.progressindicator.ProgressIndicator
     */
    private static class OpenProgressIndicator extends ProgressIndicator {
        private static final CssLogger LOG = CssLogger.getCssLogger(OpenProgressIndicator.class);

        public OpenProgressIndicator() {
            LOG.enter("OpenProgressIndicator");
            setOperationName("css015.progress.open_name");
            // The second step's count of 2 matches the two sub-steps that open() pushes after
            // pushProgressStep.
            addOperationStep(new OpenStep("css015.progress.open_step_1", 6));
            addOperationStep(new OpenStep("css015.progress.open_step_2", 2));
            setOperationStatusInProgress("css015.progress.default_status");
            postInit();
            LOG.exit("OpenProgressIndicator");
        }
    }

    /**
     * This is an inner class which represents a progress indicator associated with the saving an archive. This class
     * has the information about the steps that will be executed in the save operation.
     * @see pnm.ui.progressindicator.ProgressIndicator
     */
    private static class SaveProgressIndicator extends ProgressIndicator {
        private static final CssLogger LOG = CssLogger.getCssLogger(SaveProgressIndicator.class);

        public SaveProgressIndicator() {
            LOG.enter("SaveProgressIndicator");
            setOperationName("css015.progress.save_name");
            addOperationStep(new SaveStep("css015.progress.save_step_1", 2));
            // The second step's count of 4 matches the four sub-steps that doSave pushes after
            // pushProgressStep.
            addOperationStep(new SaveStep("css015.progress.save_step_2", 4));
            setOperationStatusInProgress("css015.progress.default_status");
            postInit();
            LOG.exit("SaveProgressIndicator");
        }
    }

    /**
     * This is an abstract inner class for the 'Save' and 'SaveAs' operations. This class is implementing the same
     * code/logic which can be used between save and saveAs. Any difference between these two operations is
     * handled by the subclasses for 'Save' and 'SaveAs'.
     */
    private static abstract class Saver {

        protected static final CssLogger LOG = CssLogger.getCssLogger(Saver.class);

        /**
         * This is to get the operation type.
         * @return Returns the String data type.
         */
        protected abstract String getOperationType();

        /**
         * This method performs the actual save of the archive for the specific operation.
         * @throws CSSException This wraps any exception thrown.
         * @throws EngineUtilitiesException This wraps any exception thrown.
         */
        protected abstract void delegateSave() throws CSSException, EngineUtilitiesException;

        /**
         * Returns the validation error key for the operation.
         * @return String with validation error details.
         */
        protected abstract String getValidationException();

        /**
         * This is the template for the save. Save and save as share this method; the only difference is captured by
         * the delegated save method. A progress indicator is created first, then the save operation flag is set, the
         * data is validated on write and, for newer metadata, the remote access security params are backed up before
         * the archive is saved.
         * @throws CSSException Wraps the exceptions which can occur during the operation.
         * @throws Exception Wraps any other types of exceptions which are thrown from the save operations.
         */
        public void doSave() throws CSSException, Exception {
            LOG.enter("doSave");
            try {
                // The new indicator replaces the static reference before anything else runs, so
                // the catch blocks and save()/saveAs() report on this operation's indicator.
                c_oProgressIndicator = new SaveProgressIndicator();
                final Object[] oValidateOnWriteDetails = new Object[2];
                EngineUtilities.lockMainApplicationWindow();
                
                // The below flag 'save operation' will be set to true to
                // identify
                // the rest of the validation and data updation happening
                // corresponding to the
                // save and not for other operation.
                EngineUtilities.setSaveOperation(true);
                EngineUtilities.applyChangeToWindow(false);
                oValidateOnWriteDetails[0] = getOperationType();
                oValidateOnWriteDetails[1] = FILE;
                boolean bValidated = EngineUtilities.validateOnWrite(oValidateOnWriteDetails);
                if (bValidated == false) {
                    LOG.warn("Metadata validation failed for save operation");
                    // Validation failure stops the save before any archive write. The error key
                    // comes from the subclass.
                    throw new CSSException(true, false, getValidationException());
                }
                c_oProgressIndicator.pushProgressSubStep();
                c_oProgressIndicator.pushProgressStep();
                c_oProgressIndicator.pushProgressSubStep();
                
                // Write Remote Access Login Banner on save only if metadata
                // version is >= 12 and Read Operation is successful
                if (FileOperationHandler.getMetadataVersion() > 11) {
    
                    // Builds and registers a banner maker when none has been registered. open()
                    // only registers one for version 12 and above.
                    if (null == ToolsOperationalHandler.getRemoteAccessLoginBanner()) {
                        final RemoteAccessLoginBannerScreenMaker oRALBScreenMaker = RemoteAccessLoginBannerScreenMaker.getService();
                        oRALBScreenMaker.buildService(false);
                        ToolsOperationalHandler.setRemoteAccessLoginBanner(oRALBScreenMaker);
                    }
    
                    // When the banner read did not succeed, the backup is skipped and bValidated
                    // keeps the true value from validateOnWrite, so the save still goes ahead.
                    if (Boolean.TRUE == ToolsOperationalHandler.getRemoteAccessLoginBanner().isRemoteAccessReadSuccess()) {
                        bValidated = ToolsOperationalHandler.getRemoteAccessLoginBanner().backupSecurityParams();
                    }
    
                    // A failed backup of the security params aborts the save before delegateSave,
                    // so nothing is written.
                    if (false == bValidated) {
                        LOG.warn("RemoteAccessLoginBanner validation failed on save operation");
                        throw new CSSException(true, true, "remote_access_validation_failed");
                    }
                }
                c_oProgressIndicator.pushProgressSubStep();
                // Properties is enabled before the archive is written, so it stays enabled even if
                // delegateSave fails.
                EngineUtilities.getMainApplicationWindow().enableActionItem("Properties");
                // THIS CAN BEHAVE DIFFERENTLY IN DIFFERENT IMPLEMENTATIONS
                delegateSave();
                c_oProgressIndicator.pushProgressSubStep();
                PnmTable.updateDynamicTables();
                c_oProgressIndicator.pushProgressSubStep();
                c_oProgressIndicator.setOperationStatusDone("css015.progress.save_success");
                // The current operation is updated only after a successful save.
                CSSUtilities.setCurrentlySelectedOperation(getOperationType());
            } catch (CSSException csse) {
                if (csse.isShown()) {
                    c_oProgressIndicator.setOperationStatusFailed(csse.getMessage());
                }
                LOG.trace("doSave - cannot save", csse);
                LOG.exit("doSave");
                // The status is set only for shown exceptions, and the exception is rethrown to
                // save() or saveAs().
                throw csse;
            } catch (Exception e) {
                c_oProgressIndicator.setOperationStatusFailed("save_failed");
                LOG.trace("doSave - cannot save", e);
                LOG.exit("doSave");
                throw e;
            } finally {
                // The archive lock is released and the save flag reset on every path. The window
                // unlock below runs only when no exception was thrown.
                ResourceLocker.getInstance().unlock(ArchivingServices.getLockArchiveFileName());
                EngineUtilities.setSaveOperation(false);
            }
            // On failure this line is skipped; operationSelected unlocks the window afterwards.
            EngineUtilities.unlockMainApplicationWindow();
            LOG.exit("doSave");
        }
    }
}
