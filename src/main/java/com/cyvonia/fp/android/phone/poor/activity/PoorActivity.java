/*
 * Lists households through PoorAdapter in an XListView, and every fetch goes through load.
 * onCreate, the filter checkbox, the search text, pull-to-refresh and a RESULT_OK from the detail
 * page all reload from offset 0. Only load-more appends, using the number of rows already shown as
 * its offset. load sends PoorListTask with whether the division code is empty, JsonCon.LIMIT_SIZE,
 * the offset, the search text, the code and the reach flag. Its handler replaces or appends the
 * page, updates shown, and sets the load-more and no-data views.
 */
package com.cyvonia.fp.android.phone.poor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;
import com.cyvonia.fp.android.phone.poor.adapter.PoorAdapter;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.Poor;
import com.cyvonia.fp.android.phone.poor.task.PoorListTask;

import java.util.ArrayList;

/**
 * 帮扶对象: the households of the division "extra_div_code", or the user's own without one, found
 * by name or spelling, 20 a page; "extra_only_reach_standrad" starts with only those that reached
 * the standard. A household opens its detail; 新建 creates one. A saved change reloads the list.
 */
public class PoorActivity extends Activity {
	public static final String EXTRA_DIV_CODE = "extra_div_code";
	public static final String EXTRA_ONLY_REACH_STANDARD = "extra_only_reach_standrad";
	public static final String EXTRA_REDUCE_POOR_JUMP = "extra_reduce_poor_jump";
	public static final String EXTRA_REDUCE_POOR_TITLE = "extra_reduce_poor_title";
	/**
	 * Null or empty makes the first argument of getPoorList true.
	 */
	private String code;
	private boolean onlyReachStandard;
	/**
	 * Null until the search box is first edited, so the earliest loads send a null search.
	 */
	private String search;
	/**
	 * Set by load and read by the reply handler when the reply arrives.
	 */
	private boolean isLoadMore;
	/**
	 * The number of rows in the adapter after the last reply, used as the load-more offset.
	 * Example: after two pages of 20 rows, shown is 40, and the next page is asked for from 40.
	 */
	private int shown;
	private PoorAdapter adapter;
	private XListView listView;
	private RelativeLayout nodataLayout;
	private RelativeLayout waitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poor_list);
		code = getIntent().getStringExtra(EXTRA_DIV_CODE);
		onlyReachStandard = getIntent().getBooleanExtra(EXTRA_ONLY_REACH_STANDARD, false);
		// With the jump flag set, the title is the title extra followed by 达标户.
		String title = getIntent().getBooleanExtra(EXTRA_REDUCE_POOR_JUMP, false)
				? getIntent().getStringExtra(EXTRA_REDUCE_POOR_TITLE) + "达标户" : "帮扶对象";
		NavigationViewCommon titleView = new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				} else {
					startActivityForResult(new Intent(PoorActivity.this, PoorDetailFragmentActivity.class), CountryDetailInfoActivity.MODIFY_POOR);
				}
			}
		}, null, title);
		titleView.showRightIv();
		((RelativeLayout) findViewById(R.id.title_layout)).addView(titleView);
		nodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodataLayout.addView(new NoDataView(this));
		waitLayout = (RelativeLayout) findViewById(R.id.wait_layout);
		waitLayout.addView(new WaitingForView(this));
		CheckBox filter = (CheckBox) findViewById(R.id.poor_reach_filter);
		// setChecked runs before the listener is attached, so the starting state does not trigger
		// an extra load; the load at the end of onCreate covers it.
		filter.setChecked(onlyReachStandard);
		filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				onlyReachStandard = checked;
				load(false);
			}
		});
		final EditText searchEdt = (EditText) findViewById(R.id.search);
		final View clear = findViewById(R.id.search_clear);
		searchEdt.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Trimming means text made only of spaces counts as empty and hides the clear
				// button.
				search = s.toString().trim();
				clear.setVisibility(search.isEmpty() ? View.GONE : View.VISIBLE);
				// Every text change starts a new first-page load.
				load(false);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") fires afterTextChanged, which clears search and reloads, so no load
				// is needed here.
				searchEdt.setText("");
			}
		});
		listView = (XListView) findViewById(R.id.poor);
		adapter = new PoorAdapter(this, new ArrayList<Poor>());
		listView.setAdapter(adapter);
		// Load-more stays off until a reply reports hasmore.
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
		load(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a saved change reloads the list; a cancelled detail page leaves it as it is.
		if (requestCode == CountryDetailInfoActivity.MODIFY_POOR && resultCode == RESULT_OK) {
			load(false);
		}
	}

	private void load(boolean more) {
		isLoadMore = more;
		// The waiting view is shown only for first-page loads; load-more relies on the list
		// footer.
		waitLayout.setVisibility(more ? View.GONE : View.VISIBLE);
		// The offset is shown for load-more and 0 otherwise, so a refresh always starts from the
		// top.
		new PoorListTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				waitLayout.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();
				// A failed reply is treated as an empty page: a first-page load empties the list,
				// and load-more appends nothing.
				ArrayList<Poor> page = msg.what == 0 ? (ArrayList<Poor>) msg.getData().getSerializable(PoorCon.POOR_LIST)
						: new ArrayList<Poor>();
				if (isLoadMore) {
					adapter.addList(page);
				} else {
					adapter.refreshList(page);
				}
				// shown is read after the merge, so it already equals the offset of the next page.
				shown = adapter.getCount();
				// Load-more is enabled only on success with hasmore true, so any failure turns it
				// off.
				listView.setPullLoadEnable(msg.what == 0 && msg.getData().getBoolean("hasmore"));
				nodataLayout.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
			}
		}, null).getPoorList(StringUtil.isEmpty(code), JsonCon.LIMIT_SIZE, more ? shown : 0, search, code, onlyReachStandard);
	}
}
