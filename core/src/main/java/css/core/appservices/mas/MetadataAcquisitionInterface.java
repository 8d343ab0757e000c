package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * Gets a device's metadata and service; one implementation per kind of device, named in the
 * recipe file (objectType "MetadataAcquisition").
 */
public interface MetadataAcquisitionInterface
{
  /**
   * Compares the loaded metadata with the connected device's.
   * @throws CSSException one of MetadataUpgradeRequiredException, CPCompatibleException,
   *         CPDowngradeRequiredException, MetadataMismatchException when they differ
   */
  void verifyMetadata() throws CSSException;

  /**
   * @return the metadata of the connected device
   * @throws CSSException when it cannot be had
   */
  MasInfo getMetadata() throws CSSException;

  /**
   * @return the loaded metadata with the service of the device
   * @throws CSSException when it cannot be had
   */
  MasInfo getService() throws CSSException;
}
