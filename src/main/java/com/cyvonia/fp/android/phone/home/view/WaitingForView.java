package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting overlay: a spinner and 加载中; its screen shows or hides the layout that holds it.
 */
public class WaitingForView extends LinearLayout {

	public WaitingForView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(0x88FFFFFF);
		addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中…");
		tv.setTextColor(0xFF333333);
		addView(tv);
	}
}
