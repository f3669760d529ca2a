package com.cyvonia.fp.android.phone.base.util;

import org.json.JSONObject;

public class Helper {

	/**
	 * True only for a reply whose retcode is 0.
	 */
	public static boolean check(JSONObject result) {
		return result != null && result.has("retcode") && result.optInt("retcode", -1) == 0;
	}
}
