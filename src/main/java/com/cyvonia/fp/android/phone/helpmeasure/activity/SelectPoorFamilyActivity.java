/*
 * Loads the user's households with GetMyPoorListTask and lists each as its name and address; a tap
 * returns the chosen household as a PoorBean and closes the screen. The adapter, the click
 * listener and the empty tip are all set inside the task's reply, so nothing is clickable before
 * the reply arrives.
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
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;
import com.cyvonia.fp.android.phone.helplog.task.GetMyPoorListTask;
import com.cyvonia.fp.android.phone.helpmeasure.bean.PoorBean;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.util.ArrayList;

/**
 * Picks one of the user's households and returns it as "poorBean".
 */
public class SelectPoorFamilyActivity extends Activity {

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
		}, null, "选择帮扶对象"));
		final ListView list = (ListView) findViewById(R.id.pick_list);
		final TextView tip = (TextView) findViewById(R.id.pick_tip);
		new GetMyPoorListTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Any reply other than 0 is treated as no households, so a failure still leaves a
				// consistent, empty list.
				final ArrayList<SimplePoorBean> poors = msg.what == 0 ? (ArrayList<SimplePoorBean>) msg.obj : new ArrayList<SimplePoorBean>();
				ArrayList<String> names = new ArrayList<String>();
				for (SimplePoorBean poor : poors) {
					names.add(poor.name + "  " + poor.address);
				}
				list.setAdapter(new ArrayAdapter<String>(SelectPoorFamilyActivity.this, R.layout.help_type_item, names));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// poors is the same list the names were built from, so the position maps
						// one to one.
						SimplePoorBean poor = poors.get(position);
						// The household's name fills both name and house holder; no family id is
						// known here, so it stays null.
						setResult(RESULT_OK, new Intent().putExtra("poorBean", new PoorBean(poor.poorid, poor.name, poor.name, null)));
						finish();
					}
				});
				// On success the text is the no-households notice; on failure it is the
				// explanation in obj. Either way it shows only when the list is empty, and every
				// failure makes it empty.
				tip.setText(msg.what == 0 ? "没有我的帮扶对象" : String.valueOf(msg.obj));
				tip.setVisibility(poors.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, null).getMyPoorList();
	}
}
