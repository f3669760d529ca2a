/*
 * Shows check records in an XListView and fills it page by page. A pull to refresh asks for the
 * first page and replaces the rows. Loading more asks from the current row count and appends.
 * isLoadMore records which of the two the latest request was, and the handler reads it when the
 * answer arrives. The no-data view is shown whenever no record is held.
 */
package com.cyvonia.fp.android.phone.check.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.check.adapter.CheckRecordListAdapter;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.task.CheckRecordListTask;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * All check records the user may see, newest first, 20 a page.
 */
public class CheckRecordListView extends FrameLayout {
	private final ArrayList<CheckList> records = new ArrayList<CheckList>();
	private final CheckRecordListAdapter adapter;
	private final XListView listView;
	private final NoDataView noDataView;
	/**
	 * Set by each load and read in the handler to decide whether the answer replaces the rows or
	 * is added to them.
	 */
	private boolean isLoadMore;

	public CheckRecordListView(Context context) {
		super(context);
		listView = new XListView(context, null);
		adapter = new CheckRecordListAdapter(context, records, false);
		listView.setAdapter(adapter);
		// Off until the first answer says more records remain.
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
		addView(listView);
		noDataView = new NoDataView(context);
		noDataView.setVisibility(GONE);
		addView(noDataView);
		// The first page is requested as soon as the view is built.
		load(false);
	}

	private void load(boolean more) {
		isLoadMore = more;
		// The offset is the count already held: with 20 rows, loading more asks from 20; a refresh
		// always asks from 0.
		new CheckRecordListTask(getContext(), new ListHandler(), null).getcheckRecordList(false,
				more ? records.size() : 0, JsonCon.LIMIT_SIZE);
	}

	private class ListHandler extends Handler {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Both are stopped on every answer, failed or not, so the list never stays in a
			// loading state.
			listView.stopRefresh();
			listView.stopLoadMore();
			if (msg.what == 0) {
				// Rows are cleared only when the answer arrives, so old rows stay visible while a
				// refresh waits.
				if (!isLoadMore) {
					records.clear();
				}
				records.addAll((ArrayList<CheckList>) msg.getData().getSerializable("list"));
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(msg.getData().getBoolean("hasmore"));
			}
			// Checked after failures too: a failed first load with no rows shows the no-data view.
			noDataView.setVisibility(records.isEmpty() ? VISIBLE : GONE);
		}
	}
}
