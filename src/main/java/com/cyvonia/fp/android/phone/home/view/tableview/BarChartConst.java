package com.cyvonia.fp.android.phone.home.view.tableview;

/**
 * The bar colours, used in turn.
 */
public class BarChartConst {
	public static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF5C6BC0, 0xFFE53935, 0xFF00897B, 0xFF8E24AA};
}
