/*
 * One pass, layout(), does both measuring and placing. onMeasure runs it without placing to
 * measure the children and find the height. onLayout runs it again to place the children at the
 * same breaks, using the sizes measured before. Children use margin params, so each slot is the
 * child's measured size plus its margins.
 */
package com.cyvonia.fp.android.phone.division.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into new lines where the width ends; its
 * measured height is that of all the lines.
 */
public class FlowLayout extends ViewGroup {
	/** The width of the widest line of the last pass. */
	private int lineWidth;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width becomes Integer.MAX_VALUE, so no line wraps and the widest line
		// sets the measured width.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int height = layout(width, false);
		int measuredWidth = width == Integer.MAX_VALUE ? lineWidth : width;
		setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are not measured again here, so the breaks match the ones onMeasure found only
		// when this width equals the measured width.
		layout(r - l, true);
	}

	/** Measures (or places) the children in lines of the width; returns the total height. */
	private int layout(int width, boolean place) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		lineWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			if (!place) {
				measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(width, width == Integer.MAX_VALUE
						? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			}
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A child that would pass the right padding starts a new line, except the first child
			// on a line, which stays there even when it is too wide. Example: width 300 with 10
			// padding on each side, x at 200 and a child 100 wide; 300 > 290, so the child wraps
			// to x = 10.
			if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			if (place) {
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
						y + lp.topMargin + child.getMeasuredHeight());
			}
			x += w;
			// Updated after every child so that it holds the rightmost edge reached on any line,
			// right padding included.
			lineWidth = Math.max(lineWidth, x + getPaddingRight());
			lineHeight = Math.max(lineHeight, h);
		}
		// Adds the last line's height, because lineHeight is folded into y only when a line wraps.
		return y + lineHeight + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
