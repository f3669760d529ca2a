/*
 * Lists a household's help logs page by page, each request fetching JsonCon.LIMIT_SIZE logs from
 * startIndex and handing the reply to the base's showPage. When the app allows adding logs, the
 * list view is wrapped under an add button. Opening a log and adding one both start activities
 * from the hosting activity, so their results reach that activity, not this fragment.
 */
package com.cyvonia.fp.android.phone.poor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.helplog.activity.AddLogActivity;
import com.cyvonia.fp.android.phone.helplog.adapter.HelpLogAdapter;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.task.HelpLogListTask;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePageListFragment;
import com.cyvonia.fp.android.phone.poor.activity.PoorDetailFragmentActivity;

import java.util.ArrayList;

/**
 * 帮扶日志 of a household ("extra_poor_id"), newest first. A log opens in AddLogActivity for the
 * hosting activity's result 1002; a new one for its result 9797.
 */
public class HelpLogFragment extends BasePageListFragment<HelpLog> {
	/**
	 * Request code used when an existing log is opened.
	 */
	private static final int REQUEST_LOG = 1002;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initUI(inflater, container);
		if (FPApp.getInstance().isAddHelpLog) {
			Button add = new Button(getActivity());
			add.setText("写帮扶日志");
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivityForResult(new Intent(getActivity(), AddLogActivity.class),
							PoorDetailFragmentActivity.REQUEST_CODE_ADD);
				}
			});
			// Above the list, so it shows while the household has no logs and the list is hidden.
			LinearLayout page = new LinearLayout(getActivity());
			page.setOrientation(LinearLayout.VERTICAL);
			page.addView(add);
			page.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			view = page;
		}
		mListView.setAdapter(new HelpLogAdapter(getActivity(), mList));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), AddLogActivity.class);
				// getItemAtPosition goes through the list's adapter, so the tapped position maps
				// to the log shown there.
				intent.putExtra(AddLogActivity.EXTRA_HELP_LOG, (HelpLog) parent.getItemAtPosition(position));
				getActivity().startActivityForResult(intent, REQUEST_LOG);
			}
		});
		return view;
	}

	@Override
	protected void requestData() {
		// Marks a load as running; only the failure branch below clears the flag here.
		runRequest = true;
		// The no-argument Handler binds to the calling thread's looper, which delivers the reply.
		new HelpLogListTask(getActivity(), new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// what 0 carries the page and whether more pages follow; any other what is treated
				// as a failure.
				if (msg.what == 0) {
					showPage((ArrayList<HelpLog>) msg.getData().getSerializable("list"), msg.getData().getBoolean("hasmore"));
				} else {
					runRequest = false;
					onFinishLoad();
					showErrorPage();
				}
			}
		}).post(getArguments().getString("extra_poor_id"), null, startIndex, JsonCon.LIMIT_SIZE);
	}

	/** Reloads the logs. */
	public void refresh() {
		// Does nothing until onCreateView has set up the list; otherwise it starts again from the
		// first page.
		if (mListView != null) {
			startIndex = 0;
			requestData();
		}
	}
}
