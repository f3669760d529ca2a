/*
 * Adapter for the 功能 grid that inflates fuc_item cells and fills each with the icon and name of
 * the FucBean at that position.
 */
package com.cyvonia.fp.android.phone.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.bean.FucBean;

import java.util.ArrayList;

/**
 * The cells of the 功能 grid: icon and name of each menu entry.
 */
public class FucAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<FucBean> fucs;

	public FucAdapter(Context context, ArrayList<FucBean> fucs) {
		this.context = context;
		// A null list is replaced by an empty one, so the grid shows no cells instead of failing.
		this.fucs = fucs == null ? new ArrayList<FucBean>() : fucs;
	}

	@Override
	public int getCount() {
		return fucs.size();
	}

	@Override
	public Object getItem(int position) {
		return fucs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and only their icon and text are overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fuc_item, parent, false);
		}
		FucBean fuc = fucs.get(position);
		((ImageView) convertView.findViewById(R.id.fuc_icon)).setImageResource(fuc.getIconID());
		((TextView) convertView.findViewById(R.id.fuc_name)).setText(fuc.getName());
		return convertView;
	}
}
