/*
 * Builds one clickable tab per page of a ViewPager's adapter and keeps the tab selection and the
 * count badges in step with the pager. setViewPager makes this view the pager's page listener and
 * builds the tabs. Page events then mark the selected tab and are passed on to the optional
 * listener. Every notifyDataSetChanged rebuilds the tabs from the adapter, and badges holds each
 * tab's badge under the same index as the tab.
 */
package com.cyvonia.fp.android.phone.home.util.pageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The tabs over a ViewPager, titled from its adapter, each with a count badge. With a subtitle
 * the badge stands as a second line under the title.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private boolean hasSubTitle;
	private final ArrayList<TextView> badges = new ArrayList<TextView>();

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Read only while tabs are built, so set it before setViewPager or call notifyDataSetChanged
	 * afterwards.
	 */
	public void setHasSubTitle(boolean hasSubTitle) {
		this.hasSubTitle = hasSubTitle;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This takes the pager's single listener slot, so a caller's own listener must go through
		// setOnPageChangeListener to still get page events.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs setViewPager first. It drops all tabs and badges and makes them again, so badge counts
	 * set earlier are gone until they are set again.
	 */
	public void notifyDataSetChanged() {
		removeAllViews();
		badges.clear();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			final int index = i;
			LinearLayout tab = new LinearLayout(getContext());
			// With a subtitle the badge sits under the title; otherwise it sits beside it.
			tab.setOrientation(hasSubTitle ? VERTICAL : HORIZONTAL);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(8, 16, 8, 16);
			tab.setBackgroundResource(com.cyvonia.fp.android.phone.R.drawable.tab_bg);
			TextView title = new TextView(getContext());
			title.setText(viewPager.getAdapter().getPageTitle(i));
			title.setTextColor(0xFF333333);
			TextView badge = new TextView(getContext());
			badge.setTextColor(0xFFFFFFFF);
			badge.setBackgroundColor(0xFFE53935);
			badge.setPadding(8, 0, 8, 0);
			badge.setVisibility(GONE);
			tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tab.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// In a column each tab takes the full width; in a row each gets width 0 and weight 1,
			// so four pages split the width into equal quarters.
			addView(tab, getOrientation() == VERTICAL ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
					: new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			badges.add(badge);
		}
		// Marks the pager's current page as selected on the new tabs.
		setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	/**
	 * The count badge of a tab; 0 hides it.
	 */
	public void setItemTodoCount(int tabIndex, int count) {
		// An index past the last tab is ignored, and a count of 0 or less hides the badge even
		// though its text is still set.
		if (tabIndex < badges.size()) {
			badges.get(tabIndex).setText(String.valueOf(count));
			badges.get(tabIndex).setVisibility(count > 0 ? VISIBLE : GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
