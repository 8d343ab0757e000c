package css.core.screens.security;

import css.core.util.CssLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Checks that a text is a known_hosts list: every line that is neither blank nor a comment is
 * "HOSTS TYPE BASE64KEY [COMMENT]" with a known key type.
 */
public class KnownHostsChecker
{
  private static final CssLogger LOG = CssLogger.getCssLogger(KnownHostsChecker.class);

  private static final List<String> TYPES = Arrays.asList("ssh-dss", "ssh-rsa",
          "ecdsa-sha2-nistp256", "ecdsa-sha2-nistp384", "ecdsa-sha2-nistp521", "ssh-ed25519");

  /**
   * @param reader the text
   * @return true when every line is a known_hosts entry
   * @throws IOException when the text cannot be read
   */
  public boolean isKnownHosts(BufferedReader reader) throws IOException
  {
    for (String line = reader.readLine(); null != line; line = reader.readLine())
    {
      String[] parts = line.trim().split("\\s+");
      if (line.trim().isEmpty() || line.trim().startsWith("#"))
      {
        continue;
      }
      try
      {
        if (parts.length < 3 || !TYPES.contains(parts[1]) || 0 == Base64.getDecoder().decode(parts[2]).length)
        {
          LOG.warn("isKnownHosts - not a known_hosts line: " + line);
          return false;
        }
      }
      catch (IllegalArgumentException exc)
      {
        LOG.warn("isKnownHosts - key is not Base64: " + line);
        return false;
      }
    }
    return true;
  }
}
