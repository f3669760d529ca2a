package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;

/**
 * Sizes of the common layout parts, in pixels, scaled from the screen: a title bar of 120 px and a
 * table row of 100 px on a 1920 px high screen, and three home pies with their four 12dp margins
 * across the width.
 */
public class LayoutProportion {
	public int screenW;
	public int screenH;
	public int titleH;
	public int title_backH;
	public int title_backW;
	public int tableRowH;
	public int statusH;
	public int homePagePieViewH;

	public LayoutProportion(Context context) {
		screenW = DensityUtil.getScreenWidth(context);
		screenH = DensityUtil.getScreenHeight(context);
		titleH = screenH * 120 / 1920;
		title_backH = titleH;
		title_backW = titleH;
		tableRowH = screenH * 100 / 1920;
		statusH = screenH * 60 / 1920;
		homePagePieViewH = (screenW - 4 * DensityUtil.dip2px(context, 12)) / 3;
	}
}
