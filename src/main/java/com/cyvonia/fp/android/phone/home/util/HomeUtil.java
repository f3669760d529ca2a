package com.cyvonia.fp.android.phone.home.util;

import android.content.Context;
import android.graphics.Paint;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;

/**
 * Sizes of the home charts.
 */
public class HomeUtil {

	/**
	 * The share of the chart width the row labels take: the longest name at 15sp and a 20dp margin,
	 * at most 0.4.
	 */
	public static float getScale(Context context, String longestName, int tableWidth) {
		if (tableWidth <= 0) {
			return 0.3f;
		}
		Paint paint = new Paint();
		paint.setTextSize(DensityUtil.sp2px(context, 15));
		float labels = paint.measureText(longestName == null ? "" : longestName) + DensityUtil.dip2px(context, 20);
		return Math.min(0.4f, labels / tableWidth);
	}
}
