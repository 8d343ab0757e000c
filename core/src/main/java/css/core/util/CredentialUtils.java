package css.core.util;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and encryption of the credentials kept by Credential. The digest is the first 20 bytes
 * of SHA-256; a credential is encrypted with AES-GCM (which also authenticates it) under the first
 * 16 bytes of the key it is given, the random IV stored in front.
 */
public class CredentialUtils
{
  private static final CssLogger LOG = CssLogger.getCssLogger(CredentialUtils.class);

  private static final int DIGEST_LENGTH = 20;

  private static final int IV_LENGTH = 12;

  private final SecureRandom m_random = new SecureRandom();

  /**
   * @return a new instance, or null when the platform has no SHA-256 or AES-GCM
   */
  public static CredentialUtils getInstance()
  {
    try
    {
      MessageDigest.getInstance("SHA-256");
      Cipher.getInstance("AES/GCM/NoPadding");
      return new CredentialUtils();
    }
    catch (GeneralSecurityException exc)
    {
      LOG.error("getInstance - no SHA-256 or AES-GCM", exc);
      return null;
    }
  }

  /**
   * @param data the data
   * @return its 20-byte digest, or null on failure
   */
  public byte[] computeMessageDigest(byte[] data)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
      byte[] result = Arrays.copyOf(digest, DIGEST_LENGTH);
      Arrays.fill(digest, (byte) 0);
      return result;
    }
    catch (GeneralSecurityException exc)
    {
      return null;
    }
  }

  /**
   * @param key the key, of which the first 16 bytes are used
   * @param plain the credential
   * @return IV and cipher text, or null on failure
   */
  public byte[] encryptPassword(byte[] key, byte[] plain)
  {
    try
    {
      byte[] iv = new byte[IV_LENGTH];
      m_random.nextBytes(iv);
      byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain);
      return ByteBuffer.allocate(IV_LENGTH + cipherText.length).put(iv).put(cipherText).array();
    }
    catch (GeneralSecurityException exc)
    {
      return null;
    }
  }

  /**
   * @param key the key, of which the first 16 bytes are used
   * @param stored IV and cipher text
   * @return the credential, or null when it cannot be decrypted under this key
   */
  public byte[] decryptPassword(byte[] key, byte[] stored)
  {
    try
    {
      return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(stored, IV_LENGTH))
              .doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
    }
    catch (GeneralSecurityException | RuntimeException exc)
    {
      return null;
    }
  }

  private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException
  {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
    return cipher;
  }
}
