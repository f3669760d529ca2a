package com.cyvonia.fp.android.phone.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The cover shown while a screen waits: it takes the touches off the screen below, with a
 * spinner and a tip (正在加载… unless set).
 */
public class BaffleView extends LinearLayout {
	private final TextView tipTv;

	public BaffleView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(0x66000000);
		setClickable(true);
		addView(new ProgressBar(context));
		tipTv = new TextView(context);
		tipTv.setText("正在加载…");
		tipTv.setTextColor(0xFFFFFFFF);
		addView(tipTv);
	}

	public void setTipText(String tip) {
		tipTv.setText(tip);
		tipTv.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
