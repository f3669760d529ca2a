/*
 * Lists news or notices; the "type" extra picks the title and the adapter. Every fetch goes
 * through load. load records whether the reply should be appended and sends QueryNewsListTask with
 * LIMIT, type and a publish-time cursor. ListHandler stops both indicators, then replaces or
 * extends the entities list the adapter reads, and enables load-more only when a full page came
 * back. The no-data view is updated after every reply, success or failure.
 */
package com.cyvonia.fp.android.phone.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;
import com.cyvonia.fp.android.phone.news.adapter.NewsItemAdapter;
import com.cyvonia.fp.android.phone.news.adapter.NotifyItemAdapter;
import com.cyvonia.fp.android.phone.news.bean.NewsOrNotifyEntity;
import com.cyvonia.fp.android.phone.news.task.QueryNewsListTask;

import java.util.ArrayList;

/**
 * 政策新闻 (extra "type" 1) or 通知公告 (0): the list, newest first, with pull-to-refresh and
 * load-more.
 */
public class NewsOrNotifyListActivity extends Activity {
	public static final String EXTRA_TYPE = "type";
	/**
	 * Also the test for a full page: any reply with fewer rows turns load-more off.
	 */
	private static final int LIMIT = 10;

	private int type;
	private final ArrayList<NewsOrNotifyEntity> entities = new ArrayList<NewsOrNotifyEntity>();
	private BaseAdapter adapter;
	private XListView listView;
	private RelativeLayout baffleLayout;
	private RelativeLayout nodataLayout;
	private boolean isLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		// Without the extra this defaults to news; any type other than FUNCTION_TIP_NEWS gets the
		// notice title and adapter.
		type = getIntent().getIntExtra(EXTRA_TYPE, FucCon.FUNCTION_TIP_NEWS);
		String title = type == FucCon.FUNCTION_TIP_NEWS ? "政策新闻" : "通知公告";
		((LinearLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new BackHandler(), null, title));
		baffleLayout = (RelativeLayout) findViewById(R.id.baffle_layout);
		baffleLayout.addView(new WaitingForView(this));
		nodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodataLayout.addView(new NoDataView(this));
		adapter = type == FucCon.FUNCTION_TIP_NEWS ? new NewsItemAdapter(entities, this) : new NotifyItemAdapter(entities, this);
		listView = (XListView) findViewById(R.id.news_xlistview);
		listView.setAdapter(adapter);
		// Load-more stays off until the first full page arrives.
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

	/**
	 * The first page, or the page older than the last row shown.
	 */
	private void load(boolean more) {
		// A load-more with no rows falls back to a first-page load, so the get below never asks
		// for index -1 and the reply replaces the list.
		isLoadMore = more && !entities.isEmpty();
		// Example: rows published at 300, 200 and 100 make load-more send 100; a first-page load
		// sends 0.
		long publishTime = isLoadMore ? entities.get(entities.size() - 1).getPublishTime() : 0;
		new QueryNewsListTask(this, new ListHandler(), null).post(LIMIT, type, publishTime);
	}

	private class ListHandler extends Handler {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The waiting view and both pull indicators are cleared before the result is checked,
			// so a failed reply also ends them.
			baffleLayout.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			if (msg.what == 0) {
				ArrayList<NewsOrNotifyEntity> page = (ArrayList<NewsOrNotifyEntity>) msg.obj;
				// isLoadMore is read when the reply arrives, so it reflects the most recent load
				// call.
				if (!isLoadMore) {
					entities.clear();
				}
				entities.addAll(page);
				adapter.notifyDataSetChanged();
				// Example: with LIMIT 10, a reply of 10 rows enables load-more, and a reply of 7
				// disables it.
				listView.setPullLoadEnable(page.size() == LIMIT);
			} else {
				// On failure the rows already shown stay, and the explanation is toasted.
				T.showShort(NewsOrNotifyListActivity.this, String.valueOf(msg.obj));
			}
			nodataLayout.setVisibility(entities.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class BackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NavigationViewCommon.BACK) {
				finish();
			}
		}
	}
}
