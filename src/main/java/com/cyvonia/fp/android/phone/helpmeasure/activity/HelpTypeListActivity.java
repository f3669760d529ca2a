/*
 * Shows the measure-type tree from HelpTypeCache as one indented list and returns the leaf type
 * the user taps. addRows flattens the tree depth first into rows and depths. These are two
 * parallel lists that the adapter reads by index to indent rows, bold parent types and mark the
 * type whose code came in as "measureType".
 */
package com.cyvonia.fp.android.phone.helpmeasure.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.util.ArrayList;

/**
 * The measure-type tree: a type without children is chosen and returned as "chooseBean"; the
 * type "measureType" is shown as chosen.
 */
public class HelpTypeListActivity extends Activity {
	private final ArrayList<HelpTypeBean> rows = new ArrayList<HelpTypeBean>();
	/**
	 * depths.get(i) is the nesting level of rows.get(i): 0 for top types, 1 for their children,
	 * and so on.
	 */
	private final ArrayList<Integer> depths = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_type_list);
		((RelativeLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		}, null, "选择帮扶措施"));
		addRows(HelpTypeCache.getHelpTypeBeans(), 0);
		final String chosen = getIntent().getStringExtra("measureType");
		ListView list = (ListView) findViewById(R.id.help_type_list);
		list.setAdapter(new ArrayAdapter<HelpTypeBean>(this, R.layout.help_type_item, rows) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, view, parent);
				HelpTypeBean type = rows.get(position);
				tv.setText(type.name + (type.unit == null || type.unit.isEmpty() ? "" : "（" + type.unit + "）"));
				// The indent in pixels grows by 48 per level: depth 0 starts at 24 and depth 2 at
				// 120.
				tv.setPadding(24 + depths.get(position) * 48, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
				tv.setTypeface(null, type.childTypes.isEmpty() ? Typeface.NORMAL : Typeface.BOLD);
				// A missing "measureType" extra gives null, which equals no code, so no row is
				// marked.
				tv.setSelected(type.code.equals(chosen));
				return tv;
			}

			@Override
			public boolean isEnabled(int position) {
				// ListView sends no clicks for disabled rows, so only types without children reach
				// onItemClick.
				return rows.get(position).childTypes.isEmpty();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("chooseBean", rows.get(position)));
				finish();
			}
		});
	}

	/**
	 * Pre-order walk: A with children A1 and A2, then B, yields rows A, A1, A2, B and depths 0, 1,
	 * 1, 0. Each childTypes must be non-null, as it is iterated here and tested in getView.
	 */
	private void addRows(ArrayList<HelpTypeBean> types, int depth) {
		for (HelpTypeBean type : types) {
			rows.add(type);
			depths.add(depth);
			addRows(type.childTypes, depth + 1);
		}
	}
}
