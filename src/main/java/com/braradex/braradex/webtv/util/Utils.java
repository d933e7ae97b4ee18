/*
 * Static helpers shared across the app, grouped around device, account and display concerns.
 * initUtil must run before any of the static SimpleDateFormat fields are used, since they stay
 * null until then. getAuth builds a semicolon-separated credential string from decrypted
 * preference values, the Android ID, the MAC address and the AppID field. AppID is written only by
 * getAppID, which isBox, isMobile and isSmartTv call, so AppID is empty in that string until one
 * of those has run. Device-type checks combine the AppID result with isClient, which answers true
 * only for KOTT; the static context is filled lazily by getContext.
 */
package com.braradex.braradex.webtv.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.framework.utilityframe.log.log;
import com.framework.utilityframe.utility.utility;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.database.objects.ServerObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.CurrentPlayer;
import com.braradex.braradex.webtv.models.PaletteColors;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

public class Utils
{
	public static final int VIRTUAL_REMOTE_EPG_KEYCODE = 1235;
	public static final int VIRTUAL_REMOTE_SLEEP_KEYCODE = 1234;
	public static final int ALL_CATEGORIES = 0;
	public static final int FAVORITE_CATEGORY_ID = 666;
	public static String CLIENT_PHOTO = "CLIENT_PHOTO";
	public static String CLIENT_MESSAGE = "CLIENT_MESSAGE";
	public static String APP = "app";
	public static String AppID = "";
	public static String MAIL_TITLE = "title";
	public static String MAIL_DESCRIPTION = "description";
	public static String PASSWORD_DIALOG_TITLE = "password_dialog_title";
	public static String AD_PICTURE = "picture";
	public static String AD_VIDEO_ID = "videoid";
	public static String AD_DURATION = "duration";
	public static String DELETE_DATA = "DELETE_DATA";
	public static String DELETE_SHP = "DELETE_SHP";
	public static String IS_MENU_LANGUAGE = "menu_change_language";

	/**
	 * Codes compared against server replies; 304 matches the HTTP Not Modified status.
	 */
	public static int RESPONSE_CODE_LOGOUT = 703;
	public static int RESPONSE_CODE_NOT_MODIFIED = 304;
	public static String RESPONSE_ERROR = "Error";
	public static String RESPONSE_NULL = "null";
	public static String RESPONSE_OK = "ok";
	public static String RESPONSE_TIME_OUT = "time_out";

	/**
	 * Pattern without a zone, so parsing and formatting use the device's default time zone; null
	 * until initUtil runs.
	 */
	public static SimpleDateFormat standart_format;

    public static final float MOBILE_NAVIGATION_BAR_ALPHA = 0.8f;

	/**
	 * All formatters below share the locale chosen in initUtil. SimpleDateFormat instances are not
	 * synchronized, so concurrent use of one shared instance from several threads must be avoided.
	 */
	public static SimpleDateFormat HH_MM;
	public static SimpleDateFormat dd_MM_yyyy;
	public static SimpleDateFormat dd_MMM_yyy;
	public static SimpleDateFormat dd_MMMM_yyy;
	public static SimpleDateFormat M_d_yyyy_h_m_s ;
	public static SimpleDateFormat d_M_yyyy_h_m_s;
	public static SimpleDateFormat yyyy_M_d_h_m_s;
	public static SimpleDateFormat HH_mm_ss;
	public static SimpleDateFormat mm_dd_yyyy_h_mm_ss;
	public static SimpleDateFormat mm_dd_yyyy_h_mm_ss_a;
	public static SimpleDateFormat mm_dd_yyyy_hh_mm_ss;
	public static SimpleDateFormat mm_dd_yyyy_HH_mm_ss;
	public static SimpleDateFormat yyyy_mm_dd_hh_mm_ss;

    /**
     * Created lazily by getUtilInstance; it is needed only for the instance methods near the end
     * of the class.
     */
    private static Utils instance =null;
    /**
     * Cached application context, filled on first getContext call and read directly by
     * isAmazonFireTv and isAppValid.
     */
    private static Context context;
    private static String macAddressInstance;
    public static String localCatchupStream = "http://stream.example/dvr/tracks-v1a1/index-";
    /**
     * Built once during class initialization; later changes to Server.currentServer do not
     * update it.
     */
    public static String localCatchupTokenUrl = Server.currentServer +"/apiv2/token/verizon/aa";
    public static String localStreamPrefix = "/storage/external_storage/sda1/";

    /**
     * Must be called before any formatter field is read. Devices whose default country has the
     * ISO3 code ALB are switched to Locale.US, so month and day names come out in US English
     * there; every other device keeps its own default locale.
     */
    public static void initUtil(){
        Locale localeDefault = Locale.getDefault();
        if (utility.stringCompareIgnoreCase(localeDefault.getISO3Country(), "ALB")){
            localeDefault = Locale.US;
        }
        standart_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",localeDefault);
        HH_MM = new SimpleDateFormat("HH:mm",localeDefault);
        dd_MM_yyyy = new SimpleDateFormat("dd/MM/yyyy", localeDefault);
        dd_MMM_yyy = new SimpleDateFormat("dd MMM yyyy", localeDefault);
        dd_MMMM_yyy = new SimpleDateFormat("dd MMMM yyyy", localeDefault);
        M_d_yyyy_h_m_s = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", localeDefault);
        d_M_yyyy_h_m_s = new SimpleDateFormat("d/M/yyyy h:m:s", localeDefault);
        yyyy_M_d_h_m_s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeDefault);
        HH_mm_ss = new SimpleDateFormat("HH:mm:ss", localeDefault);
        // Assigned here even though the field is declared further down, because static fields only
        // need to exist, not be declared first, for a method to assign them.
        milisecond = new SimpleDateFormat("HH:mm:ss.SSS", localeDefault);
        mm_dd_yyyy_h_mm_ss = new SimpleDateFormat("MM/dd/yyyy h:mm:ss", localeDefault);
        mm_dd_yyyy_h_mm_ss_a = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", localeDefault);
        mm_dd_yyyy_hh_mm_ss = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss",localeDefault);
        mm_dd_yyyy_HH_mm_ss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", localeDefault);
        yyyy_mm_dd_hh_mm_ss = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", localeDefault);
    }

    public static SimpleDateFormat milisecond;

    public static String REGISTRATION_ID = "registration_id";
    public static String SOFTWARE_INSTALL = "SOFTWARE_INSTALL";
    public static String SENDER = "sender";
    public static String SENDER_ID = "YOUR_SENDER_ID";
    public static String CURRENT_CATEGORY_ID = "current_category_id";

    public static String DIALOG_DATA_KEY = "dialog_data";

    /**
     * String codes, not ints, so they can be compared directly with string values.
     */
    public static String LIVE_TV = "0";
    public static String INFO_CHANNEL = "1";
    public static String CATCHUP_TV = "2";

    public static synchronized String getFilenameFromUrl(String url)
    {
        String aurl=url;
        aurl = aurl.replace(" ", "%20");
        Log.i("file url : ", aurl);
        return aurl.substring(aurl.lastIndexOf('/') + 1, aurl.length());
    }

    public static String getFileNameFromUrlUpdate(String url) {

        if(url.contains("?"))
        {
            String s[] = url.split(Pattern.quote("?"));
            return s[0].substring(s[0].lastIndexOf("/")+1, s[0].length());
        }
        else
            return url.substring(url.lastIndexOf("/")+1, url.length());

    }
    /**
     * Scales by screen density and adds 0.5 so the int cast rounds: 3 at density 1.5 gives 4.5 +
     * 0.5 = 5.
     */
    public static int convertDPI(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    /**
     * Returns the plain key=value string when no encryption key is stored, otherwise the encrypted
     * form. If encryption throws, the exception is only printed and an empty string is returned.
     * The timestamp makes each call's output different.
     */
    public static String getAuth(String username, String password) {
        String auth = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
            try {
                auth =  Encryption.Encrypt("username=" + username +
                                ";password=" + password +
                                ";boxid=" + getBoxId() +
                                ";appid=" + AppID +
                                ";timestamp=" + System.currentTimeMillis() +
                                ";mac_address=" + getMacAddress(),
                        getEncriptionKey());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            auth =  "username=" + username +
                    ";password=" + password +
                    ";boxid=" + getBoxId() +
                    ";appid=" + AppID +
                    ";timestamp=" + System.currentTimeMillis() +
                    ";mac_address=" + getMacAddress();
        }
        return auth;
    }

    /**
     * Same layout as the two-argument version, but the username and password are read and
     * decrypted from preferences; either may be empty if not stored.
     */
    public static String getAuth() {
        String auth = "";
        if(PrefsHelper.getInstance().isSet(BraradexCacheKey.ENCRYPTION_KEY)) {
            try {
                auth = Encryption.Encrypt("username=" + getUsername() +
                                ";password=" + getPassword() +
                                ";boxid=" + getBoxId() +
                                ";appid=" + AppID +
                                ";timestamp=" + System.currentTimeMillis() +
                                ";mac_address=" + getMacAddress(),
                        getEncriptionKey());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            auth = "username=" + getUsername() +
                    ";password=" + getPassword() +
                    ";boxid=" + getBoxId() +
                    ";appid=" + AppID +
                    ";timestamp=" + System.currentTimeMillis() +
                    ";mac_address=" + getMacAddress();
        }
        return auth;
    }

    // decryption key you read from preferences
    public static String getEncriptionKey(){
        String key = "";
        try {
            key = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTION_KEY,""),PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY,""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Each character is tested by parsing it alone; non-digits throw and are skipped, so "a1b2"
     * gives "12". Every skipped character also prints a stack trace.
     */
    public static String getDigitsfromString(String text) {
        char[] chars = text.toCharArray();
        String digits = "";
        for (int i = 0; i < text.length(); i++) {
            try {
                Integer.parseInt("" + chars[i]);
                digits = digits + chars[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digits;
    }
	
    /**
     * Same cut as getFilenameFromUrl but without the space encoding or logging.
     */
    public static String getFilename(String url){
	return url.substring(url.lastIndexOf('/') + 1, url.length());
	}

	public static void setViewVisibleWithAnimation(View mView, Animation animation) {
	   if (mView != null) {
			// Acts only when the view is GONE; an INVISIBLE view is left unchanged.
			if(mView.getVisibility() == View.GONE) {
		        // The animation is played only above API level 19; below that the view still
		        // changes visibility, just without animation.
		        if (Build.VERSION.SDK_INT > 19) {
		        	mView.startAnimation(animation);
		        }
	        	mView.setVisibility(View.VISIBLE);
	        }
	   }
	} 
	
	public static void setViewGoneWithAnimation(View mView, Animation animation) {
	   if (mView != null) {	
			// Only a VISIBLE view is hidden; INVISIBLE views are not touched.
			if(mView.getVisibility() == View.VISIBLE) {
		        if (Build.VERSION.SDK_INT > 19) {
		        	mView.startAnimation(animation);
		        }
	        	mView.setVisibility(View.GONE);
	        }
	   }
	} 

    public static boolean isMagoAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single running task and compares its top activity's package with this app's;
        // get(0) expects the list to be non-empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
	
	/**
	 * 10 dp at density 2.0 gives 20 + 0.5, cast to 20.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 100 px at density 2.0 gives 50.5, cast to 50.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context){
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		log.i("myscreenwidth",Integer.toString(width));
		return width;
	}
	
	/**
	 * Returns false when the connectivity service is missing. The active network is checked first,
	 * and the Wi-Fi network is checked only as a fallback.
	 */
	public static boolean isOnline() {

		ConnectivityManager cm =
				(ConnectivityManager) BraradexApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) return false;

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}

		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return netInfo != null && netInfo.isConnected();

	}

	/**
	 * Compares the stored player name case-insensitively, with "Default" when unset. The default
	 * branch covers exoplayer and any other enum value.
	 */
	public static boolean isPlayer(CurrentPlayer currentPlayer){
		switch (currentPlayer){
			case defaultPlayer:
				return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "Default").toLowerCase().equals("default");
			case visualOn:
				return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "Default").toLowerCase().equals("visualon");
			default:
				return PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "Default").toLowerCase().equals("exoplayer");
		}
	}

	/**
	 * Only KOTT answers true; every other client, including the ones passed in by the checks
	 * below, answers false.
	 */
	public static boolean isClient(Client client){
		switch (client){
			case KOTT:
				return true;
			default:
				return false;
		}
	}

	public static boolean isLoginWithQrCodeAvailable(){
		return isClient(Client.BRARADEX) || isClient(Client.TIBO);
	}
	
    public static int getCompanyId() {
		return Global.COMPANY_ID;
	}
	
    public static String getPassword() {
		if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)){
		    try {
                return Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.PASSWORD_ENCRYPTED,""),PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY,""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		return "";
	}
    
    public static String getUsername() {
		if (PrefsHelper.getInstance().isSet(BraradexCacheKey.USERNAME_ENCRYPTED)){
            try {
                return Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED,""),PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY,""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		return "";
	}
    
    public static String getUserPin() {
		if (PrefsHelper.getInstance().isSet(BraradexCacheKey.PASSWORD_ENCRYPTED)){
			return PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, "");
		}
		return "";
	}
	
    /**
     * LINKVUE, VIALA and NPLAY never match in isClient, so the version branch decides. The first
     * character of "1.9.86" is '1', which maps to "2"; a leading '6' would give "4", and anything
     * else "1". The result is also stored in AppID for the auth string.
     */
    private static String getAppID() {
        String appid = "1";
		
		if (isClient(Client.LINKVUE) || isClient(Client.VIALA)) {
			appid = "1";
		} else if (isClient(Client.NPLAY) ) {
            appid = "4";
        } else {
        	
			String version = "1.9.86";
			int myVersion = Integer.valueOf(String.valueOf(version.charAt(0)));
			
	        switch (myVersion) {
	        case 1:
	            appid = "2";
	            break;
	        case 6:
	            appid = "4";
	            break;
	        default:
	            appid = "1";
	        }
			
        }

		  AppID = appid;
          return appid;
    }
    
    /**
     * True only when getAppID yields "1"; each call recomputes and rewrites AppID.
     */
    public static boolean isBox() {
    	if (getAppID().equals("1")) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Needs app id "2" and a device that is not reported as a television by isTypeTelevision.
     */
    public static boolean isMobile() {
		return getAppID().equals("2") && !isTypeTelevision();
	}
    
	public static boolean isSmartTv() {
		return getAppID().equals("4") && isTypeTelevision();
	}

	/**
	 * A missing UiModeManager counts as television mode, but the package manager must still report
	 * the television feature for a true result.
	 */
	public static boolean isTypeTelevision() {
		UiModeManager uiModeManager = (UiModeManager) BraradexApplication.get().getSystemService(Context.UI_MODE_SERVICE);
		boolean isTelevisionUIMode = uiModeManager == null || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;

		PackageManager pm = BraradexApplication.get().getPackageManager();

        return isTelevisionUIMode && pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
	}

	/**
	 * Model must equal "AFTN" exactly, because matches() tests the whole string. Otherwise the
	 * answer comes from a platform feature flag, using the cached context field.
	 */
	public static boolean isAmazonFireTv() {
		if (Build.MODEL.matches("AFTN")) {
			return true;
		} else
			return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
	}

	/**
	 * On a matching device it shows the invalid-installation toast and returns false; the client
	 * exclusions use isClient, so they match only for KOTT.
	 */
	public static boolean isAppValid() {
		if (isAmazonFireTv() && !isClient(Client.DMCENTER) && !isClient(Client.TIBO)) {
			Utils.ToastMessage(context.getString(R.string.invalid_installation));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * KOTT is among the listed clients, so this follows isMobile for that client.
	 */
	public static boolean isScreenRotationEnabled(){
		return isMobile() && (isClient(Client.BRARADEX) || isClient(Client.TIBO) || isClient(Client.EVOMEDIA) || isClient(Client.VIVITV) || isClient(Client.KOTT) || isClient(Client.GCN));
	}

	/**
	 * Portrait lock requires rotation to be off, a mobile device and the YESNET client together.
	 */
	public static boolean isScreenPortrait(){
		return !isScreenRotationEnabled() && isMobile() && isClient(Client.YESNET);
	}

	/**
	 * Activity code 2 picks space_1; every other code, including unknown ones, picks space_2.
	 */
	public static int getDefaultBackgroundImage(int activityCode) {
		if (activityCode == 2) {
			return R.drawable.space_1;
		} else {
			return R.drawable.space_2;
		}
	}

    /**
     * Both URLs default to "-" when not stored, so callers receive "-", not null or empty, for a
     * missing background.
     */
    public static String getBackgroundImageUrl(int activityCode) {
        String mainMenuLandscapeUrl =  PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-");
        String mainMenuPortraitUrl = PrefsHelper.getInstance().getString("main_menu_portrait_background_url", "-");

		if (activityCode == 2) {
			return mainMenuLandscapeUrl;
		} else {
			return mainMenuPortraitUrl;
		}
    }


	/**
	 * Scans every installed package whose name contains "youtube"; the last match overwrites
	 * earlier results. The major and minor parts form a number, so "5.1.3" gives 5.1, which is
	 * above 4.2 and returns true. A versionName with fewer than two dot-separated parts throws.
	 */
	public static boolean canUseYoutubeApi(Context context) {
		PackageManager pMan = context.getPackageManager();
		List<PackageInfo> packageList = pMan.getInstalledPackages(0);
		boolean canUseYoutubeApi = false;
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo curPackage = packageList.get(i);
			if (curPackage.packageName.contains("youtube")) {
				String[] splitString = curPackage.versionName.split("\\.");
				double version = Float.parseFloat(splitString[0] + "." + splitString[1]);
				canUseYoutubeApi = version > 4.2 || (version == 4.2 && splitString.length > 2 && Float.parseFloat(splitString[2]) > 16);
			}
		}
		return canUseYoutubeApi;
	}

	/**
	 * Swatches are tried in order dark vibrant, dark muted, vibrant; the first one present
	 * supplies the toolbar, body-text and title colors, and none are set if all three are missing.
	 */
	public static PaletteColors getPaletteColors(Palette palette) {
		PaletteColors colors = new PaletteColors();

		if (palette.getDarkVibrantSwatch() != null) {
			colors.setToolbarBackgroundColor(palette.getDarkVibrantSwatch().getRgb());
			colors.setTextColor(palette.getDarkVibrantSwatch().getBodyTextColor());
			colors.setTitleColor(palette.getDarkVibrantSwatch().getTitleTextColor());
		} else if (palette.getDarkMutedSwatch() != null) {
			colors.setToolbarBackgroundColor(palette.getDarkMutedSwatch().getRgb());
			colors.setTextColor(palette.getDarkMutedSwatch().getBodyTextColor());
			colors.setTitleColor(palette.getDarkMutedSwatch().getTitleTextColor());
		} else if (palette.getVibrantSwatch() != null) {
			colors.setToolbarBackgroundColor(palette.getVibrantSwatch().getRgb());
			colors.setTextColor(palette.getVibrantSwatch().getBodyTextColor());
			colors.setTitleColor(palette.getVibrantSwatch().getTitleTextColor());
		}

		// Create a darker version of the background color to be used as status bar color
		if (colors.getToolbarBackgroundColor() != 0) {
			float[] hsv = new float[3];
			Color.colorToHSV(colors.getToolbarBackgroundColor(), hsv);
			hsv[2] *= 0.8f;
			colors.setStatusBarColor(Color.HSVToColor(hsv));
		}

		return colors;
	}

	public static String getLanguage(Context context) {
		// Smart TVs and the listed clients use the app's stored language, others the device
		// default; both are returned as three-letter codes, such as "en" to "eng".
		if (Utils.isSmartTv() || isClient(Client.YUVTV) || isClient(Client.TUTVNOW)) {
			return new Locale(LocaleHelper.getLanguage(context)).getISO3Language();
		} else {
			return Locale.getDefault().getISO3Language();
		}
	}

	public static String getAndroidVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
    
    /**
     * The Android ID, which is also sent as boxid in the auth string.
     */
    public static String getBoxId() {
	    return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    public static boolean hasWifi() {
        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi =  connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts; connecting or suspended Wi-Fi returns false.
        return mWifi != null && mWifi.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Builds hex strings only for interfaces named eth0 or wlan0; each byte is written as two
     * uppercase hex digits followed by ':'. The last ':' is removed, then all colons are removed,
     * so bytes 0A and 1B give "0A1B".
     */
    public static String getMacAddress() {
		String MAC = "000000000000";
		String MAC_ETHERNET = "000000000000";
		String MAC_WIFI = "000000000000";

		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (int i = 0; i < all.size(); i++) {

				NetworkInterface nif = all.get(i);
				if (nif.getName().equalsIgnoreCase("eth0") || nif.getName().equalsIgnoreCase("wlan0")) {

					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						continue;
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(String.format("%02X:", b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}

					if (nif.getName().equalsIgnoreCase("eth0")) {
						MAC_ETHERNET = res1.toString().replace(":", "");
					}
					if (nif.getName().equalsIgnoreCase("wlan0")) {
						MAC_WIFI = res1.toString().replace(":", "");
					}
				}
			}
		} catch (Exception ex) {
			Log.e("Error", "getMacAddress e :" + ex.getMessage());
			ex.printStackTrace();
		}

		System.out.println(MAC_ETHERNET + "  MAC ADDRESS  " + MAC_WIFI);

		// Ethernet wins unless it was never found, meaning it still holds the initial default;
		// only then is the Wi-Fi value, or that same default, returned.
		if (MAC_ETHERNET.equals(MAC)) {
			MAC = MAC_WIFI;
		} else {
			MAC = MAC_ETHERNET;
		}
		return MAC;
	}
    
    /**
     * Returns only the first line of the response. An empty string comes back on I/O failure, and
     * the reader is closed in finally on both paths.
     */
    public static String getPublicIpAddress() {
		URL url = null;
		try {
			url = new URL("http://checkip.amazonaws.com");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		BufferedReader buff = null;
		try {
			buff = new BufferedReader(new InputStreamReader(url.openStream()));
			
			String line = buff.readLine();
		    return line;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			 if (buff != null) {
				 try {
					buff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 }
		 }	
		return "";
	}
    
    /**
     * "1" when Wi-Fi is connected, otherwise "2", even when there is no connection at all.
     */
    public static String getNetType() {
    	if (hasWifi()) {
    		return "1";   		
    	}
    	
    	return "2";  
	}
    
    /**
     * Drops the five cached tables and then recreates them empty, so the data is lost and the
     * schema returns. Adding before deleting would leave the tables removed.
     */
    public static void refresh() {
		Global.getDatabaseManager().deleteEntity(ServerObject.class.getSimpleName());
		Global.getDatabaseManager().deleteEntity(TVChannelObject.class
				.getSimpleName());
		Global.getDatabaseManager().deleteEntity(MenuObject.class.getSimpleName());
		Global.getDatabaseManager().deleteEntity(ChannelCategoryObject.class
				.getSimpleName());
		Global.getDatabaseManager().deleteEntity(MenuObjectLayer.class
				.getSimpleName());

		Global.getDatabaseManager().addTable(new ServerObject());
		Global.getDatabaseManager().addTable(new TVChannelObject());
		Global.getDatabaseManager().addTable(new MenuObject());
		Global.getDatabaseManager().addTable(new ChannelCategoryObject());
		Global.getDatabaseManager().addTable(new MenuObjectLayer());
	}
	
    public static void ToastMessage(String s){
		// Uses the application context, so it can be called without an activity, but it must run
		// on a thread that can show toasts.
		Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
	}
    
	public static Utils getUtilInstance(){
		if(instance==null)
			instance= new Utils();

		return instance;
	}
	
	public static Context getContext(){
		if(context==null)
			context=BraradexApplication.get();
		
		return context;
	}
	
	/**
	 * Parses with a 12-hour pattern in the default locale, then reuses the same formatter with
	 * "EEE" to print the short day name. If parsing fails, the result is "Mon".
	 */
	public static String getDayOfWeek(String date){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date mDate = null;
		try {
			mDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		format.applyPattern("EEE");
		return mDate!=null?format.format(mDate):"Mon";
	}
	
	/**
	 * The lookup succeeds only for an installed package; NameNotFoundException is printed and
	 * turns into false.
	 */
	public static boolean appInstalledOrNot(String uri) {
	    PackageManager pm = BraradexApplication.get().getPackageManager();
	    
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
	    }
	    
	    return false;
	}

    /**
     * Returns the first installed package in list order, or an empty string when neither is
     * present.
     */
    public static String liveTvPackage() {
        String[] list = new String[]{
                "com.google.android.tv",
                "com.android.tv"
        };

        for (String aList : list) {
            if (appInstalledOrNot(aList))
                return aList;
        }
        return "";
    }

	public static boolean shouldConsiderCustomTime(){
		// KITKAT is API level 19, so this only holds on that exact level.
		return isClient(Client.TIBO) && isBox() && Build.VERSION.SDK_INT == (int)Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Reads the first integer from a sysfs switch file and tries the second path if the first is
	 * absent. Any positive value means plugged in; a missing file, unreadable content or any other
	 * error gives false.
	 */
	public static boolean isHDMIPluggedIn() {
		try {
			File state_file = new File("/sys/devices/virtual/switch/hdmi/state");

			if (!state_file.exists()) {
				state_file = new File("/sys/class/switch/hdmi/state");
			}

			Scanner hdmiStateScanner = new Scanner(state_file);

			int c = hdmiStateScanner.nextInt();
			hdmiStateScanner.close();

			if (c > 0) {
				return true;
			}
		}
		catch (Exception e){}

		return false;
	}
	
	/**
	 * Takes the text between the first '(' and the last ';' of the http.agent property:
	 * "Dalvik/2.1.0 (Linux; U; Android 9; X Build/Y)" gives "Linux; U; Android 9".
	 */
	public String getOperatingSystem(){
		String firstCut = System.getProperty("http.agent");
		String str = firstCut.substring(firstCut.indexOf("(") + 1, firstCut.lastIndexOf(";"));
		return str;
	}
	
	/**
	 * Skips the last ';' and the space after it, up to the first ')': the same agent gives "X
	 * Build/Y".
	 */
	public String getDeviceBrand(){
		String firstCut = System.getProperty("http.agent");
		String str = firstCut.substring(firstCut.lastIndexOf(";") + 2, firstCut.indexOf(")"));
		return str;
	}

    public String getAppId() {
        return "com.braradex.kott.webtv";
    }

    /**
     * Same literal that getAppID reads its first character from.
     */
    public String getAppVersion() {
        return "1.9.86";
    }

        public static boolean SYNCHRONIZED = false;

    public static String getUserAgent() {
        //user agent of the player for log
        String UserAgent = System.getProperty("http.agent");
        return UserAgent;
    }

    public static boolean isExoplayerDefault() {
        return isClient(Client.TIBO) || isClient(Client.HOSPITALITY) || isClient(Client.VBN) || isClient(Client.BRARADEX) ;
    }

    public static String getDrawableURL(int drawableID) {
        String streamURL = "android.resource://" + getContext().getPackageName() + "/"+drawableID;
        return streamURL;
    }

    /**
     * Case-insensitive mapping of the stored player; any value other than exoplayer or visualon,
     * including unset, is reported as "nativeplayer".
     */
    public static String getLogPlayerName() {
        String src = PrefsHelper.getInstance().getString(BraradexCacheKey.PLAYER, "nativeplayer");
        if (src.toLowerCase().equals("exoplayer")) {
            return "exoplayer";
        } else if (src.toLowerCase().equals("visualon")) {
            return "visualon";
        } else {
            return "nativeplayer";
        }

    }

    /**
     * Actions that a custom dialog reports back to its caller.
     */
    public enum CustomDialogActions{
        LOGOUT,
        LOGIN,
        REFRESH,
        OK,
        CANCEL,
        GO_TO_CHANNEL
    }

    //available menu codes
    public static final int MENU_CODE_WEB_URL = 0;
    /**
     * The codes are sparse: 9, 13 and 15 to 19 have no constant here.
     */
    public static final int MENU_CODE_LIVE_TV = 1;
    public static final int MENU_CODE_LOGIN = 2;
    public static final int MENU_CODE_LOGOUT = 3;
    public static final int MENU_CODE_APPS = 4;
    public static final int MENU_CODE_MY_INFO = 5;
    public static final int MENU_CODE_LANGUAGE = 6;
    public static final int MENU_CODE_SHOP_SUBSCRIPTION = 7;
    public static final int MENU_CODE_WEB_URL_WEBVIEW = 8;
    public static final int MENU_CODE_NETWORK_TEST = 10;
    public static final int MENU_CODE_VIDEO_ON_DEMAND = 11;
    public static final int MENU_CODE_INSTALLED_APP = 12;
    public static final int MENU_CODE_VIDEO_URL = 14;
    public static final int MENU_CODE_PERSONALE = 20;
    public static final int MENU_CODE_CATCH_UP = 21;
    public static final int MENU_CODE_INFO_CHANNEL = 22;

    public static final int MENU_CODE_HOTEL_INFO = 23;
    public static final int MENU_CODE_HOTEL_SERVICES = 24;

    public static final int MENU_CODE_TV_SHOWS = 25;

}
