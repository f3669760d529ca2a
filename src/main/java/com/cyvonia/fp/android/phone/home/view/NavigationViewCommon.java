/*
 * Inflates the title bar into itself and turns its clicks into empty messages on the given
 * Handler. The back area sends BACK. The right text and the right icon share one listener that
 * sends RIGHT. showRightTv and showRightIv each show one of the two right views and hide the
 * other.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.StringUtil;

/**
 * The title bar: back on the left (what 1 to the handler), the title, and a right text or the
 * new-item icon (what 2).
 */
public class NavigationViewCommon extends LinearLayout {
	public static final int BACK = 1;
	public static final int RIGHT = 2;

	private final TextView titleTv;
	private final TextView rightTv;
	private final TextView rightIv;
	private final View backLay;

	public NavigationViewCommon(Context context, final Handler handler, String rightText, String title) {
		super(context);
		// Set before inflating so the bar fills its parent's width when it is added without
		// parameters of its own.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(R.layout.navigation_view_common, this, true);
		titleTv = (TextView) findViewById(R.id.nav_title);
		rightTv = (TextView) findViewById(R.id.nav_right_tv);
		rightIv = (TextView) findViewById(R.id.nav_right_iv);
		backLay = findViewById(R.id.nav_back_lay);
		titleTv.setText(title);
		// A null or empty right text leaves the right views as the layout defines them.
		if (!StringUtil.isEmpty(rightText)) {
			showRightTv(rightText);
		}
		backLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send(handler, BACK);
			}
		});
		OnClickListener right = new OnClickListener() {
			@Override
			public void onClick(View v) {
				send(handler, RIGHT);
			}
		};
		rightTv.setOnClickListener(right);
		rightIv.setOnClickListener(right);
	}

	private static void send(Handler handler, int what) {
		// With a null handler every click does nothing.
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public void showRightTv(String text) {
		rightTv.setText(text);
		rightTv.setVisibility(VISIBLE);
		rightIv.setVisibility(GONE);
	}

	public void hideRightTv() {
		rightTv.setVisibility(GONE);
	}

	public void showRightIv() {
		rightIv.setVisibility(VISIBLE);
		rightTv.setVisibility(GONE);
	}

	public void resetTitle(String title) {
		titleTv.setText(title);
	}

	public void hideBackLay() {
		// INVISIBLE rather than GONE, so the back area still keeps its space.
		backLay.setVisibility(INVISIBLE);
	}
}
