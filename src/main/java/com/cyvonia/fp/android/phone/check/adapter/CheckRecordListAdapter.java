/*
 * Fills the shared layout checkrecord_item with one CheckList per row. The record list can be
 * swapped through setNewCheckList. isMine, fixed at construction, hides the checker's name in
 * every row.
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
 * Rows of check records: checker (left out in one's own list), household, time, place and the
 * checker's days of valid check-ins.
 */
public class CheckRecordListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Not final: setNewCheckList replaces the reference without copying it, and a null list shows
	 * as no rows.
	 */
	private ArrayList<CheckList> list;
	private final boolean isMine;

	public CheckRecordListAdapter(Context context, ArrayList<CheckList> list, boolean isMine) {
		this.context = context;
		this.list = list;
		this.isMine = isMine;
	}

	/**
	 * Later changes to the given list appear on the next refresh, since the adapter keeps the same
	 * list.
	 */
	public void setNewCheckList(ArrayList<CheckList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Inflates only when there is no recycled row, so every field below is set again on each
		// call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.checkrecord_item, parent, false);
		}
		CheckList record = list.get(position);
		TextView name = (TextView) view.findViewById(R.id.checkrecord_item_name);
		name.setText(record.getCheckName());
		// Visibility is set on every call so a reused row never keeps another list's setting.
		name.setVisibility(isMine ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.checkrecord_item_poor)).setText("帮扶对象：" + (record.getPoor() == null ? "" : record.getPoor()));
		((TextView) view.findViewById(R.id.checkrecord_item_time)).setText(CheckUtil.transferLongToTime(record.getCheckTime()));
		((TextView) view.findViewById(R.id.checkrecord_item_address)).setText(record.getAddress());
		((TextView) view.findViewById(R.id.checkrecord_item_days)).setText("有效打卡" + record.getCheckSum() + "天");
		return view;
	}
}
