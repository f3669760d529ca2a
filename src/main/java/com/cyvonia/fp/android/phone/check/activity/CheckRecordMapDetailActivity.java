/*
 * Shows a list of check-in records handed over in the launching intent, sorted by CheckRecordSet
 * and bound to a LocDetailAdapter, under a navigation bar whose back message closes the screen.
 */
package com.cyvonia.fp.android.phone.check.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.check.adapter.LocDetailAdapter;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.util.CheckRecordSet;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.util.ArrayList;

public class CheckRecordMapDetailActivity extends Activity {

	/**
	 * Callers must put a serializable ArrayList of CheckList under this key; if the intent has no
	 * extras, getExtras returns null and onCreate fails.
	 */
	public static final String EXTRA_DETAIL_LIST = "extra_detail_list";
	private FPApp app;
	private final String TITLE = "打卡记录";
	private NavigationViewCommon navView;
	private ListView lv;

	private LocDetailAdapter adapter;
	private ArrayList<CheckList> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_sts_detail);
		app = (FPApp) getApplication();
		// initView must run before initAdapter because it assigns lv, which the adapter is set on.
		initView();
		Intent intent = getIntent();
		list = (ArrayList<CheckList>) intent.getExtras().get(EXTRA_DETAIL_LIST);
		// CheckRecordSet.sort is given the list itself and its result is not kept, so any
		// reordering must happen on that object before the adapter takes it.
		CheckRecordSet.sort(list);
		initAdapter();
	}

	private void initAdapter() {
		adapter = new LocDetailAdapter(this, list);
		lv.setAdapter(adapter);
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.check_detail_list);
		lv.setCacheColorHint(0);
		lv.setFadingEdgeLength(0);
		// 导航栏
		RelativeLayout naviLay = (RelativeLayout) findViewById(R.id.navigation_layout);

		navView = new NavigationViewCommon(this, naviHandler, null, TITLE);

		naviLay.addView(navView);
	}

	private Handler naviHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The navigation bar sends BACK for back.
			switch (msg.what) {
			case NavigationViewCommon.BACK:
				finish();
				break;
			default:
				break;
			}
		};
	};

}
