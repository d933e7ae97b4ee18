/*
 * Checks how login credentials are stored in preferences and read back. The username, password and
 * server key are each stored encrypted with a locally stored key, and the Utils getters decrypt
 * them again. The auth string they build is encrypted with the decrypted server key and carries
 * the username and password. Replacing only the local key stops the getters from returning the
 * original values, which shows that they use whatever local key is stored when they are called.
 */
package com.braradex.braradex.webtv.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Credentials stored encrypted with the local key, as Login and the password screens write them. */
@RunWith(RobolectricTestRunner.class)
public class StoredCredentialsTest {

    @Test
    public void credentialsComeBackWithTheLocalKeyOnlyAndSignTheAuthForTheServerKey() throws Exception {
        Global.initializeGlobalVariables(); // as MainActivity.onCreate, before any login
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Clears the shared preferences so that values written by an earlier test cannot decrypt
        // or satisfy anything here.
        prefs.clearAll();
        prefs.setValue(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "local-key-1");
        // Login.saveLoginParamsToPrefs / setEncryptionKey read the key as ENCRYPTED_LOCAL_ENCRYPTION_KEY,
        // ChangePasswordFragment as LOCAL_ENCRYPTION_KEY
        String local = prefs.getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, "");
        prefs.setValue(BraradexCacheKey.USERNAME_ENCRYPTED, Encryption.Encrypt("alice", local));
        prefs.setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt("server-key-42", local));
        prefs.setValue(BraradexCacheKey.PASSWORD_ENCRYPTED,
                Encryption.Encrypt("s3cret", prefs.getString(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "")));

        assertEquals("alice", Utils.getUsername());
        assertEquals("s3cret", Utils.getPassword());
        assertEquals("server-key-42", Utils.getEncriptionKey());
        // Only the prefix is checked, so any fields that follow the password in the auth string do
        // not affect the result.
        assertTrue(Encryption.Decrypt(Utils.getAuth(), "server-key-42").startsWith("username=alice;password=s3cret;"));

        // Only the local key changes and the stored ciphertexts stay as they are. The two getters
        // below must therefore decrypt with the new key, which yields values other than the
        // originals.
        prefs.setValue(BraradexCacheKey.LOCAL_ENCRYPTION_KEY, "another-key");
        assertNotEquals("s3cret", Utils.getPassword());
        assertNotEquals("server-key-42", Utils.getEncriptionKey());
    }
}
