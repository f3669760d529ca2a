package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

public class Helper {

	/**
	 * True only for a reply whose retcode is 0.
	 */
	public static boolean check(JSONObject result) {
		return result != null && result.has("retcode") && result.optInt("retcode", -1) == 0;
	}

	public static void hideInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
