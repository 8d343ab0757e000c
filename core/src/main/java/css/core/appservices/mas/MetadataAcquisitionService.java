package css.core.appservices.mas;

import css.core.appservices.fas.ArchivingServices;
import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.io.DiskCache;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.io.File;

import pnm.util.path.PathConstants;

/**
 * Implements the functionalities specified for the Metadata Acquisition Service.
 */
public class MetadataAcquisitionService implements CssConstants{
    /**
     * The class state is the static m_masInfo. Every getMetadata* and getService* call replaces
     * it, and all getters read it, so the most recent successful lookup wins.
     */
    private static final CssLogger LOG = CssLogger.getCssLogger(MetadataAcquisitionService.class);
    private static final String METADATA = "metadata";
    private static final String ZIP = ".zip";
    /**
     * MasInfo object to hold device metadata and service attributes
     */
    private static MasInfo m_masInfo = null;
    /**
     * MaiConfigurationFile object to hold the device configuration of the archived device.
     */
    private static MaiConfigurationFile m_maiCfg = null;
   
    public static void verifyMetadata() throws CSSException {
        LOG.enter("verifyMetadata");
        DeviceInterfaceFactory.getCurrentMetadataAcquisitionObject().verifyMetadata();
        LOG.exit("verifyMetadata");
    }

    public static MasInfo getMetadata() throws CSSException {
        LOG.enter("getMetadata");
        m_masInfo = DeviceInterfaceFactory.getCurrentMetadataAcquisitionObject().getMetadata();
        // This has to run after m_masInfo is assigned, because setAppHardwareProperty reads the
        // device name and hardware type through the getters.
        setAppHardwareProperty();
        LOG.exit("getMetadata", m_masInfo);
        return m_masInfo;
    }
    
    /**
     * Retrieves the metadata of the archived device, first from cache and
     * otherwise from the archive itself.
     * @return MasInfo
     * @throws CSSException
     */
    
    public static MasInfo getMetadataFromArchive() throws CSSException {
        LOG.enter("getMetadataFromArchive");
        
        String archiveDeviceName = ArchivingServices.getDeviceType();
        String archiveMetadataVersion = ArchivingServices.getMetadataVersion();
        String metadataPath = PathConstants.CSS_METADATA_CHAIN.toString();
        String archivedMetaDataFileName = null;
        
        // Only this method writes m_maiCfg. The internal device name read here is used only to
        // build the archive file name if the cache lookup fails.
        m_maiCfg = new MaiConfigurationFile(archiveDeviceName);
        String archiveInternalDeviceName = m_maiCfg.getInternalDeviceName();
        
        
        try{
            // The cache is tried first. Any CSSException from it, such as an invalid version
            // string, an unknown device or a cache miss, falls through to reading the metadata
            // from the archive.
            m_masInfo = getMetadataFromCache(archiveDeviceName, archiveMetadataVersion);
            
    }catch(CSSException e){
        LOG.warn("Unable to get metadata/service version from Cache",e);
        StringBuffer buffer = new StringBuffer();
        // The name has the form path/internalName_metadata_version.zip, for example
        // ".../abc_metadata_R12.03.zip". getVersionFromFileName later reads the version back from
        // this name. That works only if the version has no '_' in it.
        buffer.append(metadataPath)
              .append(File.separator)
              .append(archiveInternalDeviceName)
              .append("_")
              .append(METADATA)
              .append("_")
              .append(archiveMetadataVersion)
              .append(ZIP);
     archivedMetaDataFileName = buffer.toString();
           
    ArchivingServices.getArchivedMetadata(archivedMetaDataFileName);
    // The device type is read again after getArchivedMetadata, so the MasInfo gets whatever device
    // type that call leaves current.
    archiveDeviceName = ArchivingServices.getDeviceType();
    archiveMetadataVersion = getVersionFromFileName(archivedMetaDataFileName);
   
    // The service file is null here, so initializeService will later fetch the service through the
    // metadata acquisition object.
    m_masInfo = new MasInfo(archivedMetaDataFileName,
            null,
            archiveMetadataVersion,
            archiveDeviceName);
        
    }
        LOG.exit("getMetadataFromArchive", m_masInfo);
        return m_masInfo;
    }
    
    
    /**
     * Retreives the metadata and service from cache with the given metadata version.
     * @param deviceName
     * @param metadataVersion
     * @return
     * @throws CSSException
     */
    public static MasInfo getMetadataAndServiceFilesFromCache(
            String deviceName, String metadataVersion) 
          throws CSSException {
        LOG.enter("getMetadataAndServiceFilesFromCache", new Object[]{deviceName, metadataVersion});
        // validate metadata version string
        try {
            // The VersionObj is built only to validate the version and is then discarded.
            // Validation comes first, so an invalid version never reaches the device lookup or
            // DiskCache.
            new VersionObj(metadataVersion);
            // version the metadata came in as is valid
        } catch (CSSException e) {
            // input metadata version is not a valid version string
            LOG.error("getMetadataAndServiceFilesFromCache - cannot initiate VersionObj", e);
            throw new CSSException(true,
                    "input_metadata_version_is_an_invalid_version_string");
        }
        
        String internalDeviceName = new MaiConfigurationFile(deviceName)
                .getInternalDeviceName();
        // MaiConfigurationFile gives null for a device name it does not know. That is treated as
        // an invalid device before the cache is queried.
        if (internalDeviceName == null) {
            LOG.error("getMetadataAndServiceFilesFromCache - Unable to get metadata "
                    + "because of invalid device name: "+ deviceName);
            throw new CSSException(true,
                    "unable_to_get_metadata_because_of_invalid_device_name");
        }
        
        String metadataFile = DiskCache.getMetadataFile(internalDeviceName,
                metadataVersion);
        String serviceFile = DiskCache.getServiceFile(internalDeviceName,
                metadataVersion);
        
        if (metadataFile == null) {
            throw new CSSException(true, "unable_to_find_metadata_in_cache");
        }
        
        // A missing service file is only logged. The MasInfo is then built without a service, and
        // initializeService can fetch the service later.
        if (serviceFile == null) {
            LOG.error("getMetadataAndServiceFilesFromCache - unable_to_find_service_in_cache "
                    + metadataVersion);
        }
        
        try {
            // The stored version comes from the file name that DiskCache returns, not from the
            // requested metadataVersion string.
            String metadataVersionFromFileName = getVersionFromFileName(metadataFile);
            if (serviceFile != null) {
                String serviceVersion = getVersionFromFileName(serviceFile);
                m_masInfo = new MasInfo(metadataFile, serviceFile,
                        metadataVersionFromFileName, serviceVersion, deviceName);
            }
            else {
                m_masInfo = new MasInfo(metadataFile, null,
                        metadataVersionFromFileName, deviceName);
            }
        } catch (Exception e) {
            LOG.error("getMetadataAndServiceFilesFromCache - Unable to create MasInfo Object: "
                            + deviceName, e);
            
            throw new CSSException(true, "invalid_metadata_version_string");
        }
        LOG.exit("getMetadataAndServiceFilesFromCache", m_masInfo);
        return m_masInfo;
    }

    /**
     * Retreives the metadata from cache with the given metadata version.
     * @param deviceName
     * @param metadataVersion
     * @return
     * @throws CSSException
     */
    public static MasInfo getMetadataFromCache(String deviceName,
                                               String metadataVersion) 
              throws CSSException {
        LOG.enter("getMetadataFromCache", new Object[]{deviceName, metadataVersion});
        // validate metadata version string
        try {
            new VersionObj(metadataVersion);
            // version the metadata came in as is valid
        } catch (CSSException e) {
            // input metadata version is not a valid version string
            LOG.error("getMetadataFromCache - Cannot initiate VersionObj", e);
            throw new CSSException(true,
                    "input_metadata_version_is_an_invalid_version_string");
        }

        String internalDeviceName = new MaiConfigurationFile(deviceName)
                .getInternalDeviceName();
        if (internalDeviceName == null) {
            LOG.error("getMetadataFromCache - Unable to get metadata "
                    + "because of invalid device name: "+ deviceName);
            throw new CSSException(true,
                    "unable_to_get_metadata_because_of_invalid_device_name");
        }
        
        String metadataFile = DiskCache.getMetadataFile(internalDeviceName,
                metadataVersion);
        
        if (metadataFile == null) {
            throw new CSSException(true, "unable_to_find_metadata_in_cache");
        }
        
        try {
            String metadataVersionFromFileName = getVersionFromFileName(metadataFile);
            m_masInfo = new MasInfo(metadataFile, null,
                    metadataVersionFromFileName, deviceName);
        } catch (Exception e) {
            LOG.error("getMetadataFromCache - Unable to create MasInfo Object: "
                                + deviceName, e);
            
            throw new CSSException(true, "invalid_metadata_version_string");
        }
        LOG.exit("getMetadataFromCache", m_masInfo);
        return m_masInfo;
    }

    /**
     * Retreives the service file from cache
     * @param deviceName
     * @param serviceVersion
     * @return
     * @throws CSSException
     */
    public static MasInfo getServiceFromCache(String deviceName,
                                              String serviceVersion)
        throws CSSException {
        LOG.enter("getServiceFromCache", new Object[]{deviceName, serviceVersion});
        // validate service version string
        try {
            new VersionObj(serviceVersion);
            // version the service came in as is valid
        } catch (CSSException e) {
            // input service version is not a valid version string
            LOG.error("getServiceFromCache - cannot initiate VersionObj", e);
            throw new CSSException(true,
                    "input_metadata_version_is_an_invalid_version_string");
        }

        String internalDeviceName = new MaiConfigurationFile (deviceName).getInternalDeviceName();
        if (internalDeviceName == null) {
        	LOG.error("getServiceFromCache - Unable to get service "
        			+ "because of invalid device name: "+ deviceName);
            throw new CSSException(true, "unable_to_get_metadata_because_of_invalid_device_name");
        }
        
        String serviceFile = DiskCache.getServiceFile(internalDeviceName, serviceVersion);
        if (serviceFile == null) {
        	LOG.error("getServiceFromCache - unable_to_find_service_in_cache "
        			+ serviceVersion);
        }

        try {
            // A service file that is missing from the cache is only logged above. The null then
            // fails in getVersionFromFileName and reaches the caller as CSSException
            // "invalid_metadata_version_string".
            String serviceVersionFromFileName = getVersionFromFileName(serviceFile);
            // The current metadata file and version are read before m_masInfo is replaced, so the
            // new MasInfo keeps the metadata that was current before this call.
            m_masInfo = new MasInfo(getMetadataFilename(),
                                    serviceFile,
                                    getMetadataVersion(),
                                    serviceVersionFromFileName,
                                    deviceName);
        } catch (Exception e) {
        	LOG.error("getServiceFromCache - Unable to create MasInfo Object: "
                    + deviceName, e);        	
            throw new CSSException(true, "invalid_metadata_version_string");
        }
        LOG.exit("getServiceFromCache", m_masInfo);
        return m_masInfo;
    }
    
    /**
     * Retreives the service file from cache
     * @param g_internalName
     * @param serviceVersion
     * @param hwname
     * @param hwversion
     * @return
     * @throws CSSException
     */
    public static MasInfo getServiceFromCacheUsingHardwareType(String g_internalName,
                                              String serviceVersion, String hwname, String hwversion)
            throws CSSException {
        LOG.enter("getServiceFromCacheUsingHardwareType", new Object[]{g_internalName, serviceVersion, hwname, hwversion});
        // validate service version string
        try {
            new VersionObj(serviceVersion);
            // version the service came in as is valid
        } catch (CSSException e) {
            // input service version is not a valid version string
            LOG.error("getServiceFromCacheUsingHardwareType - cannot initalize VersionObj", e);
            throw new CSSException(true,
                    "input_service_version_is_an_invalid_version_string");
        }

        // Unlike the other cache lookups, this method takes the internal name directly and skips
        // the MaiConfigurationFile lookup. Only null is rejected.
        if (g_internalName == null) {
            LOG.error("getServiceFromCacheUsingHardwareType - Unable to get service "
                    + "because of invalid device name: g_internalName = null");
            throw new CSSException(true, "unable_to_get_service_because_of_invalid_device_name");
        }

        String serviceFile = DiskCache.getServiceFile(g_internalName, serviceVersion);
        // Here a missing service file is an error, unlike in getServiceFromCache and
        // getMetadataAndServiceFilesFromCache.
        if (serviceFile == null) {
            throw new CSSException(true, "unable_to_find_service_in_cache");
        }

        try {
            String serviceVersionFromFileName = getVersionFromFileName(serviceFile);
            // The current metadata file and version are read before m_masInfo is overwritten, so
            // only the service part of the loaded MasInfo changes.
            m_masInfo = new MasInfo(getMetadataFilename(),
                    serviceFile,
                    getMetadataVersion(),
                    serviceVersionFromFileName,
                    hwname,
                    hwversion);
        } catch (Exception e) {
            LOG.error(
                    "getServiceFromCacheUsingHardwareType - Unable to create MasInfo Object: " + g_internalName,
                    e);
            throw new CSSException(true, "invalid_service_version_string");
        }
        LOG.exit("getServiceFromCacheUsingHardwareType", m_masInfo);
        return m_masInfo;
    }

    /**
     * Sets the application service to whatever is in getServiceFilename(). If
     * the service file was not previously set during metadata acquisition,
     * call the metadata acquisition object to download the appropriate service
     * information and use that value to set the application service.
     */
    public static boolean initializeService() throws CSSException {
        LOG.enter("initializeService");
        
        boolean bSuccessfullyInitialized;
        
        try {
            // The service is fetched only when no service file is set yet. getService replaces the
            // whole m_masInfo, not just the service part.
            if(getServiceFilename() == null) {
                m_masInfo = DeviceInterfaceFactory.getCurrentMetadataAcquisitionObject().getService();
            }
            bSuccessfullyInitialized = 
                CSSUtilities.initializeService(getServiceFilename());
        } catch (CSSException e) {
        	LOG.error("initializeService - Exception caught while initializing services", e);
            bSuccessfullyInitialized = false;
        }

        LOG.exit("initializeService", Boolean.valueOf(bSuccessfullyInitialized));
        return bSuccessfullyInitialized;
    }

    /**
     * Compares the device names used in the current operation. The names are
     * compared case-insensitively.
     * <pre>
     * If you are opening an archive, 
     * compare the loaded device with the device type of the archive.
     *    
     * For all other operations, 
     * compare the loaded device with the device you are currently connected to.
     * </pre>
     * 
     * @throws CSSException
     */
    public static void compareDevices() throws CSSException {
        LOG.enter("compareDevices");
        String uiSelectedDeviceName;
        String comparatorDeviceName;
        // Get the device name to compare with depending on the operation being executed
        if (CSSUtilities.getCurrentlySelectedOperation().equalsIgnoreCase(
                "write configuration to device")) {
            uiSelectedDeviceName = getDeviceName();
            comparatorDeviceName = DeviceInterfaceFactory
                    .getCurrentDeviceName();
        } else if (CSSUtilities.getCurrentlySelectedOperation()
                .equalsIgnoreCase("open")) {
            uiSelectedDeviceName = getDeviceName();
            comparatorDeviceName = ArchivingServices.getDeviceType();
        } else {
            uiSelectedDeviceName = getDeviceName();
            comparatorDeviceName = DeviceInterfaceFactory
                    .getCurrentDeviceName();
        }

        // With no metadata loaded, getDeviceName() has already returned null. This check makes
        // that case report "no metadata" rather than a device mismatch.
        if (m_masInfo == null) {
            // no metadata is currently loaded
            throw new MetadataMismatchException( false,
                "no_metadata_is_currently_loaded");
        }
        else if ((comparatorDeviceName != null) && (uiSelectedDeviceName != null) && (comparatorDeviceName.equalsIgnoreCase(uiSelectedDeviceName))) {
            // compatible
            LOG.exit("compareDevices");
            return;
        }
        // NOT compatible
        throw new MetadataMismatchException(
            "device_metadata_version_is_not_compatible_with_loaded_metadata");
    }
    
    public static void compareVersions(VersionObj v1, VersionObj v2)
            throws CSSException {
        LOG.enter("compareVersions", new Object[]{v1, v2});
    	// The result is conveyed only by whether VersionObj.compareVersions throws. This wrapper
    	// adds just entry and exit logging.
    	VersionObj.compareVersions(v1,v2);
        LOG.exit("compareVersions");
    }
    
    public static String getInternalDeviceName() {
        LOG.enter("getInternalDeviceName");
        String info = null;
        if (getDeviceName() != null){
            // A new MaiConfigurationFile is built on every call. The result is null when no
            // metadata is loaded or when the device name is not known.
            info = new MaiConfigurationFile(getDeviceName()).getInternalDeviceName();
        }
        LOG.exit("getInternalDeviceName", info);
        return info;
    }
    
    public static VersionObj getVersionObj() {
        LOG.enter("getVersionObj");
        VersionObj info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getVersionObj();
        }
        LOG.exit("getVersionObj", info);
        return info;
    }
    
    public static VersionObj getServiceVersionObj() {
        LOG.enter("getServiceVersionObj");
        VersionObj info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getServiceVersionObj();
        }
        LOG.exit("getServiceVersionObj", info);
        return info;
    }

    public static String getMetadataFilename() {
        LOG.enter("getMetadataFilename");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getMetadataFile();
        }
        LOG.exit("getMetadataFilename", info);
        return info;
    }

    public static String getServiceFilename() {
        LOG.enter("getServiceFilename");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getServiceFile();
        }
        LOG.exit("getServiceFilename", info);
        return info;
    }

    public static String getMetadataVersion() {
        LOG.enter("getMetadataVersion");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getVersionString();
        }
        LOG.exit("getMetadataVersion", info);
        return info;
    }

    public static String getServiceVersion() {
        LOG.enter("getServiceVersion");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getServiceVersionString();
        }
        LOG.exit("getServiceVersion", info);
        return info;
    }
    
    public static String getCodeplugVersion() {
        LOG.enter("getCodeplugVersion");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getCodeplugVersion();
        }
        LOG.exit("getCodeplugVersion", info);
        return info;
    }
    
    public static String getDeviceName() {
        LOG.enter("getDeviceName");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getDeviceName();
        }
        LOG.exit("getDeviceName", info);
        return info;
    }

    /*
     * Helper method to parse the version string out of the filename. The 
     * version string is assumed to be between the last underscore and 
     * the '.' in the filename.
     * @param filename A standard CSS metadata or service file name.
     * @return The version number of the metadata as a String, parsed 
     *         out of the filename
     */
    private static String getVersionFromFileName(String filename)
    throws CSSException {
        
        LOG.enter("getVersionFromFileName", new Object[]{filename});
        
        // The version is the text between the last '_' and the last '.'. For
        // "abc_metadata_R12.03.zip" that is "R12.03", because the last '.' belongs to ".zip". With
        // no '_', everything before the last '.' is returned. A null name, a name with no '.', or
        // a last '_' after the last '.' makes substring throw, and that is reported as
        // CSSException "invalid_metadata_file_name".
        String version = "";
        int dotIndex = 0;
        int underscoreIndex = 0;
        
        try {
           dotIndex = filename.lastIndexOf('.'); 
           underscoreIndex = filename.lastIndexOf('_');    
           version = filename.substring(underscoreIndex+1, dotIndex);
        } catch (Exception e) {
            throw new CSSException("invalid_metadata_file_name");
        }
        LOG.exit("getVersionFromFileName", version);
        return version;
    }
    
    /*
     * Resets the MasInfo object to null.
     */
    public static void clearMetadata() {
    	   
        LOG.enter("clearMetadata");
        // Only m_masInfo is cleared, and m_maiCfg keeps its last value. After this call every
        // getter returns null, and compareDevices throws "no_metadata_is_currently_loaded".
        m_masInfo = null;
        LOG.exit("clearMetadata");
    }

    public static String getHardwareType() {
        LOG.enter("getHardwareType");
        String info = null;
        if (m_masInfo != null) {
            info = m_masInfo.getHWType();
        }
        LOG.exit("getHardwareType", info);
        return info;
    }
    
    /**
     * Helper method that sets the "css.core.deviceandhwtype"
     * property to 'device name' + ' On ' + hardware type.
     * If only the hardware type is null or unknown, the device name is used.
     * If the device name is null or unknown, the property value will be
     * set to "UNKNOWN". 
     * @return String
     */
    private static String setAppHardwareProperty() {
        LOG.enter("setAppHardwareProperty");
        String propertyValue = null;
        String deviceName = getDeviceName();
        String hardwareType = getHardwareType();
        
        // Hardware "UNKNOWN" or null gives just the device name. Device "UNKNOWN" or null always
        // gives "UNKNOWN", whatever the hardware. Otherwise the value looks like "dev On hw".
        // "UNKNOWN" is matched ignoring case.
        if (hardwareType == null || hardwareType.equalsIgnoreCase("UNKNOWN")) {
            if (deviceName == null || deviceName.equalsIgnoreCase("UNKNOWN")){            
                propertyValue = "UNKNOWN";
                System.setProperty("css.core.deviceandhwtype", propertyValue);
            } else {
                propertyValue = deviceName;
                System.setProperty("css.core.deviceandhwtype", propertyValue);
            }
        } else if (deviceName == null || deviceName.equalsIgnoreCase("UNKNOWN")){
            propertyValue = "UNKNOWN";
            System.setProperty("css.core.deviceandhwtype", propertyValue);
        } else {
            propertyValue = deviceName + " On " + hardwareType;
            System.setProperty("css.core.deviceandhwtype", propertyValue);        
        }
        LOG.exit("setAppHardwareProperty", propertyValue);
        return propertyValue;
    }

    /**
     * Helper method that will check if the device and metadata we are
     * dealing with support device security parameters. The metadata major
     * version has to be above 11, and a PSC 9600 device on PSC 9600
     * hardware is not capable.
     *
     * @return boolean value
     */
    public static boolean isDeviceSecurityParamsCapable() {
        LOG.enter("isDeviceSecurityParamsCapable");
        boolean isDeviceSecurityCapable = true;
        String metaDataVersion = getMetadataVersion();
        if (null != metaDataVersion) {
            // The major version is the text from the second character up to the first '.'. For
            // "R12.03" that is "12", and 12 > 11 means capable. Versions up to major 11 are not
            // capable.
            if (Integer.parseInt(metaDataVersion.substring(1, metaDataVersion.indexOf(".")))
                    > 11) {
                // A major version above 11 is not enough on its own. Device "PSC 9600" together
                // with hardware type "PSC 9600" is excluded, and both names must match exactly,
                // case included.
                if (true == getDeviceName().equals("PSC 9600")) {
                    if (null != getHardwareType() && true == getHardwareType().equals("PSC 9600"))
                    {
                        isDeviceSecurityCapable = false;
                    }
                }
            } else {
                isDeviceSecurityCapable = false;
            }
        } else {
            LOG.error("isDeviceSecurityParamsCapable - Metadata version was not read.");
            isDeviceSecurityCapable = false;
        }

        LOG.exit("isDeviceSecurityParamsCapable", Boolean.valueOf(isDeviceSecurityCapable));
        return isDeviceSecurityCapable;
    }

} // end class MetadataAcquisitionService
