/*
 * Lists help logs in a pull-to-refresh list whose adapter reads the shared logs list. Each load
 * runs HelpLogListTask with an offset. A refresh starts at 0 and replaces the list, while a
 * load-more starts at the current size and appends to it. Opening a log and the new-log button
 * both lead to AddLogActivity, and a RESULT_OK back reloads from the start.
 */
package com.cyvonia.fp.android.phone.helplog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.helplog.adapter.HelpLogAdapter;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.task.HelpLogListTask;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 帮扶圈: every help log the user may see, newest first, with a new-log button; with
 * "extra_logs_by_assist" the logs of that help measure. A row opens the log.
 */
public class SomeoneHelpLogActivity extends Activity {
	public static final String EXTRA_LOGS_BY_ASSIST = "extra_logs_by_assist";
	private static final int REQUEST_LOG = 1002;
	private final ArrayList<HelpLog> logs = new ArrayList<HelpLog>();
	private HelpLogAdapter adapter;
	private XListView listView;
	private RelativeLayout nodataLayout;
	private String measureId;
	private boolean isLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_someone_helplog);
		// Null when the screen opens without the extra; a null value selects the general title and
		// allows the add button.
		measureId = getIntent().getStringExtra(EXTRA_LOGS_BY_ASSIST);
		NavigationViewCommon titleView = new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				} else {
					// Any message other than BACK is taken as the right-hand button, which opens
					// the log form with no log passed in.
					startActivityForResult(new Intent(SomeoneHelpLogActivity.this, AddLogActivity.class), REQUEST_LOG);
				}
			}
		}, null, measureId == null ? "帮扶圈" : "帮扶日志");
		// The add button shows only in the general view, and only when the app flag allows adding
		// logs.
		if (measureId == null && FPApp.getInstance().isAddHelpLog) {
			titleView.showRightIv();
		}
		((RelativeLayout) findViewById(R.id.title_layout)).addView(titleView);
		nodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodataLayout.addView(new NoDataView(this));
		listView = (XListView) findViewById(R.id.helplog_list);
		adapter = new HelpLogAdapter(this, logs);
		listView.setAdapter(adapter);
		// Load-more stays off until a reply reports more pages.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				load(false);
			}

			@Override
			public void onLoadMore() {
				load(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SomeoneHelpLogActivity.this, AddLogActivity.class);
				intent.putExtra(AddLogActivity.EXTRA_HELP_LOG, (HelpLog) parent.getItemAtPosition(position));
				startActivityForResult(intent, REQUEST_LOG);
			}
		});
		load(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads; a cancelled form leaves the list as it is.
		if (requestCode == REQUEST_LOG && resultCode == RESULT_OK) {
			load(false);
		}
	}

	private void load(boolean more) {
		// Kept in a field so the reply handler knows whether to replace the list or append to it.
		isLoadMore = more;
		// The offset is the number of logs already shown for a load-more and 0 otherwise, with
		// JsonCon.LIMIT_SIZE logs per page; the first argument is passed as null.
		new HelpLogListTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				listView.stopRefresh();
				listView.stopLoadMore();
				if (msg.what == 0) {
					if (!isLoadMore) {
						logs.clear();
					}
					// The page comes in the message data under "list", not in msg.obj as the help
					// cost reply does.
					logs.addAll((ArrayList<HelpLog>) msg.getData().getSerializable("list"));
					adapter.notifyDataSetChanged();
					// The reply's "hasmore" flag decides whether further pulls are offered.
					listView.setPullLoadEnable(msg.getData().getBoolean("hasmore"));
				} else {
					T.showShort(SomeoneHelpLogActivity.this, String.valueOf(msg.obj));
				}
				// Checked after either outcome, so a failed refresh keeps showing the logs that
				// were already there.
				nodataLayout.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}).post(null, measureId, more ? logs.size() : 0, JsonCon.LIMIT_SIZE);
	}
}
