/*
 * Formats in the device's default time zone and locale, with a new formatter on every call.
 */
package com.cyvonia.fp.android.phone.check.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckUtil {

	/**
	 * Milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String transferLongToTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
