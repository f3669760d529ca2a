/*
 * Shows a paged, pull-to-refresh list of check-in records in one of three modes picked from the
 * launching intent: all records, records of one administrative division (the "code" extra), or the
 * user's own records (the "ismine" extra). initView sets up the screen for the mode and fires the
 * first request. getCheckRecordList builds a CheckRecordListTask whose result arrives on
 * CheckRecordListHandler, which replaces or extends the rows and moves offset. The pull gestures,
 * the Enter key in the search box and clearing the box set offset, isLoadMore and isSearch before
 * calling getCheckRecordList, so those fields decide which page and filter the next request asks
 * for.
 */
package com.cyvonia.fp.android.phone.check.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.check.adapter.CheckRecordListAdapter;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.task.CheckRecordListTask;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;

import java.util.ArrayList;

/**
 *
 * @Description 打卡记录列表界面
 */
public class CheckRecordListActivity extends Activity {

	public final static String CHECKLIST_TITLE = "打卡记录";
	public final static String MYCHECKLIST_TITLE = "我的打卡记录";

	// 应用实例
	private FPApp app;

	// 控件
	private TextView title_text, myRecord_tv;
	private RelativeLayout title_lay, searchLay, back_lay, body_lay, baffle_lay, right_lay, nodata_lay;
	private XListView checkRecord_lv;
	private ImageView back_icon, searchClear, searchImg;

	private EditText searchEdt = null;

	// 显示view
	private NoDataView noDataView;
	private WaitingForView waitingForView;

	private CheckRecordListAdapter checkRecordListAdapter;

	// 比例
	private LayoutProportion lp;

	// 我的打卡
	private boolean isMine = false;
	// 是否首次加载
	private boolean isFirst = true;
	/**
	 * Page size passed with every request; offset is the row index the next request starts from.
	 */
	private int limit = 20;
	private int offset = 0;
	/**
	 * Only isLoadMore is given a value here; isSearch starts false as a field default. isSearch is
	 * turned on only by a non-empty Enter search and off when the box is emptied.
	 */
	private boolean isSearch, isLoadMore = false;
	private String countryCode = null, searchStr;

	/**
	 * Set from each successful response and used to turn pull-to-load on or off.
	 */
	private boolean hasMore;

	// 打卡列表数据
	private ArrayList<CheckList> checkLists = new ArrayList<CheckList>();
	/**
	 * Holds only the rows of the latest response; CheckRecordListHandler decides whether they
	 * replace or extend checkLists.
	 */
	private ArrayList<CheckList> requestCheckLists = new ArrayList<CheckList>();

	// 页面初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkrecord);

		// When "ismine" is true the code extra is still stored, and if it is present
		// getCheckRecordList uses the division request instead of the own-records one.
		isMine = getIntent().getBooleanExtra("ismine", false);
		countryCode = getIntent().getStringExtra("code");

		app = FPApp.getInstance();

		lp = app.getProportion();

		initView();
		setListener();
	}

	private void initView() {
		noDataView = new NoDataView(this);
		waitingForView = new WaitingForView(this);

		title_lay = (RelativeLayout) findViewById(R.id.checkrecord_title_lay);
		searchLay = (RelativeLayout) findViewById(R.id.search_lay);
		back_lay = (RelativeLayout) findViewById(R.id.checkrecord_title_backlayt);
		body_lay = (RelativeLayout) findViewById(R.id.checkrecord_body_lay);
		baffle_lay = (RelativeLayout) findViewById(R.id.checkrecord_baffle_lay);
		right_lay = (RelativeLayout) findViewById(R.id.checkrecord_title_right_lay);
		nodata_lay = (RelativeLayout) findViewById(R.id.checkrecord_nodata_lay);

		checkRecord_lv = (XListView) findViewById(R.id.checkrecord_xlistview);
		back_icon = (ImageView) findViewById(R.id.checkrecord_back_icon);
		searchImg = (ImageView) findViewById(R.id.search_icon);
		searchEdt = (EditText) findViewById(R.id.search);
		searchClear = (ImageView) findViewById(R.id.search_clear);
		title_text = (TextView) findViewById(R.id.checkrecord_title_text);
		myRecord_tv = (TextView) findViewById(R.id.checkrecord_title_right_text);
		baffle_lay.addView(waitingForView);
		nodata_lay.addView(noDataView);

		checkRecord_lv.setPullRefreshEnable(true);
		checkRecord_lv.setPullLoadEnable(true);
		Drawable divider = getResources().getDrawable(R.drawable.divider_bg);
		checkRecord_lv.setDivider(divider);
		checkRecord_lv.setDividerHeight(1);
		checkRecord_lv.setFadingEdgeLength(0);
		checkRecord_lv.setCacheColorHint(0);
		checkRecord_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts from row 0, and clearing isLoadMore makes the handler replace
				// the list rather than append to it.
				offset = 0;
				isLoadMore = false;
				getCheckRecordList();
			}

			@Override
			public void onLoadMore() {
				// offset is left at the count already shown, so the request asks for the page
				// after it.
				isLoadMore = true;
				getCheckRecordList();
			}
		});
		if (isMine == false) {
			if (countryCode != null) {// 查看指定区划的打卡记录
				// The code must be a key of the app's division map; a missing key leaves
				// admDivision null and getName throws.
				AdmDivision admDivision = app.getDivisionMap().get(countryCode);
				String countryName = admDivision.getName();
				title_text.setText(countryName);
				right_lay.setVisibility(View.GONE);
				searchLay.setVisibility(View.VISIBLE);
			} else {// 查看全部打卡记录
				title_text.setText(CHECKLIST_TITLE);
				myRecord_tv.setText(MYCHECKLIST_TITLE);
				// Opens another instance of this activity in own-records mode, stacked on top of
				// the current one.
				right_lay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent recordIntent = new Intent(CheckRecordListActivity.this, CheckRecordListActivity.class);
						recordIntent.putExtra("ismine", true);
						startActivity(recordIntent);
					}
				});
				searchLay.setVisibility(View.VISIBLE);
			}

			back_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the soft keyboard the search box may have opened before the screen
					// closes.
					if (searchEdt != null) {
						InputMethodManager imm = (InputMethodManager) searchEdt.getContext().getSystemService(INPUT_METHOD_SERVICE);

						imm.hideSoftInputFromWindow(searchEdt.getApplicationWindowToken(), 0);
					}
					finish();
				}
			});
		} else {// 查看自己的打卡记录
			back_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finish();
				}
			});
			title_text.setText(MYCHECKLIST_TITLE);
			right_lay.setVisibility(View.GONE);
			searchLay.setVisibility(View.GONE);
		}

		initProportion();

		// The first request runs only after the mode has been set up, because it reads countryCode
		// and isMine.
		getCheckRecordList();

	}

	private void initProportion() {
		// The back icon's size comes from the app-wide LayoutProportion values, not from the
		// layout file.
		back_icon.getLayoutParams().height = lp.title_backH;
		back_icon.getLayoutParams().width = lp.title_backW;
	}

	/**
	 * 获取打卡记录
	 */
	private void getCheckRecordList() {
		// The blocking baffle overlay is shown only until the first non-empty result arrives;
		// later requests rely on the list's own pull indicators.
		if (isFirst) {
			baffle_lay.setVisibility(View.VISIBLE);
		}
		CheckRecordListTask checkRecordListTask = new CheckRecordListTask(this, new CheckRecordListHandler(), null);
		// A division code selects the division overload with fixed flags, whatever isMine is;
		// otherwise the isMine overload is used. The search text is passed only while isSearch is
		// set, so a leftover searchStr never filters a non-search request.
		if (countryCode != null) {
			if (isSearch) {
				checkRecordListTask.getcheckRecordList(countryCode, false, true, true, offset, limit, searchStr);
			} else {
				checkRecordListTask.getcheckRecordList(countryCode, false, true, true, offset, limit, null);
			}
		} else {
			if (isSearch) {
				checkRecordListTask.getcheckRecordList(isMine, offset, limit, searchStr);
			} else {
				checkRecordListTask.getcheckRecordList(isMine, offset, limit);
			}
		}

	}

	/**
	 * 获取所有数据
	 */
	private void getAllCheckList() {
		int count = requestCheckLists.size();

		// Appends the new page to the rows already shown. When nothing is shown yet, the response
		// list is adopted as is, so checkLists and requestCheckLists refer to the same object
		// until the next response replaces requestCheckLists. Example: 20 rows shown plus a 15-row
		// page give 35 rows.
		if (checkLists != null && checkLists.size() != 0) {
			for (int i = 0; i < count; i++) {
				checkLists.add(requestCheckLists.get(i));
			}
		} else {
			checkLists = requestCheckLists;
		}
	}

	/**
	 * Runs on the thread that created it, the UI thread here. For every message it ends both pull
	 * animations and hides the baffle. A message with what 0 carries a "list" and "hasmore"
	 * bundle; what 1 and 2 both reset the screen to an empty list.
	 */
	private class CheckRecordListHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			checkRecord_lv.stopLoadMore();
			checkRecord_lv.stopRefresh();
			if (baffle_lay != null) {
				baffle_lay.setVisibility(View.GONE);
			}

			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				requestCheckLists = (ArrayList<CheckList>) bundle.getSerializable("list");
				hasMore = bundle.getBoolean("hasmore");

				// isFirst stays true until a non-empty page arrives. An empty first result
				// therefore shows the no-data view, and the next request takes this branch again
				// and shows the baffle.
				if (isFirst) {
					if (requestCheckLists != null && requestCheckLists.size() > 0) {
						checkLists = requestCheckLists;

						checkRecordListAdapter = new CheckRecordListAdapter(CheckRecordListActivity.this, checkLists, isMine);
						// Example: with limit 20, a 20-row first page leaves offset at 20, so a
						// pull-to-load asks for rows from 20 on.
						offset += requestCheckLists.size();
						if (isLoadMore) {
							checkRecordListAdapter.setNewCheckList(checkLists);
						} else {
							checkRecord_lv.setAdapter(checkRecordListAdapter);
						}
						nodata_lay.setVisibility(View.GONE);
						isFirst = false;
					} else {// 无数据页面
						nodata_lay.setVisibility(View.VISIBLE);
					}
				} else {
					// After the first page, a load-more appends and any other request (refresh,
					// search, clearing the search) replaces the list.
					if (isLoadMore) {
						getAllCheckList();
					} else {
						checkLists = requestCheckLists;
					}
					// The adapter is built here only if no earlier response built one.
					if (checkRecordListAdapter == null) {
						checkRecordListAdapter = new CheckRecordListAdapter(CheckRecordListActivity.this, checkLists, isMine);
						checkRecord_lv.setAdapter(checkRecordListAdapter);
					}

					// offset is recomputed from the total shown rather than incremented: 20 rows
					// plus a 15-row page give offset 35, and a 7-row refresh sets it back to 7.
					offset = checkLists.size();
					if (isLoadMore) {
						checkRecordListAdapter.setNewCheckList(checkLists);
					} else {
						checkRecordListAdapter.setNewCheckList(checkLists);
					}

					if (checkLists != null && checkLists.size() > 0) {
						nodata_lay.setVisibility(View.GONE);
					} else {
						nodata_lay.setVisibility(View.VISIBLE);
					}
					isFirst = false;
				}
				// With hasmore false, the footer stops offering to load more until a later
				// response sets it true again.
				checkRecord_lv.setPullLoadEnable(hasMore);
				break;
			case 1:
			case 2:
				// Installs a new empty adapter and disables load-more; offset 0 means the next
				// pull-to-refresh starts over.
				checkLists = new ArrayList<CheckList>();
				offset = 0;
				checkRecordListAdapter = new CheckRecordListAdapter(CheckRecordListActivity.this, checkLists, isMine);
				checkRecord_lv.setAdapter(checkRecordListAdapter);
				checkRecord_lv.setPullLoadEnable(false);
				nodata_lay.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	private void setListener() {
		if (searchEdt != null) {
			// The text watcher reacts to the box being emptied; the Enter key starts a search.
			searchEdt.addTextChangedListener(new SearchOnChangeListener());
			searchEdt.setOnKeyListener(onEnterKey);
		}

		if (searchClear != null) {
			searchClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (searchEdt != null) {
						// Setting empty text fires SearchOnChangeListener, which clears the filter
						// and reloads if a search was active.
						searchEdt.setText("");
					}
				}
			});
		}
	}

	private class SearchOnChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String search = editable.toString();
			// Emptying the box drops the filter. A reload from row 0 happens only if a search was
			// in force, so deleting text that was never submitted costs no request.
			if (StringUtil.isEmpty(search)) {
				searchStr = null;
				searchClear.setVisibility(View.GONE);
				if (isSearch) {
					isSearch = false;
					isLoadMore = false;
					offset = 0;
					getCheckRecordList();
				}

			} else {
				searchClear.setVisibility(View.VISIBLE);
			}
		}
	}

	private class SearchOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.setMargins(10, 0, 0, 0);
				searchImg.setLayoutParams(params);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.search_image);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				searchEdt.setLayoutParams(lp);

			} else {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.LEFT_OF, R.id.search);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				searchImg.setLayoutParams(params);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				searchEdt.setLayoutParams(lp);

			}
		}
	}

	/**
	 * Handles Enter in the search box: it hides the keyboard, stores the text, clears focus and
	 * requests from row 0. Non-empty text turns search on; empty text leaves isSearch unchanged.
	 */
	View.OnKeyListener onEnterKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				searchStr = searchEdt.getText().toString();
				searchEdt.setText(searchStr);
				searchEdt.clearFocus();

				offset = 0;
				if (!StringUtil.isEmpty(searchStr)) {
					isSearch = true;
					isLoadMore = false;
				}
				getCheckRecordList();
				// Returning true consumes Enter so the box does not receive it as input; other
				// keys return false and are handled normally.
				flag = true;
			}
			return flag;
		}
	};

}
