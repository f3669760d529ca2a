package com.cyvonia.fp.android.phone.home.util.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tabs of a ViewPager as a column on its left.
 */
public class TabPageIndicatorLeft extends TabPageIndicator {

	public TabPageIndicatorLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
