package css.core.appservices.fas.fai;

import css.core.util.CSSException;

/**
 * An archive file holding a configuration: its parameter file, security parameters and metadata.
 */
public interface ArchivingInterface
{
  /**
   * Makes an archive the one read from.
   * @param archiveFileName the archive
   */
  void open(String archiveFileName);

  /**
   * @return the archive type, as the recipe file names it
   */
  String getArchiveType();

  /**
   * Extracts the metadata.
   * @param metadataFullPathName where to write it; its base name is the entry name
   * @throws CSSException when it cannot be extracted
   */
  void getArchivedMetadata(String metadataFullPathName) throws CSSException;

  /**
   * Extracts the parameter file.
   * @return false when the archive has none
   * @throws CSSException when it cannot be extracted
   */
  boolean getArchivedParamFile() throws CSSException;

  /**
   * Extracts the security parameter file.
   * @return false when the archive has none
   */
  boolean getSecurityParamFile();

  /**
   * Writes the loaded configuration to an archive.
   * @param archiveFullPathName the archive
   * @throws CSSException when it cannot be written
   */
  void save(String archiveFullPathName) throws CSSException;
}
