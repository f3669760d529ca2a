/*
 * Shows who is on leave today for the division code passed in the "code" extra. A title bar is
 * added whose back message finishes the activity. A LeaveAdapter with no audit listener is bound
 * over the activity's own leaves list. One LeaveListTask with scope TODAY is then posted; its
 * handler appends the returned leaves and shows the no-data view whenever the list is still empty.
 */
package com.cyvonia.fp.android.phone.leave.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.leave.adapter.LeaveAdapter;
import com.cyvonia.fp.android.phone.leave.bean.Leave;
import com.cyvonia.fp.android.phone.leave.task.LeaveListTask;

import java.util.ArrayList;

/**
 * 当日请假: who of the division (extra "code") and its subdivisions is on leave today.
 */
public class LeaveStatsActivity extends Activity {
	/**
	 * Handed to the adapter as its backing list, so rows appear only through addAll here followed
	 * by notifyDataSetChanged.
	 */
	private final ArrayList<Leave> leaves = new ArrayList<Leave>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_stats);
		((RelativeLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				}
			}
		}, null, "当日请假"));
		final RelativeLayout nodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodataLayout.addView(new NoDataView(this));
		final ListView listView = (ListView) findViewById(R.id.leave_stats_list);
		// The null listener means no row ever shows the 通过/驳回 bar.
		final LeaveAdapter adapter = new LeaveAdapter(this, leaves, null);
		listView.setAdapter(adapter);
		new LeaveListTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// A reply with any other what adds nothing.
				if (msg.what == 0) {
					leaves.addAll((ArrayList<Leave>) msg.getData().getSerializable("list"));
					adapter.notifyDataSetChanged();
				}
				// Runs on success and on failure alike, so both a failed request and an empty
				// result show the no-data view.
				nodataLayout.setVisibility(leaves.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}).post(LeaveListTask.TODAY, 0, getIntent().getStringExtra("code"), 0, -1);
	}
}
