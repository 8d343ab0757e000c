package css.core.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import pnm.util.Audit;

/**
 *  This class manages the CSS credentials.
 *  <p>
 *  This class implements a class of type singleton at runtime and 
 *  maintains all credentials in memory.
 *  <p>
 *  To obtain an instance of credential, include the following lines
 *  each method that calls credential:
 *
 *  <pre>
 *  Credential myCredential = Credential.getInstance();
 *  </pre>
 *  <p>
 *  To get the byte array password from a given login name:
 *
 *  <pre>
 *  byte [] password = myCredential.getPasswordByte(myLoginName);
 *  </pre>
 *  <p>
 *  To get the dynamic password byte array:
 *
 *  <pre>
 *  CredentialIndex myIndex =  myCredential.setPassword(char[] password);
 *  byte [] password = myCredential.getPasswordByte(myIndex);
 *  </pre>
 *  <p>
 *  To get the dynamic password char array:
 *
 *  <pre>
 *  CredentialIndex myIndex =  myCredential.setPassword(byte[] password);
 *  char [] password = myCredential.getPasswordChar(myIndex);
 *  </pre>
 *  <p> 
 */

public class Credential implements CssConstants {

    // Class file name
    private static final String FILE = "Credential" ;
    /**
     * Created lazily under the class lock in getInstance. It is reset to null when CredentialUtils
     * is unavailable, so a later call builds it again.
     */
    private static Credential credentialInstance = null;

    /**
     * Predefined static credentials, stored encrypted.
     * The first 20 bytes of each entry are the hash of the user name.
     */
    private byte[][] staticPasswordsArray = {
        {25, -76, -58, 115, -100, -41, 82, -93, 110, -113, 89, 77, -39, 31, 4, 18, -32,
        -1, 1, -17, 58, 15, -13, 98, -91, -18, 46, 121, -9, 9, 76, 51, -117, -127, -3, 68,
        99, -50, 7, 81, -25, -11, 80, -28, -79, -100, 36, 95, 22, 116, 73, -39, 99,
        -120, 39, 75, 101, 106, 95, 4, -45, 88, -45, 10, -106, -80, -11, 125, 108,
        -26, -2, -114, 28, -48, -90, 35, 117, -99, 27, -48, -106, -107, 39, 80,
        -86, 90, -70, 22},
        {118, 23, 13, 90, 67, 18, -109, 80, -11, -42, -8, -2, -14, -127, -116, 38, -20,
        87, -4, -116, -101, -21, -5, -53, 44, -29, -48, -118, 55, -49, 89, 53, 35,
        114, -80, 53, 44, -125, 72, -81, 86, 51, -107, 104, -62, -64, 73, 79, -117,
        103, 8, 84, 13, 56, 70, -92, -90, -49, 48, -110, 37, 46, -77, -100, 9, -36,
        65, 5, -89, 105, 126, -17, -97, -86, 11, -92, 119, -56, 117, -51, 80, 117,
        -60, -7, 83, -93, 71, -87},
        {-56, -81, -53, 46, -120, 63, -37, -82, -31, 55, 92, -24, -8, -18, -33, 18, -114,
        55, -115, -79, 9, 101, -5, -104, 53, -47, 114, -98, -120, -41, -8, 77, 109,
        -34, 105, -27, 125, 31, 62, 54, 33, -30, 28, 43, 90, -60, -76, -23, -95,
        -44, 95, -19, 83, 20, -57, 110, 117, -118, 113, -3, 2, 114, -111, -86, 44,
        -59, -104, -27, 77, 75, -113, -82, -61, 121, -100, 0, -16, 97, 115, -111,
        5, -84, -91, 35, 81, -33, 68, -15},
        {-97, -102, -63, -101, 84, 71, -46, -23, -118, 20, 88, -37, 117, 112, -59, -14,
        -44, -117, 88, 26, -88, 13, 114, 2, -58, -29, 44, 22, -9, 116, 76, 121, 32,
        7, 18, 26, -124, -51, 9, -42, -30, -103, -82, -56, -52, 15, 6, 52, -7, 31,
        69, -17, -119, 113, 11, 109, -84, 80, -45, 34, -35, 115, 46, -51, -39,
        102, -75, 59, -54, -84, -61, -30, 71, 102, 57, -128, -104, -18, -123,
        -60, -121, 3, -22, 96, 54, -10, 117, 126},
        {-74, -127, -84, -101, -23, 33, 40, -90, -79, -13, 114, 97, -126, -11, -113,
        -117, 74, 92, -67, 29, 93, 107, 99, -116, -100, -1, -113, -67, 33, 111, 19,
        32, -65, 53, -63, 20, 25, 110, -101, 10, 109, 85, -11, 99, 66, -56, -94,
        -60, -89, 14, 96, -122, 31, -63, 48, 108, -124, -1, -84, -19, -32, -104,
        86, 38, -51, 40, 117, -58, 61, -57, -74, 46, 20, 69, 88, 106, -30, -46, 72,
        -53, 98, 7, 107, 76, 32, -78, -70, 96}
    };

    // CredentialUtils instance
    private CredentialUtils credentialUtilsInstance = null;

    /**
     * Use a HashMap to hold the dynamic credentials.
     * The key is the hash value of the credential; 
     * They value is the encrypted dynamic credentials.
     */
    private HashMap dynamicCredentials = null;

    /**
     * Key of the dynamic credentials: random, made once per run and never handed out, so neither
     * a password nor its index gives it away.
     */
    private final byte [] dynamicKey = new byte[20];

    /**
     * Use a HashMap to hold the static credentials.
     * The key is the hash value of the credential; 
     * They value is the encrypted static credentials.
     */
    private HashMap staticCredentials = null;

    /**
     * Private constructor to prevent instantiation.
     */
    private Credential() {
        // Static credentials are looked up only by user name (getPasswordByte/getPasswordChar with
        // a String). Dynamic ones are looked up only by CredentialIndex.
        Audit.audit(1011, FILE, "Enter Credential()");

        dynamicCredentials = new HashMap();
        staticCredentials = new HashMap();
        new SecureRandom().nextBytes(dynamicKey);

        // Put predefined credentials into HashMap
        for (int i = 0; i < staticPasswordsArray.length; i++) {
            // Entries shorter than 88 bytes are left out of the map. The key comes from the first
            // 20 bytes, but the whole entry, including those bytes, is the stored value passed to
            // decryptPassword.
            if (staticPasswordsArray[i].length >= 88) {
                byte [] hashValue = new byte[20];
                System.arraycopy(staticPasswordsArray[i], 0, hashValue, 0, 20);
                CredentialIndex credentialIndex = new CredentialIndex(hashValue);
                staticCredentials.put(credentialIndex, staticPasswordsArray[i]);
                // Erase stack buffer
                Arrays.fill(hashValue, (byte) 0);
            }
        }

        Audit.audit(1012, FILE, "Exit Credential()");
    }

    /**
     * Obtain an instance of the Credential.
     *
     * @return Credential singleton instance if successful.
     *          <code>null</code> otherwise.
     */
    public static synchronized Credential getInstance()  {

        Audit.audit(1011, FILE, "Enter getInstance()");

        if (credentialInstance == null) {
            credentialInstance = new Credential();

            credentialInstance.credentialUtilsInstance = CredentialUtils.getInstance();

            // Callers receive null in this case. The next getInstance call reruns the constructor.
            if (credentialInstance.credentialUtilsInstance == null) {
                credentialInstance = null;
                Audit.audit(1002, FILE, "Unexpected condition unable to initialize CredentialUtils instance.");
            }
        }

        Audit.audit(1012, FILE, "Exit getInstance()");

        return credentialInstance;
    }

    /**
     * Store a user password in the dynamic credential HashMap.
     *
     * @param password User password.
     * @return CredentialIndex instance being created.
     *         <code>null</code> otherwise
     */
    public synchronized CredentialIndex setPassword(char [] password) {
        // Public methods are synchronized on the instance because both HashMaps are shared and
        // unsynchronized.
        byte [] tempPassword = null;
        CredentialIndex credentialIndex = null;

        Audit.audit(1011, FILE, "Enter setPassword()");

        // Null and empty arrays are rejected here. The byte[] overload rejects only null, so an
        // empty byte array is hashed and stored.
        if ( (password == null) || (password.length == 0) ) {
            Audit.audit(1002, FILE, "Unexpected condition.");
            return null;
        }

        // Create byte[] instance: the password in UTF-8, so every char survives the round trip
        ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        tempPassword = Arrays.copyOf(encoded.array(), encoded.limit());
        Arrays.fill(encoded.array(), (byte) 0);

        // The index is the digest of the password itself, so equal passwords always yield equal
        // indexes.
        credentialIndex = setPassword(tempPassword, dynamicCredentials);

        // clear the tempPassword memory
        Arrays.fill(tempPassword, (byte) 0);

        Audit.audit(1012, FILE, "Exit setPassword()");

        return credentialIndex;
    }

    /**
     * Store a user password in the dynamic credential HashMap.
     *
     * @param password User password.
     * @return CredentialIndex instance being created.
     *         <code>null</code> otherwise
     */
    public synchronized CredentialIndex setPassword(byte [] password) {
        CredentialIndex credentialIndex = null;

        Audit.audit(1011, FILE, "Enter setPassword()");

        credentialIndex = setPassword(password, dynamicCredentials);

        Audit.audit(1012, FILE, "Exit setPassword()");

        return credentialIndex;
    }

    /**
     * Store a user password in the dynamic credential HashMap.
     * 
     * @param password The credential to be stored in the keystore.
     * @param hashMap Hashtable that stores the encrypted credentials.
     *
     * @return CredentialIndex instance being created.
     *         <code>null</code> otherwise.
     */
    private CredentialIndex setPassword(byte [] password, HashMap hashMap) {
        CredentialIndex credentialIndex = null;
        byte [] hash = null;
        byte [] encryptedPsd = null;

        Audit.audit(1011, FILE, "Enter setPassword()");

        if ( (password == null) || (hashMap == null) ) {
            Audit.audit(1002, FILE, "Unexpected condition.");
            return null;
        }

        // Compute hash
        hash = credentialUtilsInstance.computeMessageDigest(password);

        if (hash == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to compute hash.");
            return null;
        }

        // Hide the resources
        // 1. Create a credential index
        credentialIndex = new CredentialIndex(hash);

        // Check to see if the same credential exist in the keystore.
        // If yes, use that cedential
        if (hashMap.containsKey(credentialIndex)) {
            // An existing entry is reused without encrypting again, so identical passwords share
            // one stored value.
            Audit.audit(1012, FILE, "Exit setPassword()");
            return credentialIndex;
        }

        // 2. Perform encryption on the user password
        encryptedPsd = credentialUtilsInstance.encryptPassword(dynamicKey, password);

        // The random dynamic key, not the digest, is the encryption key. On failure nothing is
        // stored and null is returned.
        if (encryptedPsd == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to encrypt password.");
            return null;
        }

        // 3. Save the credential into the keystore
        hashMap.put(credentialIndex, encryptedPsd);

        // Erase stack buffer
        Arrays.fill(hash, (byte) 0);

        Audit.audit(1012, FILE, "Exit setPassword()");

        return credentialIndex;
    }

    /**
     * Get the password according to the associated
     * user name.
     *
     * @param userName User name.
     * @return password in char[] format if successful.
     *         <code>null</code> otherwise
     */
    public synchronized char [] getPasswordChar(String userName) {
        byte [] decryptedPsd = null;
        char [] returnPsd = null;

        Audit.audit(1011, FILE, "Enter getPasswordChar()");

        if ( (userName == null) || (userName.length() == 0) ) {
            Audit.audit(1002, FILE, "Unexpected condition.");
            return null;
        }

        // Obtain the byte[] password
        decryptedPsd = getPasswordByte(userName);

        if (decryptedPsd == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to decrypt password.");
            return null;
        }

        // Create char[] password
        returnPsd = new char[decryptedPsd.length];
        for (int i = 0; i < decryptedPsd.length; i++) {
            // The cast sign-extends: bytes of 0x80 and above come back as U+FF80–U+FFFF.
            returnPsd[i] = (char)decryptedPsd[i];
        }

        // erase buffer by filling 0's
        Arrays.fill(decryptedPsd, (byte) 0);

        Audit.audit(1012, FILE, "Exit getPasswordChar()");

        return returnPsd;
    }

    /**
     * Get the password according to the associated
     * user name.
     *
     * @param userName User name.
     * @return password in byte[] format if successful.
     *         <code>null</code> otherwise
     */
    public synchronized byte [] getPasswordByte(String userName) {
        byte [] tempUsrName = null;
        byte [] hash = null;
        byte [] decryptedPsd = null;

        Audit.audit(1011, FILE, "Enter getPasswordByte()");

        if ( (userName == null) || (userName.length() == 0) ) {
            Audit.audit(1002, FILE, "Unexpected condition.");
            return null;
        }

        try {
            // Every Java platform supports ISO-8859-1, and chars above U+00FF become '?'. User
            // names differing only in such chars therefore hash alike.
            tempUsrName = userName.getBytes("ISO-8859-1");
        } 
        catch (UnsupportedEncodingException ex) {
            Audit.audit(1002, FILE, "Unexpected condition unable to convert string to bytes array.");
            return null;
        }

        // Compute hash
        hash = credentialUtilsInstance.computeMessageDigest(tempUsrName);

        if (hash == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to compute hash.");
            return null;
        }

        // The user-name digest is the key, matching the first 20 bytes the constructor took from
        // each static entry. A miss returns null.
        decryptedPsd = getPassword(new CredentialIndex(hash), 
                                    staticCredentials);

        // Erase stack buffer
        Arrays.fill(tempUsrName, (byte) 0);
        Arrays.fill(hash, (byte) 0);

        Audit.audit(1012, FILE, "Exit getPasswordByte()");

        return decryptedPsd;
    }

    /**
     * Get the password according to the associated index.
     *
     * @param credentialIndex Credential index instance.
     * @return password in char[] if successful.
     *         <code>null</code> otherwise
     */
    public synchronized char [] getPasswordChar(CredentialIndex credentialIndex) {
        byte [] decryptedPsd = null;

        char [] returnPsd = null;

        Audit.audit(1011, FILE, "Enter getPasswordChar()");

        // Obtain the byte[] password
        decryptedPsd = getPassword(credentialIndex, 
                                    dynamicCredentials);

        if (decryptedPsd == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to decrypt password.");
            return null;
        }

        // Created char[] password, decoded from the UTF-8 that setPassword(char[]) stores
        CharBuffer decoded = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedPsd));
        returnPsd = Arrays.copyOf(decoded.array(), decoded.limit());
        Arrays.fill(decoded.array(), '\0');

        // erase buffer by filling 0's
        Arrays.fill(decryptedPsd, (byte) 0);

        Audit.audit(1012, FILE, "Exit getPasswordChar()");

        return returnPsd;
    }

    /**
     * Get the password according to the associated index.
     *
     * @param credentialIndex Credential index instance.
     * @return password in byte[] if successful.
     *         <code>null</code> otherwise
     */
    public synchronized byte [] getPasswordByte(CredentialIndex credentialIndex) {
        byte [] decryptedPsd = null;

        Audit.audit(1011, FILE, "Enter getPasswordByte()");

        decryptedPsd = getPassword(credentialIndex, 
                                    dynamicCredentials);

        Audit.audit(1012, FILE, "Exit getPasswordByte()");

        return decryptedPsd;
    }

    /**
     * Retrieves and decrypts the credential stored under the given index.
     *
     * @param credentialIndex Credential index instance.
     * @param hashMap Hashtable that stores the encrypted credentials.
     *
     * @return The user credential as byte[].
     *         <code>null</code> otherwise.
     */
    private byte [] getPassword(CredentialIndex credentialIndex, HashMap hashMap) {
        Object object = null;

        byte [] value = null;
        byte [] decryptedPsd = null;

        byte [] hash = null;

        Audit.audit(1011, FILE, "Enter getPassword()");

        if ( (credentialIndex == null) || (hashMap == null) ) {
            Audit.audit(1002, FILE, "Unexpected condition.");
            return null;
        }

        // A missing key gives null, which fails the instanceof test below, so an unknown index
        // returns null.
        object = hashMap.get(credentialIndex);

        // Check if the credential is indeed a byte array type
        if (!(object instanceof byte [])) {
            Audit.audit(1002, FILE, "Unexpected condition not an instance of byte array.");
            return null;
        }
        else {
            value = (byte[])object;
        }

        // The static credentials are keyed by the hash of the Index instance, the dynamic ones
        // by the random dynamic key. The value will be used as the key for MAC.
        hash = (hashMap == dynamicCredentials) ? dynamicKey.clone() : credentialIndex.getHashValue();

        // Perform decryption
        decryptedPsd = credentialUtilsInstance.decryptPassword(hash, 
                                                                value);

        // The decryption key is the same value setPassword used to encrypt.
        if (decryptedPsd == null) {
            Audit.audit(1002, FILE, "Unexpected condition unable to decrypt passwords.");
            return null;
        }

        // Erase stack buffer
        Arrays.fill(hash, (byte) 0);

        Audit.audit(1012, FILE, "Exit getPassword()");

        return decryptedPsd;
    }
}
