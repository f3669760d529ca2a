package com.cyvonia.fp.android.phone.home.view.tableview;

import android.graphics.Paint;

import com.cyvonia.fp.android.phone.base.util.Helper;

import java.text.DecimalFormat;

/**
 * Text measures and number formats of the bar charts.
 */
public class BarChartUtil {

	public static float getStringWidth(Paint paint, String text) {
		return paint.measureText(text);
	}

	/** A value with at most two decimals and no trailing zeros. */
	public static String formatDoubleValue(double value) {
		return Helper.formatFreightNone(value);
	}

	public static String formatDoubleValue(DecimalFormat df, double value) {
		return df.format(value);
	}

	public static String formatFloatValue(float value) {
		return formatDoubleValue(value);
	}
}
