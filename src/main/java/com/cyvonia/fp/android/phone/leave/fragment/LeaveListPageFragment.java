/*
 * One tab of the user's own leaves. The tab binds a LeaveAdapter with no audit listener over mList
 * and fetches pages with LeaveListTask scope MINE, its type and startIndex. listHandler passes a
 * success to showPage. On failure it clears the load state, shows the error page and toasts the
 * explanation. The pending tab also starts GetApplyRedCountTask; its handler stores the agree and
 * reject counts in FPApp and asks a LeaveListFragmentActivity host to redraw its badges.
 */
package com.cyvonia.fp.android.phone.leave.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.home.task.GetApplyRedCountTask;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePageListFragment;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListFragmentActivity;
import com.cyvonia.fp.android.phone.leave.adapter.LeaveAdapter;
import com.cyvonia.fp.android.phone.leave.bean.Leave;
import com.cyvonia.fp.android.phone.leave.task.LeaveListTask;

import java.util.ArrayList;

/**
 * A page of the user's own leaves: "type" 0 待审批, 1 已通过, 2 已驳回. The 待审批 page also
 * fetches the badge counts of newly passed and rejected leaves.
 */
public class LeaveListPageFragment extends BasePageListFragment<Leave> {
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getInt("type");
		View view = initUI(inflater, container);
		mListView.setAdapter(new LeaveAdapter(getActivity(), mList, null));
		// The count request is made on every onCreateView, so recreating the view fetches the
		// counts again.
		if (type == Leave.STATE_WAIT) {
			new GetApplyRedCountTask(getActivity(), badgeHandler, null).exe(FucCon.FUNCTION_LEAVE);
		}
		return view;
	}

	@Override
	protected void requestData() {
		runRequest = true;
		new LeaveListTask(getActivity(), listHandler).post(LeaveListTask.MINE, type, null, startIndex, JsonCon.LIMIT_SIZE);
	}

	/** Reloads from the first row. */
	public void refresh() {
		// startIndex is reset first so that requestData asks for offset 0.
		startIndex = 0;
		showRefreshView();
		requestData();
	}

	private final Handler listHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showPage((ArrayList<Leave>) msg.getData().getSerializable("list"), msg.getData().getBoolean("hasmore"));
			} else {
				runRequest = false;
				onFinishLoad();
				showErrorPage();
				// The fragment may have been detached by the time the reply arrives, and
				// getActivity is then null.
				if (getActivity() != null) {
					T.showShort(getActivity(), String.valueOf(msg.obj));
				}
			}
		}
	};

	private final Handler badgeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed count reply is ignored, and FPApp keeps its earlier counts.
			if (msg.what == 0 && getActivity() instanceof LeaveListFragmentActivity) {
				FPApp.getInstance().setLeaveAffirmApproval(msg.getData().getInt("agree"));
				FPApp.getInstance().setLeaveRejectApproval(msg.getData().getInt("reject"));
				((LeaveListFragmentActivity) getActivity()).setBadge();
			}
		}
	};
}
