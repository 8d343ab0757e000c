package css.core.appservices.fas.fai;

import css.core.util.CSSException;

/**
 * The properties of an archive (device, version, description...) and the dialog that shows them.
 */
public interface ArchivePropertiesInterface
{
  /**
   * Reads the properties of an archive and makes it the current archive.
   * @param archiveFileName the archive
   * @throws CSSException when it holds no properties
   */
  void openProperties(String archiveFileName) throws CSSException;

  /**
   * Shows the properties.
   * @param menuItemSelected "open", "properties", "save" or "saveAs"
   * @throws CSSException when the user cancels
   */
  void displayProperties(String menuItemSelected) throws CSSException;

  /**
   * @return the external device type
   */
  String getDeviceType();

  /**
   * @return the metadata version
   */
  String getMetadataVersion();

  /**
   * @param metadataVersion the metadata version
   */
  void setMetadataVersion(String metadataVersion);

  /**
   * Adds the metadata file name and version; runs before saveProperties.
   */
  void addVersionInfo();

  /**
   * Writes the properties into the temp folder, from where the archive takes them.
   */
  void saveProperties();
}
