package css.core.util;

import css.core.service.DataObject;
import css.core.service.NotFoundException;
import css.core.service.ProtocolMultiplexer;

/**
 * Version of the software running on the connected device.
 */
public class VersionInfo
{
  /**
   * @return the application version the device reports (status field applicationVersion)
   * @throws NotFoundException when no device answers
   */
  public static String getApplicationVersion() throws NotFoundException
  {
    DataObject answer = ProtocolMultiplexer.getCoreProtocolMultiplexer()
            .request(new String[] {"applicationVersion"}, new String[] {"String"});
    if (0 != answer.getError())
    {
      throw new NotFoundException("applicationVersion");
    }
    return (String) answer.getParameterValue(0);
  }
}
