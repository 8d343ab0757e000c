package css.core.appservices.mas;

import css.core.util.CssLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * One entry of the device list devicelist.txt (working directory), one device a line:
 * "external type;internal name;display name".
 */
public class MaiConfigurationFile
{
  private static final CssLogger LOG = CssLogger.getCssLogger(MaiConfigurationFile.class);

  private static final String DEVICE_LIST = "devicelist.txt";

  private String m_sInternalName = null;

  private String m_sDisplayName = null;

  /**
   * Looks a device up in the device list.
   * @param externalDeviceType the external device type
   */
  public MaiConfigurationFile(String externalDeviceType)
  {
    LOG.enter("MaiConfigurationFile", new Object[] {externalDeviceType});
    try
    {
      for (String line : Files.readAllLines(Paths.get(DEVICE_LIST), StandardCharsets.UTF_8))
      {
        String[] parts = line.split(";");
        if (3 == parts.length && parts[0].trim().equals(externalDeviceType))
        {
          m_sInternalName = parts[1].trim();
          m_sDisplayName = parts[2].trim();
        }
      }
    }
    catch (IOException exc)
    {
      LOG.error("MaiConfigurationFile - cannot read " + DEVICE_LIST, exc);
    }
    LOG.exit("MaiConfigurationFile");
  }

  /**
   * @return the internal name used in metadata and service file names, or null for an unknown
   *         device
   */
  public String getInternalDeviceName()
  {
    return m_sInternalName;
  }

  /**
   * @return the name shown to the user, or null for an unknown device
   */
  public String getDisplayName()
  {
    return m_sDisplayName;
  }
}
