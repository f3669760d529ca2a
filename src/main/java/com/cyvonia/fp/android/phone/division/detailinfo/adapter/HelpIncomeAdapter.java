/*
 * A list adapter that shows each HelpBean as a two-line platform row, with the key above the
 * value. The list belongs to the caller, who may swap it with setBeans.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.division.bean.HelpBean;

import java.util.ArrayList;

/**
 * The actions of a leave plan: name and what each brings.
 */
public class HelpIncomeAdapter extends BaseAdapter {
	private ArrayList<HelpBean> beans;
	private final Context context;

	public HelpIncomeAdapter(ArrayList<HelpBean> beans, Context context) {
		this.beans = beans;
		this.context = context;
	}

	/**
	 * Only the reference is swapped; the caller must call notifyDataSetChanged before the list
	 * redraws.
	 */
	public void setBeans(ArrayList<HelpBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows instead of failing.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row is reused as it is, because both texts are rewritten for every
			// position.
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(beans.get(position).getKey());
		((TextView) view.findViewById(android.R.id.text2)).setText(beans.get(position).getValue());
		return view;
	}
}
