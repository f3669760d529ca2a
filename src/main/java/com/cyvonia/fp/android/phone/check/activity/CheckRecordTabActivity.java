/*
 * Hosts check-in records under a two-tab navigation bar. The first tab shows a map view built at
 * startup; the second shows a list view built the first time that tab is chosen. The bar's
 * messages close the screen with a slide-out animation, switch which container is visible, or open
 * CheckRecordListActivity in own-records mode.
 */
package com.cyvonia.fp.android.phone.check.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.check.view.CheckRecordListView;
import com.cyvonia.fp.android.phone.check.view.CheckRecordMapView;
import com.cyvonia.fp.android.phone.home.view.TabNavigationView;

public class CheckRecordTabActivity extends Activity {

	private TabNavigationView navView;
	private RelativeLayout listLay, mapLay;
	private CheckRecordListView listView;
	private CheckRecordMapView mapView;
	private LayoutProportion lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_record_tab);

		initView();

	}

	private void initView() {
		lp = FPApp.getInstance().getProportion();

		// 导航栏
		RelativeLayout naviLay = (RelativeLayout) findViewById(R.id.navigation_layout);

		navView = new TabNavigationView(this, naviHandler);

		// The right-hand shortcut to the user's own records is offered only when the app's
		// isCheckIn flag is set.
		if (FPApp.getInstance().isCheckIn) {
			navView.showRightTextView(R.string.check_record_mine);
		}

		navView.showTitleTextViews(R.string.check_record_today, R.string.check_record_history);

		naviLay.addView(navView);

		mapLay = (RelativeLayout) findViewById(R.id.map_layout);

		mapView = new CheckRecordMapView(this);
		mapLay.addView(mapView);

		listLay = (RelativeLayout) findViewById(R.id.list_layout);

	}

	Handler naviHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 返回
			case 1:
				finish();
				// The transition override comes right after finish so the closing screen slides
				// out to the right.
				CheckRecordTabActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			// 切换标签页
			case 2:
				// arg1 holds the chosen tab index: 0 shows the map and 1 shows the list.
				switch (msg.arg1) {
				case 0:
					listLay.setVisibility(View.GONE);
					mapLay.setVisibility(View.VISIBLE);
					break;
				case 1:
					mapLay.setVisibility(View.GONE);
					listLay.setVisibility(View.VISIBLE);
					// The list view is created once and afterwards only shown or hidden, so its
					// state survives tab switches.
					if (listView == null) {
						listView = new CheckRecordListView(CheckRecordTabActivity.this);
						listLay.addView(listView);
					}
					break;
				}
				break;
			// 右侧按钮：我的打卡记录
			case 4:
				Intent intent = new Intent(CheckRecordTabActivity.this, CheckRecordListActivity.class);
				intent.putExtra("ismine", true);
				startActivity(intent);
				break;
			}

		};
	};
}
