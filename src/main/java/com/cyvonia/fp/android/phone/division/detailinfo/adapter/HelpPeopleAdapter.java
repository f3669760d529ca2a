/*
 * A list adapter that shows each HelpPeople as a two-line platform row, with the name above the
 * unit. The list belongs to the caller, and setPeoples replaces it.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.division.bean.HelpPeople;

import java.util.ArrayList;

/**
 * The helpers of a village: name and unit.
 */
public class HelpPeopleAdapter extends BaseAdapter {
	private ArrayList<HelpPeople> peoples;
	private final Context context;

	public HelpPeopleAdapter(ArrayList<HelpPeople> peoples, Context context) {
		this.peoples = peoples;
		this.context = context;
	}

	/**
	 * Replacing the list does not refresh the view; notifyDataSetChanged must follow.
	 */
	public void setPeoples(ArrayList<HelpPeople> peoples) {
		this.peoples = peoples;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, which keeps getItem and getView from being called on a missing
		// list.
		return peoples == null ? 0 : peoples.size();
	}

	@Override
	public Object getItem(int position) {
		return peoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row keeps its inflated layout, and only its two texts change for each
			// position.
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(peoples.get(position).getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(peoples.get(position).getUnit());
		return view;
	}
}
