/*
 * Shows a toast of short or long duration at once, built from the given context and text.
 */
package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
