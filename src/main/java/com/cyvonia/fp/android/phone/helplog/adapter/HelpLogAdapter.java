/*
 * Fills one list row per HelpLog from the list given to the constructor. The adapter keeps that
 * list by reference, so changes to it show once notifyDataSetChanged is called. Rows are recycled,
 * and every text field is set on each bind, so a reused row keeps nothing from the log it showed
 * before.
 */
package com.cyvonia.fp.android.phone.helplog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;

import java.util.ArrayList;

/**
 * Help log rows: author and date, log type, household and measure type, content, place and the
 * number of pictures.
 */
public class HelpLogAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HelpLog> logs;

	public HelpLogAdapter(Context context, ArrayList<HelpLog> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a log only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is; only a null view inflates the layout.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.help_log_item, parent, false);
		}
		// The type line joins log type, household name and measure name with " · " and drops
		// whichever is null. A log with a type and a measure but no household gives "type ·
		// measure". The address line appends the picture count only when pics is non-empty.
		HelpLog log = logs.get(position);
		((TextView) view.findViewById(R.id.helplog_item_user)).setText(log.username);
		((TextView) view.findViewById(R.id.helplog_item_date)).setText(Helper.formatTime(log.date, "yyyy-MM-dd HH:mm"));
		((TextView) view.findViewById(R.id.helplog_item_type)).setText((log.logType == null ? "" : log.logType.name)
				+ (log.poor == null ? "" : " · " + log.poor.name) + (log.assistName == null ? "" : " · " + log.assistName));
		((TextView) view.findViewById(R.id.helplog_item_content)).setText(log.content);
		((TextView) view.findViewById(R.id.helplog_item_address)).setText((log.address == null ? "" : log.address)
				+ (log.pics == null || log.pics.isEmpty() ? "" : "  图片" + log.pics.size() + "张"));
		return view;
	}
}
