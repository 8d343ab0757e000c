/*
 * Stand-in for JSch's host key (com.jcraft.jsch.HostKey) as the changed JSch that the program was
 * built against has it (getIntType, getByteKey).
 */
package com.jcraft.jsch;

import java.util.Base64;

/**
 * The public key of a host.
 */
public class HostKey
{
  /** Key type names, by type number (index). */
  static final String[] TYPES = {null, "ssh-dss", "ssh-rsa", "ecdsa-sha2-nistp256",
                                 "ecdsa-sha2-nistp384", "ecdsa-sha2-nistp521", "ssh-ed25519"};

  private final String m_sHost;

  private final int m_iType;

  private final byte[] m_key;

  /**
   * @param host the host name or names, comma separated
   * @param type the key type number
   * @param key the key
   */
  public HostKey(String host, int type, byte[] key)
  {
    m_sHost = host;
    m_iType = type;
    m_key = key.clone();
  }

  /**
   * @param name a key type name
   * @return its number, or 0 for an unknown name
   */
  static int typeOf(String name)
  {
    for (int i = 1; i < TYPES.length; i++)
    {
      if (TYPES[i].equals(name))
      {
        return i;
      }
    }
    return 0;
  }

  public String getHost()
  {
    return m_sHost;
  }

  public String getType()
  {
    return TYPES[m_iType];
  }

  public int getIntType()
  {
    return m_iType;
  }

  public byte[] getByteKey()
  {
    return m_key.clone();
  }

  /**
   * @return the key in Base64, as known_hosts holds it
   */
  public String getKey()
  {
    return Base64.getEncoder().encodeToString(m_key);
  }
}
