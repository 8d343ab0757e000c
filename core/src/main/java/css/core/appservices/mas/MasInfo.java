package css.core.appservices.mas;

import css.core.util.CSSException;

/**
 * The metadata and service files of a device, with their versions.
 */
public class MasInfo
{
  private final String m_sMetadataFile;

  private final String m_sServiceFile;

  private final VersionObj m_oVersion;

  private final String m_sVersion;

  private final String m_sServiceVersion;

  private final String m_sDeviceName;

  private final String m_sHwType;

  /**
   * @param metadataFile the metadata zip
   * @param serviceFile the service jar, or null
   * @param metadataVersion the metadata version
   * @param deviceName the external device type
   * @throws CSSException when the version is no version
   */
  public MasInfo(String metadataFile, String serviceFile, String metadataVersion, String deviceName)
          throws CSSException
  {
    this(metadataFile, serviceFile, metadataVersion, null, deviceName, null, null);
  }

  /**
   * @param metadataFile the metadata zip
   * @param serviceFile the service jar, or null
   * @param metadataVersion the metadata version
   * @param serviceVersion the service version, or null
   * @param deviceName the external device type
   * @throws CSSException when the version is no version
   */
  public MasInfo(String metadataFile, String serviceFile, String metadataVersion,
                 String serviceVersion, String deviceName) throws CSSException
  {
    this(metadataFile, serviceFile, metadataVersion, serviceVersion, deviceName, null, null);
  }

  /**
   * @param metadataFile the metadata zip
   * @param serviceFile the service jar, or null
   * @param metadataVersion the metadata version
   * @param serviceVersion the service version, or null
   * @param hwName the hardware type
   * @param hwVersion the hardware version
   * @throws CSSException when the version is no version
   */
  public MasInfo(String metadataFile, String serviceFile, String metadataVersion,
                 String serviceVersion, String hwName, String hwVersion) throws CSSException
  {
    this(metadataFile, serviceFile, metadataVersion, serviceVersion, null, hwName, hwVersion);
  }

  /**
   * @param metadataFile the metadata zip
   * @param serviceFile the service jar, or null
   * @param metadataVersion the metadata version
   * @param serviceVersion the service version, or null
   * @param deviceName the external device type
   * @param hwName the hardware type
   * @param hwVersion the hardware version
   * @throws CSSException when the version is no version
   */
  public MasInfo(String metadataFile, String serviceFile, String metadataVersion,
                 String serviceVersion, String deviceName, String hwName, String hwVersion)
          throws CSSException
  {
    m_sMetadataFile = metadataFile;
    m_sServiceFile = serviceFile;
    m_oVersion = new VersionObj(metadataVersion);
    m_sVersion = metadataVersion;
    m_sServiceVersion = serviceVersion;
    m_sDeviceName = deviceName;
    m_sHwType = hwName;
  }

  /**
   * @return the metadata version
   */
  public VersionObj getVersionObj()
  {
    return m_oVersion;
  }

  /**
   * @return the service version, or null when it is unknown or no version
   */
  public VersionObj getServiceVersionObj()
  {
    try
    {
      return (null == m_sServiceVersion) ? null : new VersionObj(m_sServiceVersion);
    }
    catch (CSSException exc)
    {
      return null;
    }
  }

  /**
   * @return the metadata zip
   */
  public String getMetadataFile()
  {
    return m_sMetadataFile;
  }

  /**
   * @return the service jar, or null
   */
  public String getServiceFile()
  {
    return m_sServiceFile;
  }

  /**
   * @return the metadata version
   */
  public String getVersionString()
  {
    return m_sVersion;
  }

  /**
   * @return the service version, or null
   */
  public String getServiceVersionString()
  {
    return m_sServiceVersion;
  }

  /**
   * @return the version of the codeplug, which is the version of its metadata
   */
  public String getCodeplugVersion()
  {
    return m_sVersion;
  }

  /**
   * @return the external device type, or null
   */
  public String getDeviceName()
  {
    return m_sDeviceName;
  }

  /**
   * @return the hardware type, or null
   */
  public String getHWType()
  {
    return m_sHwType;
  }
}
