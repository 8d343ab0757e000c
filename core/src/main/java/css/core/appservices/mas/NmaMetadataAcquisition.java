/*
 * Reads the connected device's metadata version and hardware type in one SNMP get and matches them
 * against the metadata loaded in MetadataAcquisitionService and the disk cache. verifyMetadata
 * ranks the device version against the loaded one and signals the outcome by the exception it
 * throws. getMetadata looks up the cached files for the device's version. getService never queries
 * the device: it takes the loaded metadata's version, so the service jar always matches what is
 * loaded.
 */
package css.core.appservices.mas;

import css.core.appservices.cs.ConnectionService;
import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.io.DiskCache;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.util.Vector;

import pnm.util.PnmSnmp;

/**
 * Metadata acquisition over SNMP: the device reports its metadata version and hardware type in
 * the two variables that the recipe file gives as extra parameters ("version OID+hardware OID");
 * the metadata and service of that version are taken from the cache.
 */
public class NmaMetadataAcquisition implements MetadataAcquisitionInterface
{
  private static final CssLogger LOG = CssLogger.getCssLogger(NmaMetadataAcquisition.class);

  private static final String OBJECT_TYPE = "MetadataAcquisition";

  /**
   * Reads the device's metadata version and hardware type.
   * @return the version and the hardware type
   * @throws CSSException when the device does not answer
   */
  private String[] getDeviceVersionAndHardware() throws CSSException
  {
    LOG.enter("getDeviceVersionAndHardware");
    // The recipe must give at least two extra parameters, version OID first and hardware OID
    // second; fewer makes Vector.get throw.
    Vector oids = DeviceInterfaceFactory.getExtraParams(OBJECT_TYPE);
    String[] values = new String[2];
    // The call fills values in OID order; a return code of 1 means timeout and any other nonzero
    // code a general failure.
    int rc = PnmSnmp.get(ConnectionService.getIPAddress(),
                         new String[] {(String) oids.get(0), (String) oids.get(1)}, values);
    if (0 != rc)
    {
      LOG.exit("getDeviceVersionAndHardware");
      throw new CSSException((1 == rc) ? "get_data_timeout" : "unable_to_process_device_data");
    }
    LOG.exit("getDeviceVersionAndHardware", values);
    return values;
  }

  public void verifyMetadata() throws CSSException
  {
    LOG.enter("verifyMetadata");
    // Runs before the device is queried, so anything it throws comes before SNMP traffic.
    MetadataAcquisitionService.compareDevices();
    // A malformed device version makes VersionObj throw; "R12.03" gives major 12, minor 3.
    VersionObj device = new VersionObj(getDeviceVersionAndHardware()[0]);
    VersionObj loaded = MetadataAcquisitionService.getVersionObj();
    // Major is checked before minor: device R13.00 against loaded R12.05 needs an upgrade. With
    // equal majors, device R12.05 against R12.03 needs a downgrade and R12.01 is compatible; equal
    // versions return normally.
    if (device.getMajorVersion() > loaded.getMajorVersion())
    {
      LOG.exit("verifyMetadata");
      throw new MetadataUpgradeRequiredException("metadata_upgrade_required_continue?");
    }
    if (device.getMajorVersion() < loaded.getMajorVersion())
    {
      LOG.exit("verifyMetadata");
      throw new MetadataMismatchException("metadata_loaded_does_not_match_device_metadata");
    }
    if (device.getMinorVersion() > loaded.getMinorVersion())
    {
      LOG.exit("verifyMetadata");
      throw new CPDowngradeRequiredException("device_metadata_is_newer");
    }
    if (device.getMinorVersion() < loaded.getMinorVersion())
    {
      LOG.exit("verifyMetadata");
      throw new CPCompatibleException("device_metadata_is_compatible");
    }
    LOG.exit("verifyMetadata");
  }

  public MasInfo getMetadata() throws CSSException
  {
    LOG.enter("getMetadata");
    String[] device = getDeviceVersionAndHardware();
    String deviceName = DeviceInterfaceFactory.getCurrentDeviceName();
    String internalName = new MaiConfigurationFile(deviceName).getInternalDeviceName();
    if (null == internalName)
    {
      LOG.exit("getMetadata");
      throw new CSSException(true, "unable_to_get_metadata_because_of_invalid_device_name");
    }
    String metadataFile = DiskCache.getMetadataFile(internalName, device[0]);
    if (null == metadataFile)
    {
      LOG.exit("getMetadata");
      throw new CSSException(true, "unable_to_find_metadata_in_cache");
    }
    // The device version serves as both metadata and service version; the service file may be null
    // when no jar is cached.
    MasInfo info = new MasInfo(metadataFile, DiskCache.getServiceFile(internalName, device[0]),
                               device[0], device[0], deviceName, device[1], null);
    LOG.exit("getMetadata", info);
    return info;
  }

  public MasInfo getService() throws CSSException
  {
    LOG.enter("getService");
    String version = MetadataAcquisitionService.getMetadataVersion();
    String serviceFile =
            DiskCache.getServiceFile(MetadataAcquisitionService.getInternalDeviceName(), version);
    if (null == serviceFile)
    {
      LOG.exit("getService");
      throw new CSSException(true, "unable_to_find_service_in_cache");
    }
    MasInfo info = new MasInfo(MetadataAcquisitionService.getMetadataFilename(), serviceFile,
                               version, version, MetadataAcquisitionService.getDeviceName(),
                               MetadataAcquisitionService.getHardwareType(), null);
    LOG.exit("getService", info);
    return info;
  }
}
