/*
 * Shows a flat list of divisions, one TextView per row, and indents a row when its parent's
 * isShowChilds flag is set. The selected field holds the code of the marked row. A tap calls
 * updateSelect first, which stores the code and redraws, and only then calls the listener, so the
 * highlight has moved by the time the listener runs. setDivisions swaps the list without
 * redrawing, so the caller must call notifyDataSetChanged itself.
 */
package com.cyvonia.fp.android.phone.helplog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import java.util.ArrayList;

/**
 * Divisions as rows, children indented under a division that shows them, the selected one marked;
 * a tap tells the listener.
 */
public class SlideAreaAdapter extends BaseAdapter {

	/** Told the division tapped. */
	public interface OnCountryClickListener {
		void onItemClick(String code, String name);
	}

	private ArrayList<AdmDivision> divisions;
	private final Context context;
	private OnCountryClickListener listener;
	/**
	 * Code of the marked division; null marks none, because equals against null is false.
	 */
	private String selected;

	public SlideAreaAdapter(ArrayList<AdmDivision> divisions, Context context) {
		this.divisions = divisions;
		this.context = context;
	}

	public void setDivisions(ArrayList<AdmDivision> divisions) {
		this.divisions = divisions;
	}

	public void setOnCountryClickListener(OnCountryClickListener listener) {
		this.listener = listener;
	}

	public void updateSelect(String code) {
		selected = code;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return divisions.size();
	}

	@Override
	public Object getItem(int position) {
		return divisions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView row = (TextView) (view != null ? view
				: LayoutInflater.from(context).inflate(R.layout.help_type_item, parent, false));
		final AdmDivision division = divisions.get(position);
		AdmDivision up = division.getParentDivision();
		row.setText(division.getName());
		// Left padding is 72 for a child of a division that shows its children and 24 otherwise.
		// setPadding takes pixels, so these values do not scale with density. Top, right and
		// bottom keep the layout's values.
		row.setPadding(up != null && up.isShowChilds() ? 72 : 24, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
		row.setSelected(division.getCode().equals(selected));
		// A new listener is set on every bind, so a recycled row reports the division it shows
		// now, not the one it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSelect(division.getCode());
				listener.onItemClick(division.getCode(), division.getName());
			}
		});
		return row;
	}
}
