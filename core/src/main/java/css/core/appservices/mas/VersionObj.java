package css.core.appservices.mas;

import css.core.util.CSSException;
import css.core.util.CssLogger;

/**
 * A version such as "R12.03": one leading letter, the major number, a dot, the minor number.
 */
public class VersionObj
{
  private static final CssLogger LOG = CssLogger.getCssLogger(VersionObj.class);

  private final int m_iMajor;

  private final int m_iMinor;

  /**
   * Parses a version.
   * @param version the version text
   * @throws CSSException when the text is no version
   */
  public VersionObj(String version) throws CSSException
  {
    LOG.enter("VersionObj", new Object[] {version});
    if ((null == version) || (false == version.matches("[A-Za-z]\\d+\\.\\d+")))
    {
      LOG.exit("VersionObj");
      throw new CSSException("invalid_metadata_version_string");
    }
    m_iMajor = Integer.parseInt(version.substring(1, version.indexOf('.')));
    m_iMinor = Integer.parseInt(version.substring(version.indexOf('.') + 1));
    LOG.exit("VersionObj");
  }

  /**
   * @return the major number
   */
  public int getMajorVersion()
  {
    return m_iMajor;
  }

  /**
   * @return the minor number
   */
  public int getMinorVersion()
  {
    return m_iMinor;
  }

  /**
   * Checks that two versions are compatible, that is have the same major number.
   * @param v1 a version
   * @param v2 another version
   * @throws CSSException when they are not compatible
   */
  public static void compareVersions(VersionObj v1, VersionObj v2) throws CSSException
  {
    LOG.enter("compareVersions", new Object[] {v1, v2});
    if (v1.m_iMajor != v2.m_iMajor)
    {
      LOG.exit("compareVersions");
      throw new CSSException("device_metadata_version_is_not_compatible_with_loaded_metadata");
    }
    LOG.exit("compareVersions");
  }
}
