/*
 * Lists the fund sources that FundFromListTask loads, one name per row. A tap returns that
 * FundFrom as the "fundFrom" extra with RESULT_OK and finishes. The navigation bar's handler
 * finishes on any message. On failure the list is empty and the tip shows the message's obj.
 */
package com.cyvonia.fp.android.phone.helpmeasure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.helpmeasure.task.FundFromListTask;
import com.cyvonia.fp.android.phone.home.bean.FundFrom;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.util.ArrayList;

/**
 * Picks a fund source and returns it as "fundFrom".
 */
public class FundFromListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_list);
		((RelativeLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		}, null, "选择资金来源"));
		final ListView list = (ListView) findViewById(R.id.pick_list);
		final TextView tip = (TextView) findViewById(R.id.pick_tip);
		new FundFromListTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// With what 0, obj is the list of funds. Any other value uses an empty list, so
				// the adapter and click listener are still set.
				final ArrayList<FundFrom> funds = msg.what == 0 ? (ArrayList<FundFrom>) msg.obj : new ArrayList<FundFrom>();
				ArrayList<String> names = new ArrayList<String>();
				for (FundFrom fund : funds) {
					names.add(fund.getName());
				}
				list.setAdapter(new ArrayAdapter<String>(FundFromListActivity.this, R.layout.help_type_item, names));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// funds and names share indices, so position picks the tapped fund.
						setResult(RESULT_OK, new Intent().putExtra("fundFrom", funds.get(position)));
						finish();
					}
				});
				// The text is set in both cases but hidden on success, so only a failure's obj is
				// ever seen.
				tip.setText(String.valueOf(msg.obj));
				tip.setVisibility(msg.what == 0 ? View.GONE : View.VISIBLE);
			}
		}).post();
	}
}
