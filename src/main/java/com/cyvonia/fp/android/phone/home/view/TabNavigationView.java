/*
 * Inflates a title bar with a back button, two tabs and a right text, and reports each click to
 * the Handler by message what. The tabs are kept in a two-slot array, and select marks exactly one
 * of them selected. A tab click marks its tab before sending the message, so the handler already
 * sees the new selection.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;

/**
 * A title bar with two tabs in the middle: back sends what 1, a tab what 2 with arg1 = its index,
 * the right text what 4.
 */
public class TabNavigationView extends LinearLayout {
	private final TextView[] tabs = new TextView[2];
	private final TextView rightTv;

	public TabNavigationView(Context context, final Handler handler) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(R.layout.tab_navigation_view, this, true);
		tabs[0] = (TextView) findViewById(R.id.tabnav_left);
		tabs[1] = (TextView) findViewById(R.id.tabnav_right);
		rightTv = (TextView) findViewById(R.id.tabnav_right_tv);
		findViewById(R.id.tabnav_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
		rightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					// arg1 carries the tab index, 0 or 1, and arg2 is 0.
					handler.sendMessage(Message.obtain(handler, 2, index, 0));
				}
			});
		}
		// The first tab starts selected, and no message is sent for it.
		select(0);
	}

	private void select(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	/**
	 * Takes a string resource id rather than text, as does showTitleTextViews.
	 */
	public void showRightTextView(int strRes) {
		rightTv.setText(strRes);
		rightTv.setVisibility(VISIBLE);
	}

	public void showTitleTextViews(int leftStrRes, int rightStrRes) {
		tabs[0].setText(leftStrRes);
		tabs[1].setText(rightStrRes);
	}
}
