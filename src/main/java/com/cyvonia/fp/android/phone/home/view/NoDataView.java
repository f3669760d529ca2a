package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The no-data view: a tip, 暂无数据 unless set; its screen shows or hides the layout that holds it.
 */
public class NoDataView extends LinearLayout {
	private final TextView tipTv;

	public NoDataView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tipTv = new TextView(context);
		tipTv.setText("暂无数据");
		tipTv.setTextColor(0xFF999999);
		addView(tipTv);
	}

	public void setTipText(String tip) {
		tipTv.setText(tip);
	}

	public void setNoDataLayHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}
}
