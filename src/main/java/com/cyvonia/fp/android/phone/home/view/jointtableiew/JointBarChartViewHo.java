/*
 * Draws one row per entry: the title on the left, the plan count as a light bar, and the actual
 * count as a narrower coloured bar over it. Both bars are scaled against the largest count, and
 * the row ends with an "actual/plan" text. scale is the share of the width kept for titles. A
 * touch lifted over a row whose division has children is passed to the listener with that row's
 * index.
 */
package com.cyvonia.fp.android.phone.home.view.jointtableiew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.home.bean.PovertyReduce;
import com.cyvonia.fp.android.phone.home.view.tableview.BarChartConst;

import java.util.ArrayList;

/**
 * Plan against actual per child division: a row each, the plan as a light bar, the actual over it,
 * and "actual/plan". A row of a division that has children can be tapped.
 */
public class JointBarChartViewHo extends View {

	/** Told the row tapped. */
	public interface ClickBarListener {
		void onClickBar(int index);
	}

	private final ArrayList<PovertyReduce> datas;
	private final float scale;
	/**
	 * 42dp per row, and the bars use the middle half of it.
	 */
	private final int rowHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ClickBarListener listener;

	public JointBarChartViewHo(Context context, ArrayList<PovertyReduce> datas, float scale) {
		super(context);
		this.datas = datas;
		this.scale = scale;
		this.rowHeight = DensityUtil.dip2px(context, 42);
		paint.setTextSize(DensityUtil.sp2px(context, 13));
	}

	public void setClickBarListener(ClickBarListener listener) {
		this.listener = listener;
	}

	/** The height all rows need. */
	public int getRowsHeight() {
		// One row height per entry plus half a row, so 3 rows at 42 px give 147.
		return datas.size() * rowHeight + rowHeight / 2;
	}

	/**
	 * A row can be tapped, and its title is drawn in blue, only when the app's division map holds
	 * its code and that division has a non-empty child list.
	 */
	private boolean clickable(int index) {
		AdmDivision division = FPApp.getInstance().getDivisionMap().get(datas.get(index).getCode());
		return division != null && division.getChilds() != null && !division.getChilds().isEmpty();
	}

	private int max() {
		// Starting at 1 means a list with only zero counts still divides by 1.
		int max = 1;
		for (PovertyReduce r : datas) {
			max = Math.max(max, Math.max(r.getPlanCountFamily(), r.getActualCountFamily()));
		}
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With width 500 and scale 0.2, the bars start at x 100, and a full bar is 320 px, which
		// is 80% of the remaining 400.
		float left = getWidth() * scale;
		float barWidth = (getWidth() - left) * 0.8f;
		int max = max();
		for (int i = 0; i < datas.size(); i++) {
			PovertyReduce r = datas.get(i);
			// At 42 px per row, row 2 runs from 84 to 126, and its plan bar spans 94.5 to 115.5.
			float top = i * rowHeight + rowHeight / 4f;
			float bottom = top + rowHeight / 2f;
			paint.setColor(clickable(i) ? 0xFF6F9BC0 : 0xFF888888);
			canvas.drawText(r.getPovertyTitle(), 8, bottom - rowHeight / 8f, paint);
			paint.setColor(0xFFDDDDDD);
			// Negative counts draw as empty bars. A plan of 25 against a max of 50 gives a 160 px
			// bar when the full bar is 320.
			canvas.drawRect(left, top, left + barWidth * Math.max(0, r.getPlanCountFamily()) / max, bottom, paint);
			paint.setColor(BarChartConst.COLORS[i % BarChartConst.COLORS.length]);
			float actualRight = left + barWidth * Math.max(0, r.getActualCountFamily()) / max;
			canvas.drawRect(left, top + rowHeight / 8f, actualRight, bottom - rowHeight / 8f, paint);
			paint.setColor(0xFF333333);
			// A plan of 0 or less shows as a dash.
			String text = r.getActualCountFamily() + "/" + (r.getPlanCountFamily() > 0 ? r.getPlanCountFamily() : "—");
			// The text starts 8 px past the end of the longer of the two bars.
			canvas.drawText(text, Math.max(actualRight, left + barWidth * Math.max(0, r.getPlanCountFamily()) / max) + 8,
					bottom - rowHeight / 8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Rows start at y 0, so a touch at y 100 with 42 px rows lands in row 2.
			int index = (int) (event.getY() / rowHeight);
			if (index >= 0 && index < datas.size() && clickable(index) && listener != null) {
				listener.onClickBar(index);
			}
		}
		// Taking every event, the down included, is what makes the up event of the gesture reach
		// this view.
		return true;
	}
}
