package css.core.appservices.fas.fai;

import css.core.appservices.fas.ArchivingServices;
import css.core.appservices.fas.util.PropertiesScreen;
import css.core.appservices.mas.MaiConfigurationFile;
import css.core.io.DiskCache;
import css.core.util.CSSException;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import pnm.util.Audit;
import pnm.util.PnmZip;
import pnm.util.path.PathConstants;

/**
 * Defines the CPL  archive properties screens
 * <P>
 * The CPL  archive properties screens are used to get 
 * input from the user when they create or update an
 * archive file.  They also provide the user the ability
 * to view the archive file's specific properties.
 *
 *
 */
public class CplArchiveProperties implements ArchivePropertiesInterface, CssConstants, CssErrorCodes {

  private static final String FILE = "cplArchiveProperties";
  private static final String PROPERTIES_INFO = "archive.properties";
  private static final String METADATA = "metadata";
  private static final String ZIP = ".zip";
  /**
   * These properties are static, so values loaded or set through one instance are seen by every
   * instance.
   */
  private static final Properties c_archiveProperty = new Properties();

  private PropertiesScreen m_propertiesScreen = new PropertiesScreen();
  private static MaiConfigurationFile m_maiCfg = null;

	/**
	 * Opens the archive properties.
	 * @param archiveFileName The entered String that contains the name of the archive file.
	 */
  public void openProperties(String archiveFileName) throws CSSException {
		final String tracing = "openProperties";
		Audit.audit(1011, FILE, "Enter " + tracing + " g_archiveFileName" + archiveFileName);
	  // The format is checked before the name is recorded, so an archive without a readable
	  // archive.properties entry never becomes current.
	  checkArchiveFormat(archiveFileName);
	  ArchivingServices.setArchiveFileName(archiveFileName);
		Audit.audit(1012, FILE, "Exit " + tracing );
  }

	/**
	 * Checks the archive format by versioning.
	 * <ul>
	 * <li>Read the archive file's properties file</li>
	 * </ul>
	 * Throws CSSException if an error occurs reading the properties file
	 */
  protected static void checkArchiveFormat(String archiveFileName) throws CSSException {
		final String tracing = "checkArchiveFormat";
		Audit.audit(1011, FILE, "Enter " + tracing + " g_archiveFileName " + archiveFileName);

      //read properties file in archive
	  if (false == PnmZip.loadProperties(archiveFileName, PROPERTIES_INFO, c_archiveProperty))
	  {
		Audit.audit(1002, FILE, "Unable to read properties file");
		throw new CSSException("invalid_archive_format");
	  }
	  Audit.audit(1012, FILE, "Exit " + tracing);
  }

	/**
	 * Displays the archive properties according to the specified menu.
	 * @param menuItemSelected The String that contains the name of the selected menu item.
	 */
  public void displayProperties(String menuItemSelected) throws CSSException {
		final String tracing = "displayProperties";
		Audit.audit(1011, FILE, "Enter " + tracing + " g_menuItemSelected " + menuItemSelected);
	  m_propertiesScreen.displayProperties(menuItemSelected, c_archiveProperty);
	  m_propertiesScreen.show();
	  try
	  {
		// A 200 ms pause follows show, and an interruption is only audited.
		Thread.sleep(200L);
	  }
	  catch (Exception e)
	  {
		Audit.audit(1002, FILE, "Sleep exception");
	  }
	  // On cancel, the previous interface and file name are restored. The properties are reloaded
	  // from the original archive so the shared properties match it again. The flag is then reset
	  // so the next display does not cancel at once, and the method throws.
	  if (m_propertiesScreen.m_cancelSelected == true)
	  {
		if (ArchivingServices.getOriginalArchivePropertiesInterface() != null)
		{
		  ArchivingServices.setArchivePropertiesInterface(ArchivingServices.getOriginalArchivePropertiesInterface());
		}
		if (ArchivingServices.getOriginalArchiveFileName() != null)
		{
		  ArchivingServices.getFileExtension(ArchivingServices.getOriginalArchiveFileName());
		  checkArchiveFormat(ArchivingServices.getOriginalArchiveFileName());
		  ArchivingServices.setArchiveFileName(ArchivingServices.getOriginalArchiveFileName());
		}
		m_propertiesScreen.m_cancelSelected = false;
		throw new CSSException(true, false, "User Selected Cancel on Properties Screen!");
	  }
	  // Only a confirmed display makes the current file the one a later cancel returns to.
	  ArchivingServices.setOriginalArchiveFileName(ArchivingServices.getArchiveFileName());
	  Audit.audit(1012, FILE, "Exit " + tracing);
  }

	/**
	 * Returns the device type parameter from the properties file.
	 */
  public String getDeviceType() {
		final String tracing = "getDeviceType";
		Audit.audit(1011, FILE, "Enter " + tracing);
		// Keys are case-sensitive ("deviceType", "MetadataVersion"), and an absent key yields
		// null.
		String devName = c_archiveProperty.getProperty("deviceType");
		Audit.audit(1012, FILE, "Exit deviceType: deviceType " + devName);
	  return devName;
  }

	/**
	 * Returns the metadata version parameter from the properties file.
	 */
  public String getMetadataVersion() {
		final String tracing = "getMetadataVersion";
		Audit.audit(1011, FILE, "Enter " + tracing);
		String metadataVersion = c_archiveProperty.getProperty("MetadataVersion");
		Audit.audit(1012, FILE, "Enter " + tracing + ": metadataVersion " + metadataVersion);
	  return metadataVersion;
  }

	/**
	 * Sets the metadata version to be the specified metadata version.
	 */
  public void setMetadataVersion(String metadataVersion){
		final String tracing = "setMetadataVersion";
		Audit.audit(1011, FILE, "Enter " + tracing + " g_metadataVersion " + metadataVersion);
	  c_archiveProperty.setProperty("MetadataVersion", metadataVersion);
		Audit.audit(1012, FILE, "Enter setMetadataVersion");
  }

  /**
   * Updates the properties file with the version information.
   */
  public void addVersionInfo() {

    final String tracing = "addVersionInfo";
    Audit.audit(1011, FILE, "Enter " + tracing);

      // Build the metadata file name for the device
	String deviceType = ArchivingServices.getDeviceType();
	m_maiCfg = new MaiConfigurationFile(deviceType);
	String internalDeviceName = m_maiCfg.getInternalDeviceName();
	  // For an internal name "X" this gives "X_metadata.zip".
	  String metadataFileName = internalDeviceName + "_" + METADATA + ZIP;

	String metadataVersion = ArchivingServices.getMetadataVersion();
	String metadataFullPathName = DiskCache.getMetadataFile(internalDeviceName, metadataVersion);

    //adding necessary metadata properties
    c_archiveProperty.put("MetadataFileName", metadataFileName);
    // This overwrites any value given to setMetadataVersion with the highest compatible version
    // from DiskCache.
    c_archiveProperty.put("MetadataVersion",DiskCache.getHighestCompatibleMetadataVersion());
    Audit.audit(1012, FILE, "Exit " + tracing);
  }

  public void saveProperties(){
	final String tracing = "saveProperties";
	Audit.audit(1011, FILE, "Enter " + tracing);

	// Screen values are copied into the shared properties before they are written.
	m_propertiesScreen.saveProperties(c_archiveProperty);

	// CplArchive.save packs this exact path and deletes it after a successful save.
	File mainFile = new File(PathConstants.CSS_TEMPDIR_CHAIN.toString() + PROPERTIES_INFO);
	try (FileOutputStream fileOutputStream = new FileOutputStream(mainFile)) {
	  // Properties.store writes the comment and a timestamp header line. A failure is audited,
	  // and a partly written file is removed, so the save that packs it fails.
	  c_archiveProperty.store(fileOutputStream, "Archive File Properties");
        }
        catch (IOException e){
	  Audit.audit(1002, FILE, "Unable to save properties" + e);
	  mainFile.delete();
        }
        catch (SecurityException e){
	  Audit.audit(1002, FILE, "Unable to save properties" + e);
        }
        catch (Exception e){
	  Audit.audit(1002, FILE, "Unable to save properties" + e);
        }
	Audit.audit(1012, FILE, "Exit " + tracing);
  }
}
