package com.cyvonia.fp.android.phone.home.util.pageindicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * A page of a ViewPager holding a paged list: it loads when it is first shown (refreshList), a
 * pull reloads from index 0 and load-more asks for the rows after those shown.
 */
public abstract class BasePageListFragment<T> extends Fragment {

	/** Told when a list runs empty. */
	public interface OnEmptyList {
		void onEmptyList();
	}

	protected boolean runRequest;
	protected boolean hasLoadOnce;
	/** Whether the page is the one the pager shows. */
	protected boolean isVisible;
	protected int startIndex;
	protected XListView mListView;
	protected ArrayList<T> mList = new ArrayList<T>();
	private View baffleView;
	private View errorView;

	protected abstract void requestData();

	/** Loads the list when the page is shown; isShowBaffle shows the waiting overlay meanwhile. */
	protected void refreshList(boolean isShowBaffle) {
		if (isVisible && !runRequest && !hasLoadOnce && mListView != null) {
			startIndex = 0;
			if (isShowBaffle) {
				showRefreshView();
			}
			requestData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			refreshList(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isVisible) {
			refreshList(true);
		}
	}

	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.page_list_fragment, container, false);
		mListView = (XListView) view.findViewById(R.id.page_list);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				startIndex = 0;
				requestData();
			}

			@Override
			public void onLoadMore() {
				startIndex = mList.size();
				requestData();
			}
		});
		ViewGroup baffle = (ViewGroup) view.findViewById(R.id.page_baffle);
		baffle.addView(new WaitingForView(inflater.getContext()));
		baffleView = baffle;
		ViewGroup error = (ViewGroup) view.findViewById(R.id.page_nodata);
		error.addView(new NoDataView(inflater.getContext()));
		errorView = error;
		return view;
	}

	protected void showErrorPage() {
		errorView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	protected void showListView() {
		errorView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	protected void showRefreshView() {
		showHideBaffle(true);
	}

	protected void showHideBaffle(boolean show) {
		baffleView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows a page that came back: from index 0 it replaces the rows, later it is appended; the
	 * list's adapter must show mList.
	 */
	protected void showPage(ArrayList<T> page, boolean hasMore) {
		runRequest = false;
		hasLoadOnce = true;
		if (startIndex == 0) {
			mList.clear();
		}
		mList.addAll(page);
		mListView.setPullLoadEnable(hasMore);
		notifyList();
		onFinishLoad();
	}

	/** Redraws the rows of mList, or the error page when there are none. */
	protected void notifyList() {
		((BaseAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		if (mList.isEmpty()) {
			showErrorPage();
		} else {
			showListView();
		}
	}

	/** Ends the pull indicators and the waiting overlay. */
	protected void onFinishLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		showHideBaffle(false);
	}
}
