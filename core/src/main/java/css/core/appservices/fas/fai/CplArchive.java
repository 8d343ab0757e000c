package css.core.appservices.fas.fai;

import css.core.appservices.fas.ArchivingServices;
import css.core.appservices.mas.MaiConfigurationFile;
import css.core.io.DiskCache;
import css.core.util.CSSException;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.io.File;

import pnm.util.PnmZip;
import pnm.util.path.PathConstants;

/**
 * CPL implementation of the archiving interface.
 * <P>
 * It reads the parameter, security parameter and metadata files from a
 * CPL zip archive and saves the cached files together with the archive
 * properties into one.
 *
 */
public class CplArchive implements ArchivingInterface, CssConstants {
  private static final CssLogger LOG = CssLogger.getCssLogger(CplArchive.class);

  private static final String CPL = "cpl";
  private static final String BAK = ".bak";
  private static final String TEMP = ".temp";
  /**
   * This is the same temp-directory file that CplArchiveProperties.saveProperties writes. save
   * packs it into the archive and deletes it afterwards.
   */
  private static final String PROPERTIES_INFO = PathConstants.CSS_TEMPDIR_CHAIN.toString() + "archive.properties";

  private String m_archiveFileName = null;
  private String m_metadataFullPathName = null;
  /**
   * These statics are shared by all instances, and m_maiCfg is replaced on every save.
   */
  private static String m_paramsCachePath = PathConstants.CSS_GLOBALPARAMFILE_LINK.toString();
  private static String m_securityFile = PathConstants.CSS_SECURITYPARAMFILE_LINK.toString();
  private static MaiConfigurationFile m_maiCfg = null;

	/**
	 * Opens the requested archive.
	 * @param archiveFileName The String that holds the name of the archive.
	 */
  public void open (String archiveFileName) {
		final String tracing = "open";
		LOG.enter(tracing, new Object [] {archiveFileName});
	  // Only the name is recorded here; no file is touched until a read method runs.
	  m_archiveFileName = archiveFileName;
    LOG.exit(tracing);
  }

	/**
	 * Returns The archive type
	 */
  public String getArchiveType () {
		final String tracing = "getArchiveType";
		LOG.enter(tracing);
	  LOG.exit(tracing, CPL);
	  return CPL;
  }

	/**
	 * Reads the archive's metadata; the data is written to the specified file.
	 * @param metadataFullPathName Full pathname of the file
	 */
  public void getArchivedMetadata (String metadataFullPathName) throws CSSException {
		final String tracing = "getArchivedMetadata";
		LOG.enter(tracing, new Object [] {metadataFullPathName});
    // The same path serves as both the output file and the zip entry name, so the metadata must be
    // stored in the archive under exactly this path.
    m_metadataFullPathName = metadataFullPathName;

    //extract metadata from zip archive using metadata file name as zip entry
    if (false == PnmZip.unzipFile(m_archiveFileName, m_metadataFullPathName, m_metadataFullPathName, false))
    {
      CSSException e = new CSSException("unable_to_read_parameter_file_from_archive");
      LOG.error(tracing + " - " + "Unable to read parameter file from archive file: " + m_paramsCachePath, e);
      LOG.exit(tracing);
      throw e;
    }
    LOG.exit(tracing);
  }

  /**
   * Reads the parameter file if the parameter file exists in the requested archive.
   * @return flag to indicate whether the file was read or not
   */
  public boolean getArchivedParamFile() throws CSSException {

    final String tracing = "getArchivedParamFile";
	LOG.enter(tracing);
    boolean returnValue = true;

    //entry name of the global parameter file inside the archive file
    String paramsEntry = PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString();

    // A missing entry is a normal case that returns false. An entry that exists but fails to
    // extract throws instead.
    if (false == PnmZip.containsEntry(m_archiveFileName, paramsEntry, false)){
      LOG.warn(tracing + " - " + "There is no parameter file in archive file: " + m_paramsCachePath);
      returnValue = false;
    }
    else if (false == PnmZip.unzipFile(m_archiveFileName, m_paramsCachePath, paramsEntry, false)){
      CSSException e = new CSSException("unable_to_read_parameter_file_from_archive");
      LOG.error(tracing + " - " + "Unable to read parameter file from archive file: " + m_paramsCachePath, e);
      LOG.exit(tracing, false);
      throw e;
    }
    else{
      LOG.trace(tracing + " - " + "Parameter file was read from archive file: " + m_paramsCachePath);
    }

    LOG.exit(tracing, returnValue);
    return returnValue;
  }

  /**
   *  Reads the security parameter file from the archive, if it is there.
   *  @return flag to indicate whether the file was read or not
   */
  public boolean getSecurityParamFile() {

    final String tracing = "getSecurityParamFile";
	LOG.enter(tracing);
    boolean returnValue = true;

    //entry name of the security parameter file inside the archive file
    String securityEntry = CssConstants.SECURITY_PARAM_FILE;

    // Unlike the parameter file, any failure here, whether the entry is missing or unreadable,
    // only returns false and never throws.
    if (false == PnmZip.unzipFile(m_archiveFileName, m_securityFile, securityEntry, false)){
      LOG.warn(tracing + " - " + "Unable to read security parameter file from properties file: " + m_securityFile);
      returnValue = false;
    }

    LOG.exit(tracing, returnValue);
    return returnValue;
  }

	/**
	 * Saves the currently opened archive to the specified file.
	 * This saves all the files in the cache as well as the archive properties.
	 * <p>
	 * @param archiveFullPathName - Full path name of the archive
	 */
  public void save(String archiveFullPathName) throws CSSException {
		final String tracing = "save";
	  LOG.enter(tracing, new Object [] {archiveFullPathName});

	  File newFile = null;
	  File backupFile = null;
	  File deleteFile = null;
	  String propFileName = CssConstants.SECURITY_PARAM_FILE;
	  m_archiveFileName = archiveFullPathName;
	  newFile = new File(m_archiveFileName);
	  File tmp = new File(m_archiveFileName + TEMP);
	  backupFile = new File(m_archiveFileName + BAK);
	  // File concatenation uses the path, so "a.zip" gives "a.zip.bak" and "a.zip.bak.bak".
	  deleteFile = new File(backupFile + BAK);

      // Retrieve the metadata from the cache.
	  String deviceType = ArchivingServices.getDeviceType();
	  String metadataVersion = ArchivingServices.getMetadataVersion();

	  m_maiCfg = new MaiConfigurationFile(deviceType);
	  String internalDeviceName = m_maiCfg.getInternalDeviceName();

	  String metadataFileName = DiskCache.getMetadataFile(internalDeviceName, metadataVersion);
	  String tree [] =
	  {
	   PROPERTIES_INFO,
	   PathConstants.CSS_TEMPDIR_CHAIN.toString() + m_paramsCachePath,
	   metadataFileName
	  };

	  // The security file is checked relative to the working directory and packed as a fourth
	  // entry only if it exists.
	  if (true == (new File(propFileName)).exists()){
	    tree = new String [] { PROPERTIES_INFO, PathConstants.CSS_TEMPDIR_CHAIN.toString() + m_paramsCachePath, metadataFileName, propFileName};
	  }
	  if (true == newFile.exists())
	  {
		// The read-only check comes before any backup or temp file is created, so nothing needs
		// undoing.
		if (newFile.canWrite() == false)
		{
		  LOG.exit(tracing);
		  throw new CSSException("unable_to_save_to_read_only_file");
		}

		boolean status;
		try
		{
		  // Index 0 is the backup to restore on failure, and index 1 is the older backup removed
		  // after success. Index 1 may be null.
		  File filesToDelete[] = ArchivingServices.createBackup();
		  backupFile = filesToDelete[0];
		  deleteFile = filesToDelete[1];

		  // The zip is written to the temp file first, so the target is replaced only after a
		  // successful write.
		  status = PnmZip.zip(m_archiveFileName + TEMP, tree);
		}
		catch (Exception e)
		{
		  LOG.error(tracing + " - " + "Unable to save archive file: ", e);
		  if (true == backupFile.exists())
		  {
			if (true == tmp.exists())
			{
			  tmp.delete();
			}
			// The backup is restored onto the target, then the older backup is moved back to the
			// .bak name.
			backupFile.renameTo(newFile);
			if (deleteFile != null)
			{
			  deleteFile.renameTo(backupFile);
			}
		  }
		  LOG.exit(tracing);
		  throw new CSSException("unable_to_save_archive_file");
		}
		// The temp file is renamed onto the target only after a successful write; a failed
		// write or rename restores the backup.
		if ((false == status) || (false == tmp.renameTo(newFile)))
		{
		  LOG.error(tracing + " - " + "Unable to save archive file");
		  if (true == backupFile.exists())
		  {
			// The target is removed first because File.renameTo onto an existing file fails on
			// some platforms.
			if (true == newFile.exists())
			{
			  newFile.delete();
			}
			backupFile.renameTo(newFile);
			if (deleteFile != null)
			{
			  deleteFile.renameTo(backupFile);
			}
		  }
		  LOG.exit(tracing);
		  throw new CSSException("unable_to_save_archive_file");
		}
	  }
	  else
	  {
		try
		{
		  boolean status = PnmZip.zip(m_archiveFileName + TEMP, tree);
		  if (status == false)
		  {
			LOG.error(tracing + " - " + "Unable to save archive file");
			if (true == tmp.exists())
			{
			  tmp.delete();
			}
			LOG.exit(tracing);
			throw new CSSException("unable_to_save_to_archive_file");
		  }
		}
		catch (Exception e)
		{
		  LOG.error(tracing + " - " + "Unable to save archive file", e);
		  if (true == tmp.exists())
		  {
			tmp.delete();
		  }
		  LOG.exit(tracing);
		  throw new CSSException("unable_to_save_to_archive_file");
		}
		if (false == tmp.renameTo(newFile))
		{
		  LOG.error(tracing + " - " + "Unable to rename the temp file onto the archive file");
		  LOG.exit(tracing);
		  throw new CSSException("unable_to_save_to_archive_file");
		}
	  }
	  // This runs only after a successful save.
	  if (deleteFile != null)
	  {
		deleteFile.delete();
	  }
	  deleteFile = new File(PROPERTIES_INFO);
	  // The temp properties file is removed after every successful save, so saveProperties must
	  // run again before the next save.
	  deleteFile.delete();
	  LOG.exit(tracing);
  }
}
