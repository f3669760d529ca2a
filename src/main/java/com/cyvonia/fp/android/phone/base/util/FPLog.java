/*
 * Passes messages to android.util.Log; String.valueOf turns a null message into "null".
 */
package com.cyvonia.fp.android.phone.base.util;

import android.util.Log;

public class FPLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
