/*
 * Fills preferences as login does, with an encrypted username, password and key plus session
 * values. It then calls clearLoginData and checks which entries go and which stay. It runs on the
 * plain Robolectric runner with no server.
 */
package com.braradex.braradex.webtv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braradex.braradex.webtv.encryption.Encryption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    /** Login (LoginFragment, Login.saveLoginParamsToPrefs/setEncryptionKey) then logout (BraradexRepository.logout). */
    @Test
    public void logoutDropsPasswordKeyAndSessionButKeepsUsernameAndCompany() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Cleared first so the isSet checks below depend only on the values this test stores.
        prefs.clearAll();
        prefs.setCompanyId(7);
        prefs.setValue(BraradexCacheKey.USERNAME_ENCRYPTED, Encryption.Encrypt("alice", ""));
        prefs.setValue(BraradexCacheKey.PASSWORD_ENCRYPTED, Encryption.Encrypt("s3cret", ""));
        prefs.setValue(BraradexCacheKey.ENCRYPTION_KEY, Encryption.Encrypt("server-key-42", ""));
        prefs.setValue(BraradexCacheKey.LAST_CHANNEL_VIEWED, "4");
        prefs.setValue(BraradexCacheKey.SHOWADULT, true);

        prefs.clearLoginData();

        assertEquals("", Utils.getPassword());
        // After clearing, no encryption key is stored, so isSet is false.
        assertFalse(prefs.isSet(BraradexCacheKey.ENCRYPTION_KEY)); // AutoLogin then does not try
        assertFalse(prefs.isSet(BraradexCacheKey.LAST_CHANNEL_VIEWED));
        assertFalse(prefs.isSet(BraradexCacheKey.ADULT_CHANNEL));
        // The username is read back decrypted, so its stored value has to survive clearLoginData,
        // as the company id does.
        assertEquals("alice", prefs.getUsername());
        assertEquals(7, prefs.getCompanyId());
    }
}
