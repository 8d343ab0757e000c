/*
 * Stand-in for JSch's known hosts store (com.jcraft.jsch.KnownHosts) as the changed JSch that the
 * program was built against has it: public, extendable, with the file name and the entry list as
 * protected fields. No published JSch has these members. Lines are in known_hosts format:
 * "HOSTS TYPE BASE64KEY"; other lines are skipped.
 */
package com.jcraft.jsch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The known host keys.
 */
public class KnownHosts
{
  /** Path of the known_hosts file. */
  protected String m_sKnownHostsFileName = null;

  /** The entries, HostKey objects. */
  protected List m_listKnownHosts = new LinkedList();

  /**
   * A host key as the store keeps it.
   */
  public static class HashedHostKey extends HostKey
  {
    /**
     * @param owner the store
     * @param host the host name or names
     * @param type the key type number
     * @param key the key
     * @throws JSchException for an unknown key type
     */
    public HashedHostKey(KnownHosts owner, String host, int type, byte[] key) throws JSchException
    {
      super(host, type, key);
      if (type < 1 || type >= TYPES.length)
      {
        throw new JSchException("unknown key type", type);
      }
    }
  }

  /**
   * Adds the entries of a known_hosts text to the list.
   * @param reader the text
   * @throws JSchException never for a skipped line; kept for the callers
   * @throws IOException when the text cannot be read
   */
  protected void setKnownHosts(Reader reader) throws JSchException, IOException
  {
    BufferedReader in = new BufferedReader(reader);
    for (String line = in.readLine(); null != line; line = in.readLine())
    {
      String[] parts = line.trim().split("\\s+");
      if (parts.length >= 3 && !parts[0].startsWith("#") && HostKey.typeOf(parts[1]) > 0)
      {
        try
        {
          m_listKnownHosts.add(new HashedHostKey(this, parts[0], HostKey.typeOf(parts[1]),
                                                 Base64.getDecoder().decode(parts[2])));
        }
        catch (IllegalArgumentException exc)
        {
          // Not Base64: the line is skipped.
        }
      }
    }
  }

  private static boolean matches(HostKey key, String host, String type)
  {
    return ((null == host) || java.util.Arrays.asList(key.getHost().split(",")).contains(host))
           && ((null == type) || type.equals(key.getType()));
  }

  /**
   * @param host a host, or null for all
   * @param type a key type name, or null for all
   * @return the entries of the list that match
   */
  public HostKey[] getHostKey(String host, String type)
  {
    List<HostKey> result = new ArrayList<HostKey>();
    for (Object key : m_listKnownHosts)
    {
      if (matches((HostKey) key, host, type))
      {
        result.add((HostKey) key);
      }
    }
    return result.toArray(new HostKey[0]);
  }

  /**
   * Removes the entries of a host.
   * @param host the host
   * @param type a key type name, or null for all
   */
  public void remove(String host, String type)
  {
    for (Iterator it = m_listKnownHosts.iterator(); it.hasNext();)
    {
      if (matches((HostKey) it.next(), host, type))
      {
        it.remove();
      }
    }
  }

  /**
   * Adds an entry and writes the store.
   * @param hostKey the entry
   * @param userInfo the user's callback
   * @throws JSchException when it cannot be added
   */
  public void add(HostKey hostKey, UserInfo userInfo) throws JSchException
  {
    m_listKnownHosts.add(hostKey);
    try
    {
      sync();
    }
    catch (IOException exc)
    {
      throw new JSchException(exc.getMessage(), -1);
    }
  }

  /**
   * Writes every entry in known_hosts format.
   * @param out the target
   * @throws IOException when it cannot be written
   */
  protected void dump(OutputStream out) throws IOException
  {
    for (Object entry : m_listKnownHosts)
    {
      HostKey key = (HostKey) entry;
      out.write((key.getHost() + " " + key.getType() + " " + key.getKey() + "\n")
                        .getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Writes the store to its file.
   * @throws IOException when it cannot be written
   */
  protected void sync() throws IOException
  {
    sync(m_sKnownHostsFileName);
  }

  /**
   * Writes the store to a file.
   * @param fileName the file, or null for none
   * @throws IOException when it cannot be written
   */
  protected synchronized void sync(String fileName) throws IOException
  {
    if (null != fileName)
    {
      try (OutputStream out = new java.io.FileOutputStream(fileName))
      {
        dump(out);
      }
    }
  }
}
