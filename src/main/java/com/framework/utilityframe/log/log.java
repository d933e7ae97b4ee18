/*
 * Wraps android.util.Log so that info, warning and error output can all be switched off through
 * the static show flag; the one-argument forms use a fixed tag for each level.
 */
package com.framework.utilityframe.log;

import android.util.Log;

public class log {
	public static Boolean show = true;

	public static void i(String tag, String s) {
		if (show)
			Log.i(tag, s);
	}

	public static void i(String s) {
		if (show)
			Log.i("--)", s);
	}

	public static void w(String tag, String s) {
		if (show)
			Log.w(tag, s);
	}

	public static void w(String s) {
		if (show)
			Log.w("==)", s);
	}

	public static void e(String tag, String s) {
		if (show)
			Log.e(tag, s);
	}

	public static void e(String s) {
		if (show)
			Log.e("##)", s);
	}

}
