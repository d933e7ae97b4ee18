/*
 * Wraps one private preferences file with typed reads and writes. One-argument getters fall back
 * to the sentinels "empty", -1 and false, while the other readers use their own defaults. Writers
 * queue changes with apply(), so the disk write happens in the background, whereas deleteKey and
 * clearAll use commit() and finish before returning. A VOD menu response is kept as Gson JSON
 * under one key. Login data such as the encrypted username is read through the Encryption helpers
 * and keys from BraradexCacheKey, and clearLoginData removes a fixed set of those keys while
 * leaving the rest in place.
 */
package com.braradex.braradex.webtv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.models.VodItem;

import java.lang.reflect.Type;

/**
 * Wraps the private "Settings" preferences file. The instance is built when the class loads, so
 * BraradexApplication.get() must already return a context by then.
 */
public class PrefsHelper {
    private static final String TAG = PrefsHelper.class.getSimpleName();
    /**
     * Defaults returned by the one-argument getters when a key is absent. A stored value equal to
     * one of them looks the same as a missing key, so only isSet can tell the two apart.
     */
    static final String EMPTY_STRING_VALUE = "empty";
    static final Integer EMPTY_INTEGER_VALUE = -1;
    static final Boolean EMPTY_BOOLEAN_VALUE = false;
    private static PrefsHelper instance = new PrefsHelper();
    private final String AUTH_KEY = "authKey";
    private final String ENCRYPTION_KEY = "encryptionKey";
    private final String ENCRYPTED_LOCAL_ENCRYPTION_KEY = "localEncryptionKey";
    private final String DEFAULT_ENCRYPTED_LOCAL_ENCRYPTION_KEY = "YOUR_DEFAULT_LOCAL_KEY";
    private final String KEY_SCREEN_SIZE = "screenSize";
    private Context context;

    public PrefsHelper() {
        context = BraradexApplication.get();
    }

    /**
     * The field is filled when the class loads, so this normally returns that instance. The public
     * constructor can still create others, and they all read and write the same file.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. The lookup is repeated on every call rather than kept in
        // a field.
        return context.getSharedPreferences("Settings", 0);
    }

    private SharedPreferences.Editor getSharedPrefsEditor() {
        return getSharedPreferences().edit();
    }

    private boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson builds VodItem objects
     * instead of maps. When nothing is stored the string is null and Gson returns null.
     */
    public ServerResponseObject<VodItem> getVodMenuInformation(){
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ServerResponseObject<VodItem>>() {}.getType();
        ServerResponseObject<VodItem> vodMenuInfo = gson.fromJson(getSharedPreferences().getString("prefs_vod_key", null), type);
        return vodMenuInfo;
    }

    public void setVodInformation(ServerResponseObject<VodItem> vodMenuInfo) {
        Gson gson = new Gson();
        String mJson = gson.toJson(vodMenuInfo);
        getSharedPrefsEditor().putString("prefs_vod_key", mJson).apply();
    }


    /**
     * Builds a string like "username=u;password=p;boxid=b;appid=c;timestamp=t". It then decrypts
     * the value stored under ENCRYPTION_KEY with the text held in ENCRYPTED_LOCAL_ENCRYPTION_KEY
     * and encrypts the string with the result. If ENCRYPTION_KEY is absent or either step throws,
     * an empty string is stored instead.
     */
    private void setAuthKey(String username, String password, String BoxID, String companyID, String timeStamp) {
        String authKey = "";
        if (getSharedPreferences().contains(ENCRYPTION_KEY)) {
            try {
                String a = "username=" + username + ";password=" + password + ";boxid=" + BoxID + ";appid=" + companyID + ";timestamp=" + timeStamp;
                String decryptedLocalEncryptionKey = Encryption.Decrypt(getEncryptionKey(), ENCRYPTED_LOCAL_ENCRYPTION_KEY);
                authKey = Encryption.Encrypt(a, decryptedLocalEncryptionKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        getSharedPrefsEditor().putString(AUTH_KEY, authKey).apply();
    }

    private String getAuthKey()
    {
        return getSharedPreferences().getString(AUTH_KEY, DEFAULT_ENCRYPTED_LOCAL_ENCRYPTION_KEY);
    }

    private String getEncryptionKey()
    {
        return getSharedPreferences().getString(ENCRYPTION_KEY,EMPTY_STRING_VALUE);
    }

    private String getScreenSize()
    {
        return getSharedPreferences().getString(KEY_SCREEN_SIZE,EMPTY_STRING_VALUE);
    }

    public void setScreenSize(String newScreenSizeID)
    {
        getSharedPrefsEditor().putString(KEY_SCREEN_SIZE, newScreenSizeID).apply();
    }

    public String getString(String key)
    {
        return getSharedPreferences().getString(key,EMPTY_STRING_VALUE);
    }

    public String getString(String key, String default_value)
    {
        return getSharedPreferences().getString(key,default_value);
    }

    public int getInt(String key) {
        return getSharedPreferences().getInt(key, EMPTY_INTEGER_VALUE);
    }

    public int getInt(String key, int defVal) {
        return getSharedPreferences().getInt(key, defVal);
    }

    public boolean getBoolean(String key)
    {
        return getSharedPreferences().getBoolean(key,EMPTY_BOOLEAN_VALUE);
    }

    public boolean getBoolean(String key, boolean defVal)
    {
        return getSharedPreferences().getBoolean(key, defVal);
    }

    public boolean isSet(String key)
    {
        return getSharedPreferences().contains(key);
    }

    public void setValue(String key, boolean value)
    {
        getSharedPrefsEditor().putBoolean(key,value).apply();
    }

    public void setValue(String key, float value)
    {
        getSharedPrefsEditor().putFloat(key,value).apply();
    }

    public void setValue(String key, int value)
    {
        getSharedPrefsEditor().putInt(key,value).apply();
    }

    public void setValue(String key, String value)
    {
        getSharedPrefsEditor().putString(key,value).apply();
    }

    public void setValue(String key, Long value)
    {
        getSharedPrefsEditor().putLong(key,value).apply();
    }


    /**
     * Writes only when the key exists, and commits synchronously so the removal is on disk before
     * the method returns.
     */
    public void deleteKey(String key)
    {
        if(getSharedPreferences().contains(key))
        {
            getSharedPrefsEditor().remove(key).commit();
        }
    }


    public String getBoxID(){
        // Unlike getString(key), a missing box ID comes back as an empty string, not the "empty"
        // sentinel.
        return getSharedPreferences().getString(BraradexCacheKey.BOXID,"");
    }

    public void setCompanyId(int companyId){
        getSharedPrefsEditor().putInt(BraradexCacheKey.COMPANY_ID, companyId).apply();
    }

    public int getCompanyId(){
        // With no stored company ID this returns 1.
        return getSharedPreferences().getInt(BraradexCacheKey.COMPANY_ID, 1);

    }

    public String getUsername()
    {
        // Stays null when decryption throws. When either entry is missing, Decrypt receives empty
        // strings.
        String usr = null;
        try {
            usr =  Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED,""),
                    PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usr;
    }

    /**
     * Removes every entry, including the stored VOD JSON, and commits before returning.
     */
    public void clearAll()
    {
        getSharedPrefsEditor().clear().commit();

    }

    /**
     * Each deleteKey is a separate commit. Entries not listed here, such as the encrypted
     * username, box ID and company ID, survive.
     */
    public void clearLoginData() {
        deleteKey(BraradexCacheKey.PASSWORD_ENCRYPTED);
        deleteKey(BraradexCacheKey.DATAVERSION);
        deleteKey(BraradexCacheKey.DOWNLOADED);
        deleteKey(BraradexCacheKey.LAST_CATCHUP_CHANNEL_VIEWED);
        deleteKey(BraradexCacheKey.LAST_CHANNEL_VIEWED);
        deleteKey(BraradexCacheKey.ADULT_CHANNEL);
        deleteKey(BraradexCacheKey.ADULT_MOVIE);
        deleteKey(BraradexCacheKey.LAST_CHANNEL_LOG);
        deleteKey(BraradexCacheKey.PLAYING_CHANNEL);
        deleteKey(BraradexCacheKey.SUBSCRIPTION_VERSION);
        deleteKey(BraradexCacheKey.LAST_UPDATE_DATE_OF_SUBSCRIPTION);
        deleteKey(BraradexCacheKey.ENCRYPTION_KEY);
    }

}
