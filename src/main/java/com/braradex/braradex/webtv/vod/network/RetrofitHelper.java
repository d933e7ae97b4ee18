/*
 * Builds the Retrofit API client the app uses to call its backend. Each apiService call makes a
 * new Retrofit over a new OkHttpClient, with a Gson converter that reads collections strictly and
 * callbacks posted to the main thread. Application interceptors add identification headers: an
 * encrypted Authorization value built per URL, plus URL-encoded device parameters. A network
 * interceptor rewrites response caching to max-age MAX_AGE, and when the device is offline,
 * requests may use cached copies up to seven days stale from a 20 MiB disk cache. Static fields
 * keep a lazily created helper and service.
 */
package com.braradex.braradex.webtv.vod.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.TimezoneUtil;
import com.braradex.braradex.webtv.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the cache and SSL factory per instance, while the service and Retrofit holders are static
 * and shared by all instances.
 */
public class RetrofitHelper {
    private static final String TAG = "RetrofitHelper";
    /**
     * Created on the first get() call; getApiServiceInstance does not use it and builds its
     * service from a separate helper.
     */
    private static RetrofitHelper retrofitHelperInstance;
    /**
     * Built once with addHttpParams true, so its "auth" header string is computed when the client
     * is built and does not follow later credential changes.
     */
    private static ApiService apiServiceInstance;
    /**
     * Host that addCertificarePinner binds to the pin list below.
     */
    public static String tiboDomain = "apps.provider.example";
    /**
     * Overwritten by every retrofit() call on any helper, so it holds the most recently built
     * Retrofit.
     */
    public static Retrofit retrofitInstance;
    /**
     * Stays null until getOkHttpClient has run on this instance.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Public-key hashes in OkHttp's "sha256/" form; a connection passes the pinner when any one of
     * them matches a key in the server's chain.
     */
    public static final String[] tiboPins = {"sha256/wCTUgdkZwXDVWp8QoCdhErxir3Mg+hevhJC071cm1BU=",
            "sha256/amMeV6gb9QNx0Zf7FtJ19Wa/t2B7KpCF/1n2Js3UuSU=",
            "sha256/K87oWBWM9UZfyddvDfoxL+8lpNyoUB2ptGtn0fv6G2Q="};

    // Collections are always read strictly, regardless of the reader's lenient setting
    private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        // Returns an adapter only for Collection types and lets Gson pick normal adapters for
        // everything else.
        @Override
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {

            // Returning null tells Gson this factory does not handle the type, so lookup moves on
            // to the next factory.
            if (!Collection.class.isAssignableFrom(type.getRawType())) {
                return null;
            }

            // getDelegateAdapter skips this factory, which gives the adapter Gson would otherwise
            // use and avoids this factory wrapping itself forever.
            final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);

            return new TypeAdapter<T>() {

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Serialization is left unchanged; only reading is made strict.
                    delegateAdapter.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The caller's setting is saved so strictness applies only while this
                    // collection is read.
                    boolean shouldBeLenientBackup = in.isLenient();
                    try {
                        in.setLenient(false);
                        return delegateAdapter.read(in);
                    } finally {
                        // Restoring in finally keeps the caller's mode even when the strict read
                        // throws on malformed input.
                        in.setLenient(shouldBeLenientBackup);
                    }
                }
            };
        }
    }).create();

    /**
     * The throwaway helper goes through apiService(), so the cached service always sends the full
     * token headers.
     */
    public static ApiService getApiServiceInstance() {
        if (apiServiceInstance == null) {
            apiServiceInstance = new RetrofitHelper().apiService();
        }
        return apiServiceInstance;
    }

    /**
     * The shared helper still builds a fresh Retrofit and OkHttpClient each time one of its
     * apiService methods is called.
     */
    public static RetrofitHelper get() {
        if (retrofitHelperInstance == null) {
            retrofitHelperInstance = new RetrofitHelper();
        }
        return retrofitHelperInstance;
    }

    /**
     * MAX_AGE is read by onlineInterceptor when each response arrives, so resetting it here makes
     * responses from this helper's clients cacheable with max-age=0.
     */
    public ApiService apiService() {
        MAX_AGE = 0;
        return retrofit(true).create(ApiService.class);
    }

    /**
     * With addHttpParams false the client uses RequestTokenInterceptorHeaders, which sends
     * company_id and User-Agent but no Authorization.
     */
    public ApiService apiService(boolean addHttpParams) {
        MAX_AGE = 0;
        return retrofit(addHttpParams).create(ApiService.class);
    }

    public ApiService apiService(int cacheTime) {
        MAX_AGE = 0;
        return retrofit(true).create(ApiService.class);
    }


    /**
     * Each call builds a new client, so interceptor choice, TLS setup and parameter snapshot
     * belong to that Retrofit alone.
     */
    private Retrofit retrofit(boolean addHttpParams) {
        retrofitInstance = new Retrofit.Builder()
                .baseUrl(Server.AppHost)
                .client(getOkHttpClient(addHttpParams))
                .addConverterFactory(GsonConverterFactory.create(gson))
                // The main thread, as Retrofit's Android default, also where the platform is not Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Replaces whatever Retrofit the static field held before.
        return retrofitInstance;
    }

    /**
     * Runs during construction, so Utils.getContext() must be ready before any helper is created;
     * all clients built by one helper share this cache.
     */
    private Cache cache = new Cache(Utils.getContext().getCacheDir(), 20 * 1024 * 1024); // 20 MiB

    /**
     * Assembles the client: cipher suites, interceptors in a fixed order, two-minute timeouts, and
     * a socket factory that depends on the device.
     */
    private OkHttpClient getOkHttpClient(boolean addHttpParams) {
        TLSSocketFactory tlsSocketFactory = null;

        try {
            // If this fails, only the stack trace is printed and the client keeps OkHttp's default
            // factory unless the block below replaces it.
            tlsSocketFactory = new TLSSocketFactory();
        } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Starts from MODERN_TLS suites and adds two ECDHE-ECDSA CBC suites so servers offering
        // only those can still connect.
        List<CipherSuite> specs = new ArrayList<>();
        specs.addAll(ConnectionSpec.MODERN_TLS.cipherSuites());
        specs.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA);
        specs.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA);

        // Building from MODERN_TLS keeps its TLS versions and replaces only the suite list.
        ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(specs.toArray(new CipherSuite[0]))
                .build();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // At NONE the logging interceptor passes requests through without writing anything.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);


        Interceptor interceptor;
        if (addHttpParams) {
            // getHttpParams runs once here, so the encoded parameters are fixed for the client's
            // lifetime.
            interceptor = new RequestTokenInterceptor(getHttpParams());
        } else {
            // addHttpParams is false on this branch, so the interceptor takes its company_id path.
            interceptor = new RequestTokenInterceptorHeaders(addHttpParams);
        }

        // Application interceptors run in the order added, logging then tokens then offline
        // handling, while the network interceptor sees only requests that reach the network, so
        // its header rewrite shapes what the cache stores; CLEARTEXT also permits plain http URLs.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(onlineInterceptor)
                .addInterceptor(interceptor)
                .addInterceptor(offlineInterceptor())
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));


        // requireNonNull throws if the TLS factory has no trust manager; this factory may still be
        // replaced below.
        if (tlsSocketFactory != null)
            builder.sslSocketFactory(tlsSocketFactory, Objects.requireNonNull(tlsSocketFactory.getTrustManager()));

        X509TrustManager x509TrustManager = null;
        // Use the platform's default trust manager to validate certificate chains
        try {
            // Passing a null KeyStore makes the factory use the system's default trust store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first X509TrustManager the platform offers.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            // Thrown inside the try, so the catch below rewraps it and client building fails.
            if (x509TrustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            TrustManager[] trustManagers = new TrustManager[]{x509TrustManager};

            SSLContext sslContext = null;

            sslContext = SSLContext.getInstance("TLS");

            // Null key managers mean no client certificate is presented; only server chains are
            // checked.
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with the default trust manager
            sslSocketFactory = sslContext.getSocketFactory();

            // Only when both checks hold does this default-trust factory replace the
            // TLSSocketFactory; otherwise it is just kept for getSSLSocketFactory.
            if (Utils.isClient(Client.TIBO) && Utils.isBox()) {
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            }

        } catch (Exception e) {
            // Any failure in this block propagates out of apiService as an unchecked exception.
            throw new RuntimeException(e);
        }


        return builder.build();
    }

    /**
     * Returns null until this instance has built a client.
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /**
     * The parameter map's toString form, such as "{a=b, c=d}" in unspecified key order, is
     * URL-encoded, so "{a=b}" becomes "%7Ba%3Db%7D" and spaces become "+".
     */
    public String getHttpParams() {
        String formData = "";
        try {
            formData = URLEncoder.encode(httpRequestParameters(Utils.getAuth(Utils.getUsername(), Utils.getPassword())).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the empty string is returned and sent as the header value.
            e.printStackTrace();
        }

        return formData;
    }

    /**
     * A fresh map is built from current globals on each call; ntype is "1" on Wi-Fi and "2"
     * otherwise, language is a three-letter ISO code such as "eng", and api_version is the SDK
     * number as text.
     */
    public HashMap<String, String> httpRequestParameters(String auth) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(BraradexCacheKey.COMPANY_ID, String.valueOf(Global.COMPANY_ID));
        parameters.put("auth", auth);
        parameters.put("appid", Utils.AppID);
        parameters.put("appversion", Global.getPackageInfo().versionName);
        parameters.put("api_version", Build.VERSION.SDK_INT + "");
        parameters.put("language", Locale.getDefault().getISO3Language());
        parameters.put("ntype", (Utils.hasWifi()) ? "1" : "2");
        parameters.put("os", Global.operating_system);
        parameters.put("screensize", Global.screensize);
        parameters.put("devicebrand", Global.devicebrand);
        parameters.put("firmwareversion", Global.firmware_version);
        parameters.put("hdmi", String.valueOf(Global.hdmi));
        parameters.put("device_timezone", String.valueOf(TimezoneUtil.getTimezone()));
        parameters.put("app_name", Global.applicationName);

        return parameters;
    }

    /**
     * Inner class because it calls the helper's getAuthorization for every request.
     */
    public class RequestTokenInterceptor implements Interceptor {
        String httpParams;

        RequestTokenInterceptor(String httpParams) {
            this.httpParams = httpParams;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // addHeader appends, so a request that already carries these names ends up with two
            // values.
            Request.Builder requestBuilder = chain.request().newBuilder()
                    .addHeader("company_id", String.valueOf(Global.COMPANY_ID))
                    .addHeader("User-Agent", Utils.getUserAgent());

            // Substring match on the full URL: the company list endpoint goes out without
            // Authorization or auth, and any other URL containing that text is treated the same.
            if (!chain.request().url().toString().contains("apiv2/credentials/company_list")) {
                // Built per request from the full URL and the current time, so no two requests
                // share a value.
                requestBuilder.addHeader("Authorization", getAuthorization(chain.request().url().toString()));
                requestBuilder.addHeader("auth", httpParams);
            }

            // The settings endpoint alone also gets the SDK level and app version as headers, read
            // from Global.package_info directly.
            if (chain.request().url().toString().contains("apiv2/settings/settings")) {
                requestBuilder.addHeader("api_version", String.valueOf(Build.VERSION.SDK_INT));
                requestBuilder.addHeader("appversion", Global.package_info.versionName);
            }

            return chain.proceed(requestBuilder.build());
        }
    }


    /**
     * With enableHeaders true, "auth" is recomputed from getHttpParams on each request;
     * getOkHttpClient constructs it with false, giving the company_id branch.
     */
    public class RequestTokenInterceptorHeaders implements Interceptor {
        boolean enableHeaders;

        RequestTokenInterceptorHeaders(boolean enableHeaders) {
            this.enableHeaders = enableHeaders;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(getBuilder(chain).build());
        }

        private Request.Builder getBuilder(Chain chain) {
            Request.Builder builder;
            if (enableHeaders) {
                builder = chain.request().newBuilder()
                        .addHeader("auth", getHttpParams())
                        .addHeader("User-Agent", Utils.getUserAgent());
            } else {
                builder = chain.request().newBuilder()
                        .addHeader("company_id", String.valueOf(Global.COMPANY_ID))
                        .addHeader("User-Agent", Utils.getUserAgent());
            }
            return builder;
        }
    }


    /**
     * Packs credentials, app and device identity, a millisecond timestamp and the request URL into
     * JSON, encrypts it with the application's key, and returns "" if any step throws.
     */
    public String getAuthorization(String apiUrl) {
        String authorization = "";
        // Device id from preferences; an empty string is sent when none has been stored.
        String uuid = PrefsHelper.getInstance().getString(BraradexCacheKey.BOXID, "");

        JSONObject objValue = new JSONObject();
        try {
            objValue.put(BraradexCacheKey.AuthKeys.KEY_USERNAME, Utils.getUsername());
            objValue.put(BraradexCacheKey.AuthKeys.KEY_PASSWORD, Utils.getPassword());
            objValue.put(BraradexCacheKey.AuthKeys.KEY_APP_ID, Utils.AppID);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_APP_BUNDLE, Global.getPackageInfo().applicationInfo.packageName);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_APP_NAME, Global.applicationName);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_APP_VERSION, Global.getPackageInfo().versionName);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_API_VERSION, Build.VERSION.SDK_INT);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_COMPANY_ID, Global.COMPANY_ID);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_DEVICE_ID, uuid);
            objValue.put(BraradexCacheKey.AuthKeys.KEY_TIMESTAMP, System.currentTimeMillis());
            // Literal backslashes are stripped, so "a\b" is sent as "ab".
            objValue.put(BraradexCacheKey.AuthKeys.KEY_API_URL, apiUrl.replace("\\", ""));

            String key = BraradexApplication.get().getBean();
            String data = objValue.toString();
            // Base64 breaks lines every 76 characters; a header value may not hold line breaks.
            authorization = Encryption.encrypt(data, key).replace("\n", "");
        } catch (Exception e) {
            // The request still proceeds, carrying an empty Authorization header.
            e.printStackTrace();
        }


        return authorization;
    }

    /**
     * Endpoint paths resolved against Server.AppHost; under Retrofit's URL rules a leading "/"
     * resolves from the host root and drops any path in the base URL, while the others append to
     * it.
     */
    public class BraradexApi {
        public final static String LOGIN = "apiv2/credentials/login";
        public final static String LOGIN_ACCOUNT_KIT = "apiv2/credentials/login_account_kit";
        /**
         * Same path as LOGIN.
         */
        final static String IS_USER_AUTHORIZED = "apiv2/credentials/login";
        final static String LOGOUT = "/apiv2/credentials/logout";
        final static String LOGOUT_OTHER_USERS = "apiv2/credentials/logout_user";
        final static String LOGIN_HOTEL = "apiv2/credentials/login_device_mac";
        /**
         * Must keep the text RequestTokenInterceptor matches, or login requests for the company
         * list start carrying Authorization headers.
         */
        final static String LOGIN_COMPANY_LIST = "apiv2/credentials/company_list";
        final static String LOGOUT_USER = "apiv2/credentials/logout";
        final static String PROGRAM_INFO = "/apiv2/channels/program_info";
        final static String SCHEDULE_PROGRAM = "/apiv2/channels/schedule";
        final static String CHANNEL_CATEGORIES = "/apiv2/channels/genre";
        final static String CUSTOMER_CHANNEL_CATEGORIES = "/apiv2/customer_app/genre";
        final static String FAVORITE_CHANNEL = "/apiv2/channels/favorites";
        final static String COMMAND_RESPONSE = "/apiv2/command/response";
        /**
         * RequestTokenInterceptor matches this text to add its extra version headers.
         */
        final static String DASHBOARD_GET_SETTINGS = "apiv2/settings/settings";
        final static String ACCOUNT_GET_SETTINGS = "apiv2/customer_app/settings";
        final static String ACCOUNT_SET_SETTINGS = "apiv2/customer_app/update_user_settings";
        final static String DASHBOARD_MENU_LIST = "apiv2/main/device_menu";
        final static String VOD_MENU = "apiv3/vod/vod_menu";
        public final static String VOD_TV_SHOWS = "apiv3/tv_show/tv_show_list";
        /**
         * Brace segments are filled by Retrofit path parameters with matching names.
         */
        final static String VOD_TV_SHOW_DETAILS = "apiv3/tv_show/tv_show_details/{tv_show_id}";
        final static String VOD_TV_SHOW_EPISODES = "apiv3/tv_show/episode_list/{tv_show_id}/{season_number}";
        final static String RELATED_TV_SHOWS = "apiv3/tv_show/related_shows/{tv_show_id}";
        final static String VOD_TV_SHOW_EPISODE_DETAIL = "apiv3/tv_show/episode_details/{episode_id}";
        final static String VOD_DETAILS = "apiv3/vod/vod_details/{vod_id}";
        final static String VOD_RECOMMENDATIONS = "apiv3/vod/vod_details/{vod_id}/recommendations";
        final static String VOD_SIMILAR = "apiv3/vod/vod_details/{vod_id}/similar";
        final static String THUMB_REACTION = "apiv3/vod/reaction/{vod_id}/{reaction}";
        final static String RELATED_MOVIES = "apiv3/vod/vod_related/{vod_id}";
        final static String VOD_CATEGORIES = "/apiv2/vod/categories";
        public final static String VOD_LIST = "apiv3/vod/vod_list";
        public final static String SIGN_UP = "/apiv2/sites_web/registration";
        public final static String SIGN_UP_YESNET = "/apiv2/sites_web/yesnet/registration";
        final static String UPGRADE = "/apiv2/settings/upgrade";
        final static String FORGOT_PASSWORD = "/apiv2/password/forgot";
        final static String MAIN_HTML_CONTENT = "/api/htmlContentApp/1";
        final static String WELCOME_MSG = "apiv2/welcomeMessage";
        final static String TOTAL_HITS = "/apiv2/vod/totalhits";
        final static String DEVICE_MENU = "/apiv2/main/device_menu";
        final static String CHANGE_USER_PASSWORD = "apiv2/customer_app/change_password";
        final static String DELETE_CHANNEL = "/apiv2/customer_app/delete_channel";
        final static String SEND_FIREBASE_TOKEN = "apiv2/network/gcm";
        final static String ADD_CHANNEL = "/apiv2/customer_app/add_channel";
        final static String CUSTOMER_CHANNEL_LIST = "/apiv2/customer_app/channel_list";
        final static String VOD_RANDOM_MOVIE = "/apiv3/vod/get_random_movie";
        final static String VOD_SUBTITLES = "/apiv2/vod/subtitles";
        final static String CATCHUP_STREAM_DATA = "apiv2/channels/catchup_stream";
        final static String ACCOUNT_CHANGE_PASSWORD = "apiv2/customer_app/change_password";
        final static String ACCOUNT_GET_PURCHASES = "apiv2/customer_app/salereport";
        final static String ACCOUNT_GET_SUBSCRIPTION = "apiv2/customer_app/subscription";
        final static String ACCOUNT_GET_USER_DATA = "apiv2/customer_app/user_data";
        final static String ACCOUNT_SET_USER_DATA = "apiv2/customer_app/update_user_data";
        final static String ACCOUNT_GET_CHANNEL_LIST = "customer_app/genre";
        final static String ACCOUNT_EDIT_CHANNEL = "apiv2/customer_app/edit_channel";
        final static String ACCOUNT_RESET_PIN = "apiv2/customer_app/reset_pin";
        final static String ACCOUNT_KIT_CALLBACK = "/apiv2/account-kit/callback/";
        final static String GET_CHANNEL_LIST = "/apiv2/channels/list";
        final static String GET_TIMEZONE = "apiv2/geoip/mytimezone";
        final static String GET_ASSETS_LIST = "apiv3/assets/assets_list";
        final static String GET_ASSET_DETAIL = "apiv3/assets/asset_details/{asset_id}";
        final static String GET_ASSETS_MENU = "apiv3/assets/assets_menu";
        final static String GET_BOOKING_INFO = "apiv3/hospitality/customerbooking/{companyid}/{roomnumber}";
        final static String GET_CUSTOMER_INFO = "apiv3/hospitality/hotelinfo";
        final static String GET_HOTEL_INFO = "apiv3/hospitality/hotelinfo/{companyid}";
        final static String GET_CUSTOMER_ORDERS = "apiv3/hospitality/customerorders/{companyid}/{roomnumber}";
        final static String GET_HOTEL_DASHBOARD = "apiv3/homepage/{companyid}";
        final static String POST_GUEST_CHECKOUT = "apiv3/hospitality/customercheckout/{companyid}/{roomnumber}";
        final static String AUTH_GET_SMS = "/apiv2/sites_web/yesnet/send_message";
        final static String AUTH_SMS_VERIFICATION = "apiv2/sites_web/yesnet/confirmNewAccountToken";
        final static String QR_CODE_API = "/apiv2/qrcode";
        final static String GET_WEATHER_DATA = "apiv3/weather/{ip}";
        final static String CHANNEL_OSD = "apiv2/channels/osd";
        final static String EVENTS_EVENT = "/apiv2/events/event";
        final static String EVENTS_TIMING = "/apiv2/events/timing";
        final static String EVENTS_SCREEN = "/apiv2/events/screen";
        final static String GET_CHANNELS_EPG = "apiv2/channels/epgdata";
        final static String DB_TEST = "/apiv2/network/dbtest";
        final static String CHANNEL_INFO = "apiv2/channels/event";
        final static String GET_PAYMENT_COMBO_LIST = "/apiv2/combos/list";
        public final static String GET_PAYMENT_WEBVIEW = "/apiv2/payments/paypal";
        final static String SET_VOUCHER = "/apiv2/voucher/activate";
        final static String GET_PALLYCON_TOKEN = "apiv2/pallycon/TokenIssue";
    }

    /**
     * Connections to tiboDomain then fail unless the server's chain contains a key matching one of
     * tiboPins.
     */
    private void addCertificarePinner(OkHttpClient.Builder client) {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(tiboDomain, tiboPins)
                .build();
        client.certificatePinner(certificatePinner);
    }


    /**
     * The id is inserted as given with no URL encoding, so callers pass a URL-safe value; for id
     * "abc" the result is AppHost + "/apiv2/htmlContent/remotedeviceloginform?googleid=abc&url=" +
     * AppHost.
     */
    public String getQRCodeData(String id){
        String url = Server.AppHost + "/apiv2/htmlContent/remotedeviceloginform?googleid=" + id + "&url=" + Server.AppHost;
        return url;
    }

    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";
    public static final String USER_AGENT = "User-Agent";
    /**
     * Read when each network response arrives, not when the client is built; every apiService
     * overload sets it to 0.
     */
    private int MAX_AGE = 0;

    /**
     * Replaces the server's caching headers on each network response, so the stored copy is stale
     * at once (max-age=0) and reused online only after revalidation.
     */
    private Interceptor onlineInterceptor = chain -> {
        Response originalResponse = chain.proceed(chain.request());
        Log.i(TAG, "network interceptor: called.");

        return originalResponse.newBuilder()
                .header(HEADER_CACHE_CONTROL, "public, max-age=" + MAX_AGE)
                .removeHeader(HEADER_PRAGMA)
                .build();
    };

    /**
     * Static and stateless; connectivity is checked again on each request.
     */
    private static Interceptor offlineInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                if (!Utils.isOnline()) {
                    Log.i(TAG, "offline interceptor: called.");
                    // Offline cache available for 7 days
                    CacheControl tempCacheControl = new CacheControl.Builder()
                            .maxStale(7, TimeUnit.DAYS)
                            .build();

                    request = request.newBuilder()
                            .removeHeader(HEADER_PRAGMA)
                            .removeHeader(HEADER_CACHE_CONTROL)
                            .cacheControl(tempCacheControl)
                            .build();
                }

                return chain.proceed(request);
            }
        };
    }
}
