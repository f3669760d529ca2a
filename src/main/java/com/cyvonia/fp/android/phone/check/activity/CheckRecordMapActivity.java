/*
 * Builds in code a vertical screen holding a navigation bar titled "打卡" above a
 * CheckRecordMapView, which loads and lists the records by itself. The bar's back message closes
 * the screen.
 */
package com.cyvonia.fp.android.phone.check.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.check.view.CheckRecordMapView;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

/**
 * Today's check records by place as a screen of its own.
 */
public class CheckRecordMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, ahead of any content being set.
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the BACK message closes the screen; every other message from the bar is
				// ignored.
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				}
			}
		}, null, "打卡"));
		root.addView(new CheckRecordMapView(this));
		setContentView(root);
	}
}
