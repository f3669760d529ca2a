/*
 * Renders each Leave of a caller-owned list into a leave_item row. The row view is reused when
 * Android hands one back, so every field and visibility is set again on each call. STATES turns
 * the state integer into its label. The audit bar appears only for pending leaves when a listener
 * was supplied, and its two buttons pass that row's Leave to the listener.
 */
package com.cyvonia.fp.android.phone.leave.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.check.util.CheckUtil;
import com.cyvonia.fp.android.phone.leave.bean.Leave;

import java.util.ArrayList;

/**
 * Leave rows: who, from when to when, the reason, the state and a reject reason. With an audit
 * listener a pending row offers 通过 and 驳回.
 */
public class LeaveAdapter extends BaseAdapter {
	/**
	 * Indexed directly by Leave.state, so a state outside 0..2 throws
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	private static final String[] STATES = {"待审批", "已通过", "已驳回"};

	/** Told which pending leave the auditor passes or rejects. */
	public interface OnAuditListener {
		void onPass(Leave leave);

		void onReject(Leave leave);
	}

	private final Context context;
	/**
	 * Held by reference: the owner adds or removes rows and then calls notifyDataSetChanged.
	 */
	private final ArrayList<Leave> list;
	private final OnAuditListener auditListener;

	public LeaveAdapter(Context context, ArrayList<Leave> list, OnAuditListener auditListener) {
		this.context = context;
		this.list = list;
		this.auditListener = auditListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids move when rows are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row may have shown a leave in another state, which is why the reject line and
		// the audit bar have their visibility reset below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.leave_item, parent, false);
		}
		final Leave leave = list.get(position);
		((TextView) view.findViewById(R.id.leave_item_name)).setText(leave.name);
		((TextView) view.findViewById(R.id.leave_item_state)).setText(STATES[leave.state]);
		((TextView) view.findViewById(R.id.leave_item_time)).setText(CheckUtil.transferLongToTime(leave.startTime)
				+ " 至 " + CheckUtil.transferLongToTime(leave.endTime));
		((TextView) view.findViewById(R.id.leave_item_reason)).setText("事由：" + leave.reason);
		TextView rejectTv = (TextView) view.findViewById(R.id.leave_item_reject);
		rejectTv.setText("驳回理由：" + leave.rejectReason);
		// The reject text is filled on every row but is shown only for STATE_REJECT.
		rejectTv.setVisibility(leave.state == Leave.STATE_REJECT ? View.VISIBLE : View.GONE);
		// Passed and rejected rows never get the buttons, even when a listener is present.
		boolean auditable = auditListener != null && leave.state == Leave.STATE_WAIT;
		view.findViewById(R.id.leave_item_audit).setVisibility(auditable ? View.VISIBLE : View.GONE);
		// Listeners are rebound on every call so that a recycled row's buttons act on the leave it
		// shows now, not on the one it showed before.
		view.findViewById(R.id.leave_item_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				auditListener.onPass(leave);
			}
		});
		view.findViewById(R.id.leave_item_reject_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				auditListener.onReject(leave);
			}
		});
		return view;
	}
}
