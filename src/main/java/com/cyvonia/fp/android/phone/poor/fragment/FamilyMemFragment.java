/*
 * Renders the household's family members, each under a numbered title with its own item drawer,
 * and lets an editable page add and remove members. Members live in the indicator's own list, so
 * edits change the indicator directly; removed ids collect in delMembers and every edit sets the
 * flag that hasChanged reports. A change to the leader's name or id card is broadcast out. A
 * receiver that is registered from onCreate to onDestroy writes values from the base page back
 * into the leader's items.
 */
package com.cyvonia.fp.android.phone.poor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePoorDetailFragment;
import com.cyvonia.fp.android.phone.home.util.pageindicator.ItemDrawUtil;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.FamilyMember;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.task.IndicatorTask;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 家庭成员 of a household: each member with the items of the member indicator; in edit mode members
 * are added and removed. The leader's name and id card stay in step with the base page through
 * the broadcasts "family_leader_filter" (sent) and "basedata_family_leader_filter" (received).
 */
public class FamilyMemFragment extends BasePoorDetailFragment<FamilyMember> {
	/**
	 * Ids of removed members in removal order; a member added and removed before saving leaves its
	 * temp_ id here too.
	 */
	private final ArrayList<String> delMembers = new ArrayList<String>();
	/**
	 * Set by every edit, add, removal and received leader value; nothing in this class sets it
	 * back to false.
	 */
	private boolean changed;
	private final BroadcastReceiver leaderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is live from onCreate, possibly before the indicator exists, and values
			// arriving before then are dropped.
			if (indicator == null) {
				return;
			}
			boolean isName = intent.getBooleanExtra(BaseDataFragment.EXTRA_IS_NAME, false);
			String value = intent.getStringExtra(isName ? BaseDataFragment.EXTRA_NAME : BaseDataFragment.EXTRA_IDCARD);
			String itemId = isName ? PoorCon.memberNameId : PoorCon.memberIdcardId;
			for (FamilyMember member : getFamilyMembers()) {
				for (Item item : member.isLeader() ? member.getItems() : new ArrayList<Item>()) {
					// Only a leader's matching item whose text differs is touched, so a value
					// already held causes no update, change flag or redraw; a null or empty value
					// clears the item.
					if (item.getId().equals(itemId) && !Objects.equals(value, item.getValue() == null ? null : item.getValue().getStrValue())) {
						item.setValue(value == null || value.isEmpty() ? null : new ItemValue(value));
						IndicatorTask.updateMember(member, item);
						changed = true;
						redraw();
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy and made on the activity, so the receiver lasts
		// for the fragment's whole lifetime, not just its view's.
		getActivity().registerReceiver(leaderReceiver, new IntentFilter(BaseDataFragment.LEADER_FILTER));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(leaderReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initUI(inflater, container);
	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void refreshData() {
		ArrayList<FamilyMember> members = getFamilyMembers();
		for (int i = 0; i < members.size(); i++) {
			final FamilyMember member = members.get(i);
			TextView title = new TextView(getActivity());
			// Numbering counts from one in list order, so removing a member renumbers the ones
			// after it on the next redraw.
			title.setText("成员" + (i + 1) + (member.isLeader() ? "（" + PoorCon.memberRelationshipLeaderName + "）" : ""));
			title.setTextColor(0xFF1E88E5);
			int padding = DensityUtil.dip2px(getActivity(), PoorCon.PADDING_DP);
			title.setPadding(padding, padding, padding, 0);
			itemsLay.addView(title);
			// One drawer per member, so its listener knows which member an edited item belongs to.
			ItemDrawUtil util = new ItemDrawUtil(getActivity(), indicator, member.getItems(), editable);
			util.setOnItemChangeListener(new ItemDrawUtil.OnItemChangeListener() {
				@Override
				public void onItemChanged(Item item) {
					changed = true;
					// Refreshes the member's name and id card fields before the broadcast below
					// reads them.
					IndicatorTask.updateMember(member, item);
					if (member.isLeader() && (item.getId().equals(PoorCon.memberNameId) || item.getId().equals(PoorCon.memberIdcardId))) {
						getActivity().sendBroadcast(new Intent("family_leader_filter")
								.putExtra("extra_leader_name", member.getName()).putExtra("extra_leader_idcard", member.getIdcard()));
					}
				}
			});
			util.drawItems(itemsLay);
			if (editable) {
				util.drawBtn(itemsLay, "删除成员", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getFamilyMembers().remove(member);
						delMembers.add(member.getId());
						changed = true;
						redraw();
					}
				}, true);
			}
		}
		if (editable) {
			drawUtil.drawBtn(itemsLay, "添加成员", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A temp_ id with the current time marks a member that is not yet saved; its
					// items are copies of the indicator's item definitions with no values.
					FamilyMember member = new FamilyMember("temp_" + System.currentTimeMillis(), "", "", "");
					member.setItems(PoorUtil.getFamilyMemberItems(indicator.getItems()));
					getFamilyMembers().add(member);
					changed = true;
					redraw();
				}
			}, false);
			drawUtil.drawBottomBlank(itemsLay);
		}
	}

	@Override
	public boolean hasChanged() {
		return changed;
	}

	public ArrayList<FamilyMember> getFamilyMembers() {
		// Creates the list on first use so callers never get null; the list returned is the
		// indicator's own, not a copy.
		if (indicator.getFamilyMembers() == null) {
			indicator.setFamilyMembers(new ArrayList<FamilyMember>());
		}
		return indicator.getFamilyMembers();
	}

	/** The ids of the members removed. */
	public ArrayList<String> getDelFamilyMembers() {
		return delMembers;
	}
}
