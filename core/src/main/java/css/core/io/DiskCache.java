package css.core.io;

import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.appservices.mas.VersionObj;
import css.core.util.CSSException;
import css.core.util.CssLogger;

import java.io.File;

import pnm.util.path.PathConstants;

/**
 * The cache of metadata zips ("internal_metadata_version.zip") and service jars
 * ("internal_service_version.jar").
 */
public class DiskCache
{
  private static final CssLogger LOG = CssLogger.getCssLogger(DiskCache.class);

  private static String find(String dir, String internalDeviceName, String kind, String version,
                             String extension)
  {
    File file = new File(dir, internalDeviceName + "_" + kind + "_" + version + extension);
    return file.isFile() ? file.getPath() : null;
  }

  /**
   * @param internalDeviceName the internal device name
   * @param version the metadata version
   * @return the cached metadata zip, or null when it is not cached
   */
  public static String getMetadataFile(String internalDeviceName, String version)
  {
    LOG.enter("getMetadataFile", new Object[] {internalDeviceName, version});
    String result = find(PathConstants.CSS_METADATA_CHAIN, internalDeviceName, "metadata", version, ".zip");
    LOG.exit("getMetadataFile", result);
    return result;
  }

  /**
   * @param internalDeviceName the internal device name
   * @param version the service version
   * @return the cached service jar, or null when it is not cached
   */
  public static String getServiceFile(String internalDeviceName, String version)
  {
    LOG.enter("getServiceFile", new Object[] {internalDeviceName, version});
    String result = find(PathConstants.CSS_SERVICE_CHAIN, internalDeviceName, "service", version, ".jar");
    LOG.exit("getServiceFile", result);
    return result;
  }

  /**
   * @return the highest cached metadata version of the loaded device with the major version of the
   *         loaded metadata; the loaded version when no other is cached
   */
  public static String getHighestCompatibleMetadataVersion()
  {
    LOG.enter("getHighestCompatibleMetadataVersion");
    String result = MetadataAcquisitionService.getMetadataVersion();
    String prefix = MetadataAcquisitionService.getInternalDeviceName() + "_metadata_";
    File[] files = new File(PathConstants.CSS_METADATA_CHAIN).listFiles();
    for (int i = 0; null != result && null != files && i < files.length; i++)
    {
      String name = files[i].getName();
      if (name.startsWith(prefix) && name.endsWith(".zip"))
      {
        String version = name.substring(prefix.length(), name.length() - ".zip".length());
        try
        {
          VersionObj cached = new VersionObj(version);
          VersionObj highest = new VersionObj(result);
          if (cached.getMajorVersion() == highest.getMajorVersion() &&
              cached.getMinorVersion() > highest.getMinorVersion())
          {
            result = version;
          }
        }
        catch (CSSException exc)
        {
          LOG.warn("getHighestCompatibleMetadataVersion - no version: " + name);
        }
      }
    }
    LOG.exit("getHighestCompatibleMetadataVersion", result);
    return result;
  }
}
