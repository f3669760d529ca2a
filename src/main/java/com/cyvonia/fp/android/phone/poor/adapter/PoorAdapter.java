/*
 * Keeps its own list of households and binds each one to a poor_item row, reusing the row views
 * the list hands back. The list changes only through refreshList and addList, and each change
 * notifies the view. The context must be an Activity, because a row tap starts the detail screen
 * from it for a result.
 */
package com.cyvonia.fp.android.phone.poor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorDetailFragmentActivity;
import com.cyvonia.fp.android.phone.poor.model.Poor;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.util.ArrayList;

/**
 * Household rows: name and state, address, family size, help count and whether it reached the
 * standard. A row opens the household's detail for the result CountryDetailInfoActivity.MODIFY_POOR,
 * which the lists reload on.
 */
public class PoorAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Owned by the adapter: callers' elements are copied in with addAll, so later changes to a
	 * caller's list do not show until refreshList or addList is called again.
	 */
	private final ArrayList<Poor> poors = new ArrayList<Poor>();

	public PoorAdapter(Context context, ArrayList<Poor> poors) {
		this.context = context;
		refreshList(poors);
	}

	/**
	 * A null list adds nothing but still notifies the view.
	 */
	public void addList(ArrayList<Poor> more) {
		if (more != null) {
			poors.addAll(more);
		}
		notifyDataSetChanged();
	}

	public void refreshList(ArrayList<Poor> list) {
		// Clearing first turns this into a replace, and addList then notifies once for both steps.
		poors.clear();
		addList(list);
	}

	@Override
	public int getCount() {
		return poors.size();
	}

	@Override
	public Object getItem(int position) {
		return poors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list is replaced or extended in
		// front.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A reused row keeps its old texts and listener until they are set again below, so every
		// field and the click listener must be set on each call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.poor_item, parent, false);
		}
		final Poor poor = poors.get(position);
		((TextView) view.findViewById(R.id.poor_item_name)).setText(poor.getName());
		((TextView) view.findViewById(R.id.poor_item_state)).setText(PoorUtil.getStateStr(poor.getState())
				+ (poor.isReachStandard() ? " · 达标" : ""));
		((TextView) view.findViewById(R.id.poor_item_info)).setText(poor.getAddress() + "  家庭人口：" + poor.getFamilyNumber()
				+ "人  帮扶次数：" + poor.getHelpCount() + "次");
		// Captures this binding's household, which is why the listener is replaced every time a
		// row is bound.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).startActivityForResult(new Intent(context, PoorDetailFragmentActivity.class)
						.putExtra(PoorDetailFragmentActivity.EXTRA_POOR, poor), CountryDetailInfoActivity.MODIFY_POOR);
			}
		});
		return view;
	}
}
