/*
 * Shows one household indicator's items on a detail page by drawing them into the base's itemsLay
 * through its drawUtil.
 */
package com.cyvonia.fp.android.phone.poor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePoorDetailFragment;
import com.cyvonia.fp.android.phone.poor.model.Item;

/**
 * 生产生活条件 of a household: the items of its indicator.
 */
public class CommonFragment extends BasePoorDetailFragment<Item> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initUI(inflater, container);
	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void refreshData() {
		// Only draws the items, with no titles or add and remove buttons, unlike the member page.
		drawUtil.drawItems(itemsLay);
	}
}
