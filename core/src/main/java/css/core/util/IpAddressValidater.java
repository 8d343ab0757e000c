package css.core.util;

/**
 * Checks IP addresses and domain names.
 */
public class IpAddressValidater
{
  /**
   * @param address an IPv4 address or a domain name
   * @return 0 when it is valid, 1 otherwise
   */
  public static int validateIpAndDomainName(String address)
  {
    String octet = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    String label = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";
    boolean valid = (null != address) &&
            (address.matches("(" + octet + "\\.){3}" + octet) ||
             (address.matches("(" + label + "\\.)*" + label) && address.matches(".*[A-Za-z].*")));
    return valid ? 0 : 1;
  }
}
