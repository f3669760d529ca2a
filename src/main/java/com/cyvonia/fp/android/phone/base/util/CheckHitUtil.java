package com.cyvonia.fp.android.phone.base.util;

import android.app.Activity;

import com.cyvonia.fp.android.phone.R;

public class CheckHitUtil {

	/**
	 * Gives the status bar the colour of the title bars.
	 */
	public static void initSystemBar(Activity activity) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.title_bg));
	}
}
