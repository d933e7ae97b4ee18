/*
 * Static helpers for network work: caching remote files in the app's files directory, building the
 * common parameter map with an auth string for server requests, and an upgrade flow.
 * getUpgradeDetails asks the server for upgrade details through Retrofit and passes the first
 * entry's location to downloadApk. downloadApk fetches the bytes through a Volley request queue,
 * writes them to external storage and launches the package installer. httpRequestParameters reads
 * credentials and keys from the shared preferences helper on every call, so it always reflects the
 * values currently stored.
 */
package com.braradex.braradex.webtv.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Request;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.database.objects.CatchUpObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.CountryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.LoginObject;
import com.braradex.braradex.webtv.database.objects.LogoutOject;
import com.braradex.braradex.webtv.database.objects.ScheduleEpgInfo;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.SystemUpgradeObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests made to the server.
 */


public class MakeWebRequests {
    static ServerResponseObject<LoginObject> json = new ServerResponseObject<LoginObject>();
    static ServerResponseObject<LogoutOject> logoutJson = new ServerResponseObject<>();
    static ServerResponseObject<CountryObject> portalJson = new ServerResponseObject<>();
    static ServerResponseObject<String> googleAppIdJson = new ServerResponseObject<>();
    static ServerResponseObject<TVChannelObject> channelJson = new ServerResponseObject<>();
    static ServerResponseObject<ChannelCategoryObject> genreJson = new ServerResponseObject<>();
    static ServerResponseObject<EpgObject> epgJson = new ServerResponseObject<>();
    static ServerResponseObject<String> favoriteChannelJson = new ServerResponseObject<>();
    static ServerResponseObject<ScheduleEpgInfo> programInfoJson = new ServerResponseObject<>();
    static ServerResponseObject<CatchUpObject> catchupEpgJson = new ServerResponseObject<>();
    private static int sub_number;
    private static Context mContext;
    /**
     * 2 * 1024 * 1024 = 2097152 bytes.
     */
    private static final int CACHE_SIZE_BYTES = 2 * 1024 * 1024;


    /**
     * Downloads the file into the app's files directory unless it is already there.
     */
    public static void getPermanentFile(String cload_ulr, boolean isLandscape, Context context) {
        // Spaces are percent-encoded and the file name keeps the encoding, so ".../my file.png" is
        // saved and checked as "my%20file.png".
        cload_ulr = cload_ulr.replace(" ", "%20");
        // Takes everything after the last '/', so a URL ending in '/' gives an empty name and any
        // query string stays part of the name.
        String fileName = cload_ulr.substring(cload_ulr.lastIndexOf('/') + 1);
        File file = new File(context.getFilesDir().getAbsolutePath(), fileName);
        // The existence check is the only cache test: a file with the same name is never
        // downloaded again, even if the remote content changed.
        if (file.exists()) {
            return;
        } else {

            // Runs asynchronously; the progress, completion and error callbacks are empty, so
            // callers get no signal of success or failure.
            AndroidNetworking.download(cload_ulr, context.getFilesDir().getAbsolutePath(), fileName)
                    .setTag("downloadImageFromUrl")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(ANError error) {
                        }
                    });
        }
    }

    public static void getPermanentFile1(String cload_ulr, boolean isLandscape, Context context) {
        cload_ulr = cload_ulr.replace(" ", "%20");
        String fileName = cload_ulr.substring(cload_ulr.lastIndexOf('/') + 1);
        File file = new File(context.getFilesDir().getAbsolutePath(), fileName);

        // Unlike getPermanentFile, this always downloads without an existence check, and uses
        // executeForDownload, which blocks the calling thread until the download ends.
        AndroidNetworking.download(cload_ulr, context.getFilesDir().getAbsolutePath(), fileName)
                .setTag("downloadImageFromUrl")
                .setPriority(Priority.HIGH)
                .setMaxAgeCacheControl(1, TimeUnit.DAYS)
                .build()
                .executeForDownload();
    }

    /**
     * Builds the common parameters, including the auth string, sent with HTTP requests.
     */
    public static HashMap<String, String> httpRequestParameters(Long... timeStampOverride) {
        // Callers may pass one timestamp to replace the current time; any extra values are
        // ignored.
        long timestamp = System.currentTimeMillis();
        // The null check covers an explicitly passed null array as well as an empty one.
        if (timeStampOverride != null && timeStampOverride.length != 0) {
            timestamp = timeStampOverride[0];
        }

        HashMap<String, String> parameters = new HashMap<>();
        try {
            String versionName = "";
            try {
                // If package info is unavailable, the NullPointerException is caught and the
                // version is sent as an empty string.
                versionName = Global.getPackageInfo().versionName;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            String encrypted_username = "";
            String encrypted_password = "";
            // Stored credentials are decrypted with the local key, so despite their names these
            // variables hold the decrypted values; each stays empty when nothing is stored.
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)) {
                encrypted_password = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            }
            if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)) {
                encrypted_username = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, ""), PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
            }

            String auth;
            // The auth string has the form
            // "username=u;password=p;boxid=b;appid=a;timestamp=t;mac_address=m". Without a stored
            // encryption key it is sent as is. With one, the key is first decrypted with the local
            // key and then used to encrypt the whole string.
            if (!PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
                auth = "username=" + encrypted_username + ";password=" + encrypted_password + ";boxid=" + PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "") + ";appid=" + Utils.AppID
                        + ";timestamp=" + timestamp + ";mac_address=" + Utils.getMacAddress();
            } else {
                try {
                    String key = PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTION_KEY, "");
                    key = Encryption.Decrypt(key, PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
                    auth = Encryption.Encrypt("username=" + encrypted_username + ";password=" + encrypted_password + ";boxid=" + PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "") + ";appid=" + Utils.AppID + ";timestamp=" + timestamp
                            + ";mac_address=" + Utils.getMacAddress(), key);
                } catch (Exception e) {
                    // fall back to the plain auth string when encryption fails
                    auth = "username=" + encrypted_username + ";password=" + encrypted_password + ";boxid=" + PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "") + ";appid=" + Utils.AppID + ";timestamp=" + timestamp
                            + ";mac_address=" + Utils.getMacAddress();
                    e.printStackTrace();
                }
            }

            // Every put sits inside the outer try, so an exception from one of these calls leaves
            // the map partly filled, and it is still returned.
            parameters.put(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID));
            parameters.put("auth", auth);
            parameters.put("macaddress", Utils.getMacAddress());
            parameters.put("appid", Utils.AppID);
            parameters.put("appversion", versionName);
            // The SDK level is sent as a string, e.g. "30".
            parameters.put("api_version", "" + Build.VERSION.SDK_INT);
            // Sends a three-letter ISO 639-2 code, e.g. "eng" for an English locale.
            parameters.put("language", Locale.getDefault().getISO3Language());
            parameters.put("ntype", Utils.getNetType());
            parameters.put("os", Global.operating_system);
            parameters.put("screensize", Global.screensize);
            parameters.put("devicebrand", Global.devicebrand);
            parameters.put("firmwareversion", Global.firmware_version);
            parameters.put("hdmi", String.valueOf(Global.hdmi));
            parameters.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
            parameters.put("app_name", Global.applicationName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameters;
    }

    public static void downloadApk(Context context, String urlToDownload, String apkName) {


        // Prefers the Download folder on external storage and falls back to the storage root when
        // that folder is not a directory.
        File fallbackLocation = new File(Environment.getExternalStorageDirectory() + "/Download");
        String location;
        if (fallbackLocation.isDirectory()) {
            location = fallbackLocation.getPath();
        } else {
            location = Environment.getExternalStorageDirectory() + "";
        }

        // The whole APK arrives as one byte array held in memory before it is written.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, urlToDownload,
                //Create successful response handler that writes the response (byte[]) to a file with the given filename.
                response -> {
                    // A null body writes nothing and shows no message.
                    if (null != response) {
                        try {
                            //write the byte[] to a file
                            FileOutputStream output = new FileOutputStream(location + "/" + apkName);
                            output.write(response); //write the byte[] to file
                            output.close();
                            Toast.makeText(context, "Download complete.", Toast.LENGTH_LONG).show();

                            // The install starts only after the write has finished without an
                            // exception.
                            installApk(context, location + "/" + apkName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                //handle errors that occured
                error -> error.printStackTrace(), null);

        //add the request object to a RequestQueue
        RequestQueueSingleton.getInstance().addToRequestQueue(request);
    }

    private static void installApk(Context context, String location) {
        // setDataAndType below replaces this package-name URI, so only the file URI and the APK
        // MIME type reach the installer.
        Uri packageURI = Uri.parse(context.getPackageName());
        Intent installIntent = new Intent(Intent.ACTION_VIEW, packageURI);
        installIntent.setDataAndType(Uri.fromFile(new File(location)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the given context may not be an Activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }


    public static void getUpgradeDetails(Context context) {


        RetrofitHelper retrofitHelper = new RetrofitHelper();

        Call<ServerResponseObject<SystemUpgradeObject>> call = retrofitHelper.apiService(0).getUpgrade();
        call.enqueue(new Callback<ServerResponseObject<SystemUpgradeObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<SystemUpgradeObject>> call, Response<ServerResponseObject<SystemUpgradeObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first upgrade entry is used and saved under a fixed file name; an
                    // empty list does nothing.
                    if (response.body().response_object.size() != 0) {
                        downloadApk(context, response.body().response_object.get(0).location, "magoUpdate.apk");
                        return;
                    }
                } else {
                    // Logged for an unsuccessful status as well as for a successful response with
                    // no body.
                    log.e("Not successful");
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<SystemUpgradeObject>> call, Throwable t) {
                // Network failures are only printed.
                t.printStackTrace();
            }
        });
    }
}
