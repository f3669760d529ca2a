package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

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

	public static void hideKeyboard(Context context, View view) {
		hideInputMethod(context, view);
	}

	public static void showInputMethod(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Money as "12,345.60". */
	public static String getUSNumberFormat(double value) {
		return new DecimalFormat("#,##0.00").format(value);
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** Whether a fix is no fix: zero, not a number, or the smallest double that marks none. */
	public static boolean isLocFailed(double lat, double lng) {
		return Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0) || lat == Double.MIN_VALUE
				|| lng == Double.MIN_VALUE;
	}

	/** The value rounded to 6 decimals, as coordinates are kept. */
	public static double getLimitNumber(double value) {
		return Double.isNaN(value) ? value : new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}

	/** Whether the time date is less than hours ago. */
	public static boolean isLogInEditTime(long date, int hours) {
		return System.currentTimeMillis() - date < hours * 3600000L;
	}

	/** A number's text without trailing zeros and a trailing dot: "12.50" gives "12.5". */
	public static String subZeroAndDot(String number) {
		return number.indexOf('.') > 0 ? number.replaceAll("0+$", "").replaceAll("\\.$", "") : number;
	}

	/** A number with at most two decimals and no trailing zeros: 12.50 gives "12.5". */
	public static String formatFreightNone(double value) {
		return subZeroAndDot(String.format("%.2f", value));
	}

	public static void setHeightAndWidth(View view, int height, int width) {
		view.getLayoutParams().height = height;
		view.getLayoutParams().width = width;
	}
}
