/*
 * Fills the same checkrecord_item layout as the record list for the records of one place. The
 * checker's phone, when present, is added after the name, and the days line is always hidden. The
 * list is fixed at construction and must not be null.
 */
package com.cyvonia.fp.android.phone.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.util.CheckUtil;

import java.util.ArrayList;

/**
 * The records of one place: checker and phone, household and time.
 */
public class LocDetailAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CheckList> list;

	public LocDetailAdapter(Context context, ArrayList<CheckList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// No null check: the list given to the constructor is required.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.checkrecord_item, parent, false);
		}
		CheckList record = list.get(position);
		((TextView) view.findViewById(R.id.checkrecord_item_name)).setText(record.getCheckName()
				+ (record.getPhone() == null ? "" : "  " + record.getPhone()));
		((TextView) view.findViewById(R.id.checkrecord_item_poor)).setText("帮扶对象：" + (record.getPoor() == null ? "" : record.getPoor()));
		((TextView) view.findViewById(R.id.checkrecord_item_time)).setText(CheckUtil.transferLongToTime(record.getCheckTime()));
		((TextView) view.findViewById(R.id.checkrecord_item_address)).setText(record.getAddress());
		// Hidden on every call since the shared layout has this line and rows may be reused.
		view.findViewById(R.id.checkrecord_item_days).setVisibility(View.GONE);
		return view;
	}
}
