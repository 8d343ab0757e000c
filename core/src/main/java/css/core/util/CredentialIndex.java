package css.core.util;

import java.util.Arrays;

/**
 * Key of a stored credential: the digest of the credential, compared by content.
 */
public class CredentialIndex
{
  private final byte[] m_hash;

  /**
   * @param hash the digest; it is copied, so the caller may clear its array
   */
  public CredentialIndex(byte[] hash)
  {
    m_hash = hash.clone();
  }

  /**
   * @return a copy of the digest, which the caller may clear
   */
  public byte[] getHashValue()
  {
    return m_hash.clone();
  }

  public boolean equals(Object other)
  {
    return (other instanceof CredentialIndex) && Arrays.equals(m_hash, ((CredentialIndex) other).m_hash);
  }

  public int hashCode()
  {
    return Arrays.hashCode(m_hash);
  }
}
