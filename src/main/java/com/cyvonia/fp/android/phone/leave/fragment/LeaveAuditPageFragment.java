/*
 * One tab of the audit screen. The tab reads its type from the arguments and binds a LeaveAdapter
 * over the base class's mList, with itself as the audit listener. Pages are fetched with
 * LeaveListTask scope AUDIT at offset startIndex. listHandler passes each page to showPage; on the
 * pending tab it also stores the pending count in FPApp and asks the host to redraw its tab badge.
 * Passing runs LeaveAuditTask and broadcasts the new state; rejecting opens
 * AddRejectReasonActivity. refreshWhenShown and removeById let outside code reload the page or
 * drop a row.
 */
package com.cyvonia.fp.android.phone.leave.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePageListFragment;
import com.cyvonia.fp.android.phone.leave.activity.AddRejectReasonActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListAuditFragmentActivity;
import com.cyvonia.fp.android.phone.leave.adapter.LeaveAdapter;
import com.cyvonia.fp.android.phone.leave.bean.Leave;
import com.cyvonia.fp.android.phone.leave.task.LeaveAuditTask;
import com.cyvonia.fp.android.phone.leave.task.LeaveListTask;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A page of the leaves this user audits: "type" 0 待审批, 1 已通过, 2 已驳回, 3 全部. A pending row
 * is passed here or rejected through AddRejectReasonActivity; both end in the broadcast
 * "upload_todo_list_filter" that LeaveListAuditFragmentActivity receives.
 */
public class LeaveAuditPageFragment extends BasePageListFragment<Leave> implements LeaveAdapter.OnAuditListener {
	/** Set when the page must reload the next time it is shown. */
	public boolean isNeedRefreshList;
	/**
	 * The Leave state this page lists, or 3 for all; it is sent unchanged as the request's type.
	 */
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If the key is missing this yields 0, the pending page; with no arguments Bundle at all
		// it throws NullPointerException.
		type = getArguments().getInt("type");
		View view = initUI(inflater, container);
		mListView.setAdapter(new LeaveAdapter(getActivity(), mList, this));
		return view;
	}

	@Override
	protected void refreshList(boolean isShowBaffle) {
		// The flag is consumed only while the page is visible and its list exists; otherwise it
		// stays set until a later refreshList meets those conditions.
		if (isNeedRefreshList && isVisible && mListView != null) {
			isNeedRefreshList = false;
			hasLoadOnce = false;
		}
		super.refreshList(isShowBaffle);
	}

	@Override
	protected void requestData() {
		// listHandler clears this again on a failed reply.
		runRequest = true;
		new LeaveListTask(getActivity(), listHandler).post(LeaveListTask.AUDIT, type, null, startIndex, JsonCon.LIMIT_SIZE);
	}

	/** Reloads the page now when it is the one shown, otherwise the next time it is shown. */
	public void refreshWhenShown() {
		// The flag is set before refreshList because refreshList acts on it only when the page is
		// visible.
		isNeedRefreshList = true;
		refreshList(false);
	}

	/** Takes a leave off the page. */
	public void removeById(String id) {
		// Every row with a matching id is removed through the iterator, because removing from
		// mList directly inside this loop would throw ConcurrentModificationException.
		for (Iterator<Leave> it = mList.iterator(); it.hasNext();) {
			if (it.next().id.equals(id)) {
				it.remove();
			}
		}
		// Before onCreateView there is no list view, so only the data changes.
		if (mListView != null) {
			notifyList();
		}
	}

	@Override
	public void onPass(final Leave leave) {
		// The baffle stays up until the handler runs, whichever way the audit ends.
		showHideBaffle(true);
		new LeaveAuditTask(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showHideBaffle(false);
				// On success this page leaves its own list as it is; the leave's id and its new
				// state go out only in the broadcast.
				if (msg.what == 0) {
					T.showShort(FPApp.getInstance(), "审批成功");
					Intent broad = new Intent("upload_todo_list_filter");
					broad.putExtra("function", 1);
					broad.putExtra("id", leave.id);
					broad.putExtra("state", Leave.STATE_PASS);
					FPApp.getInstance().sendBroadcast(broad);
				} else {
					// msg.obj holds the explanation that LeaveAuditTask attaches to what-1
					// messages.
					T.showShort(FPApp.getInstance(), "审批失败：" + msg.obj);
				}
			}
		}, null).LeaveAudit(LeaveAuditTask.ACTION_PASS, leave.id, null);
	}

	@Override
	public void onReject(Leave leave) {
		// Only the id is passed; that activity collects the reason and makes the audit call
		// itself.
		startActivity(new Intent(getActivity(), AddRejectReasonActivity.class).putExtra("id", leave.id));
	}

	private final Handler listHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// On failure the running flag and the load state are cleared and the error page is
			// shown, and the badge count keeps its old value.
			if (msg.what != 0) {
				runRequest = false;
				onFinishLoad();
				showErrorPage();
				return;
			}
			showPage((ArrayList<Leave>) msg.getData().getSerializable("list"), msg.getData().getBoolean("hasmore"));
			// Only the pending tab updates the count, and only under a
			// LeaveListAuditFragmentActivity host, the one type cast to for setTabBadge.
			if (type == Leave.STATE_WAIT && getActivity() instanceof LeaveListAuditFragmentActivity) {
				FPApp.getInstance().setLeaveAuditApproval(msg.getData().getInt("pending"));
				((LeaveListAuditFragmentActivity) getActivity()).setTabBadge();
			}
		}
	};
}
