package com.framework.utilityframe.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preference file, given by name and mode (Global opens "Settings", the file
 * PrefsHelper uses too).
 */
public class SharedPreferenceManager {

	private SharedPreferences preferences;

	public SharedPreferenceManager(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	public boolean isSet(String key) {
		return preferences.contains(key);
	}

	public void setValue(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String default_value) {
		return preferences.getString(key, default_value);
	}

	public int getInt(String key, int default_value) {
		return preferences.getInt(key, default_value);
	}
}
