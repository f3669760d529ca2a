/*
 * Asks PoorHelpInfoTask for the household named in the arguments and shows only the returned
 * helpers, one row each with name and phone, under a tip line. The adapter wraps the same helpers
 * list that the reply fills, so adding to that list and notifying is all the refresh needs.
 */
package com.cyvonia.fp.android.phone.helpmeasure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.contact.bean.Contact;
import com.cyvonia.fp.android.phone.helpmeasure.task.PoorHelpInfoTask;

import java.util.ArrayList;

/**
 * 结对帮扶 of a household ("extra_poor_id"): the helpers paired with it and their phones.
 */
public class DoubleHelpFragment extends Fragment {
	public static final String EXTRA_POOR_ID = "extra_poor_id";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poor_help_page, container, false);
		final TextView tip = (TextView) view.findViewById(R.id.poor_help_tip);
		final ArrayList<Contact> helpers = new ArrayList<Contact>();
		final ArrayAdapter<Contact> adapter = new ArrayAdapter<Contact>(getActivity(), R.layout.poor_help_item,
				R.id.poor_help_text, helpers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView fills poor_help_text with the Contact's toString, and the next
				// line replaces that with the name.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.poor_help_text)).setText(helpers.get(position).getName());
				((TextView) row.findViewById(R.id.poor_help_value)).setText(helpers.get(position).getPhone());
				return row;
			}
		};
		((ListView) view.findViewById(R.id.poor_help_list)).setAdapter(adapter);
		new PoorHelpInfoTask(getActivity(), new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// The Bundle's "measures" list is ignored here.
					helpers.addAll((ArrayList<Contact>) msg.getData().getSerializable("helpers"));
					adapter.notifyDataSetChanged();
				}
				// With three helpers the tip reads 结对帮扶人3名; on failure it shows the explanation
				// from obj.
				tip.setText(msg.what != 0 ? String.valueOf(msg.obj) : "结对帮扶人" + helpers.size() + "名");
			}
		}).post(getArguments().getString(EXTRA_POOR_ID));
		return view;
	}
}
