/*
 * Keeps the ChooseBean list given to setData and one tag per bean in the same order. A tap changes
 * isSelect in the beans, which are the caller's own objects, and then repaints every tag from the
 * data. Callers read the result from those beans or from getSelectChooseBean.
 */
package com.cyvonia.fp.android.phone.helplog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.division.view.FlowLayout;
import com.cyvonia.fp.android.phone.helplog.bean.ChooseBean;

import java.util.ArrayList;

/**
 * Choices as tags wrapped into lines; a tap selects one (with isMulti, toggles one). With
 * minSelect 0 a tap on the selected tag clears it.
 */
public class ChooseFlowView extends FlowLayout {
	private final int minSelect;
	private final boolean isMulti;
	private ArrayList<ChooseBean> data = new ArrayList<ChooseBean>();

	public ChooseFlowView(Context context, int minSelect, boolean isMulti) {
		super(context);
		this.minSelect = minSelect;
		this.isMulti = isMulti;
		// A padding of 12 dp is converted to pixels through the screen density.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}

	public void setData(ArrayList<ChooseBean> data) {
		this.data = data;
		removeAllViews();
		for (final ChooseBean bean : data) {
			TextView tag = (TextView) inflate(getContext(), R.layout.choose_tag, null);
			tag.setText(bean.name);
			tag.setSelected(bean.isSelect);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(bean);
				}
			});
			addView(tag);
		}
	}

	private void choose(ChooseBean bean) {
		int selected = 0;
		for (ChooseBean b : data) {
			selected += b.isSelect ? 1 : 0;
		}
		if (bean.isSelect) {
			// A selected tag stays selected when the count is at most minSelect. With minSelect 1
			// and one tag selected, 1 <= 1 keeps it. With minSelect 0, 1 <= 0 clears it. In multi
			// mode with three selected and minSelect 1, 3 <= 1 clears the tapped one.
			bean.isSelect = selected <= minSelect;
		} else {
			for (ChooseBean b : data) {
				// In single mode every bean is cleared before the tapped one is selected; in multi
				// mode the others keep their state.
				b.isSelect = isMulti && b.isSelect;
			}
			bean.isSelect = true;
		}
		for (int i = 0; i < getChildCount(); i++) {
			// Child i is painted from bean i, which holds because setData adds the tags in data
			// order.
			getChildAt(i).setSelected(data.get(i).isSelect);
		}
	}

	/** The selected choice, the first one with isMulti; null for none. */
	public ChooseBean getSelectChooseBean() {
		for (ChooseBean bean : data) {
			if (bean.isSelect) {
				return bean;
			}
		}
		return null;
	}
}
