/*
 * Puts the chart in a ScrollView sized to the given box, so rows taller than the box scroll. The
 * chart gets the larger of the box height and its rows' height. For example, 10 rows at 42 px need
 * 441 px and scroll inside a 300 px box. A width or height of 0 or less falls back to
 * MATCH_PARENT.
 */
package com.cyvonia.fp.android.phone.home.view.jointtableiew;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvonia.fp.android.phone.home.bean.PovertyReduce;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The plan-against-actual chart of the child divisions, scrolling when its rows pass the height.
 */
public class JointBarView extends RelativeLayout {

	public JointBarView(Context context, ArrayList<PovertyReduce> datas, DecimalFormat df, int width, int height,
			int countMax, JointBarChartViewHo.ClickBarListener listener, float scale) {
		super(context);
		JointBarChartViewHo chart = new JointBarChartViewHo(context, datas, scale);
		chart.setClickBarListener(listener);
		ScrollView scroll = new ScrollView(context);
		int w = width > 0 ? width : LayoutParams.MATCH_PARENT;
		LinearLayout rows = new LinearLayout(context);
		rows.addView(chart, new LinearLayout.LayoutParams(w, Math.max(height, chart.getRowsHeight())));
		scroll.addView(rows);
		addView(scroll, new LayoutParams(w, height > 0 ? height : LayoutParams.MATCH_PARENT));
	}
}
