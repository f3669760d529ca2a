package com.cyvonia.fp.android.phone.check.adapter;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePageListFragment;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * The check records of one household (the 打卡记录 page of its detail), in the rows of the record
 * list; it tells the page when the list it is given is empty.
 */
public class CheckRecord4PoorAdapter extends CheckRecordListAdapter {
	private final BasePageListFragment.OnEmptyList onEmptyList;

	public CheckRecord4PoorAdapter(Context context, Handler baffleHandler, ArrayList<CheckList> list,
			XListView listView, BasePageListFragment.OnEmptyList onEmptyList) {
		super(context, list, false);
		this.onEmptyList = onEmptyList;
	}

	public void setList(ArrayList<CheckList> list) {
		setNewCheckList(list);
		if ((list == null || list.isEmpty()) && onEmptyList != null) {
			onEmptyList.onEmptyList();
		}
	}
}
