/*
 * Shows a paged list of check records for one household, whose id comes from the fragment
 * arguments. refreshList starts a first-page load once the view is prepared, visible, idle and not
 * yet loaded, or whenever isNeedRefreshList is set. requestData asks CheckRecordListTask for limit
 * records from startIndex, and mHandler receives the reply. updataView replaces the list on the
 * first page or appends to it on later pages, toggles pull-to-load from the server's hasmore flag,
 * and switches between the list and the error page.
 */
package com.cyvonia.fp.android.phone.poor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvonia.fp.android.phone.check.adapter.CheckRecord4PoorAdapter;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.task.CheckRecordListTask;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePageListFragment;

import java.util.ArrayList;

public class CheckRecordFragment extends BasePageListFragment<CheckList> {

	public static final String EXTRA_POOR_ID = "extra_poor_id"; // 贫困户ID标识
	/**
	 * Set in onCreateView, so refreshList cannot load before the view exists.
	 */
	private boolean isPrepared;// 标记View是否准备好
	/**
	 * 是否需要刷新列表
	 */
	public boolean isNeedRefreshList = false;

	/**
	 * Page size sent with each request.
	 */
	private int limit = 20;

	private CheckRecord4PoorAdapter checkAdapter;
	private View mView;

	String poorId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNeedRefreshList = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		poorId = getArguments().getString(EXTRA_POOR_ID);
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = initUI(inflater, container);
		}
		isPrepared = true;
		return mView;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// runRequest is cleared for every reply, so a failed request does not block the next
			// refreshList.
			runRequest = false;
			switch (msg.what) {
			case 0:
				// hasLoadOnce is set only on success, so after an error refreshList will try the
				// first load again.
				hasLoadOnce = true;
				isNeedRefreshList = false;
				Bundle data = msg.getData();
				ArrayList<CheckList> tempLeaveList = (ArrayList<CheckList>) data
						.getSerializable("list");
				boolean hasMoreListData = data.getBoolean("hasmore", false);
				updataView(tempLeaveList, hasMoreListData);
				break;
			case 1:
				showErrorPage();
				onFinishLoad();
				break;
			case 2:
				showErrorPage();
				onFinishLoad();
				if (getActivity() != null && msg.obj != null) {
					Toast.makeText(getActivity(), (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			return true;
		}
	});

	@Override
	protected void requestData() {
		runRequest = true;
		if (getActivity() != null) {
			CheckRecordListTask checkRecordListTask = new CheckRecordListTask(
					getActivity(), mHandler, null);
			checkRecordListTask.getPoorCheckRecordList(poorId, false,
					startIndex, limit);
		}
	}

	/**
	 * @param isShowBaffle 重新加载数据时是否显示刷新视图
	 */
	@Override
	protected void refreshList(boolean isShowBaffle) {
		// For example, a visible, prepared page with no request running and no successful load yet
		// triggers a load, and a later call with isNeedRefreshList true reloads even after a
		// success.
		if ((isPrepared && isVisible && !runRequest && !hasLoadOnce)
				|| isNeedRefreshList) {
			startIndex = 0;
			if (isShowBaffle) {
				showRefreshView();
			}
			requestData();
		}
	}

	private void updataView(ArrayList<CheckList> list, boolean hasMore) {
		mListView.setPullLoadEnable(hasMore);
		// startIndex 0 means the reply is the first page, which replaces mList. If the activity is
		// gone before an adapter exists, the method returns early without calling onFinishLoad.
		if (startIndex == 0) {
			mList = list;
			if (checkAdapter == null) {
				if (getActivity() != null) {
					initAdapter();
				} else {
					return;
				}
			} else {
				checkAdapter.setList(mList);
			}
			mListView.setAdapter(checkAdapter);
		} else {
			// Later pages are appended to the mList built by an earlier first page.
			mList.addAll(list);
			if (checkAdapter == null) {
				if (getActivity() != null) {
					initAdapter();
					mListView.setAdapter(checkAdapter);
				} else {
					return;
				}
			} else {
				checkAdapter.notifyDataSetChanged();
			}
		}
		if (mList.size() == 0) {
			showErrorPage();
		} else {
			showListView();
		}
		onFinishLoad();
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// The adapter receives baffleHandler to show or hide the loading baffle and the empty-list
		// listener to show the error page.
		checkAdapter = new CheckRecord4PoorAdapter(getActivity(), baffleHandler,
				mList, mListView, new OnEmptyListListener());
	}
	
	/**正在加载设置**/
	private Handler baffleHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				showHideBaffle(true);
			}else if(msg.what == 1){
				showHideBaffle(false);
			}
		};
	};

	/**
	 * Unlike refreshList, this always reloads the first page, whatever the flags say.
	 */
	public void refresh() {
		startIndex = 0;
		showRefreshView();
		requestData();
	}

	/**加载列表暂无数据**/
	public class OnEmptyListListener implements OnEmptyList {
		public OnEmptyListListener(){
			
		}
		
		@Override
		public void onEmptyList() {
			showErrorPage();
		}
	}
}
