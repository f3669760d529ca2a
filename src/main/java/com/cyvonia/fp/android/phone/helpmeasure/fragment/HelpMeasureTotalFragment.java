/*
 * Lists a household's help measures, each with its type name, amount, period and cost, plus a tip
 * with the count and the summed cost. refresh runs PoorHelpInfoTask and refills the measures list
 * that the adapter wraps. It reads adapter and tip, so it works only after onCreateView has set
 * them. A tap opens the measure for editing.
 */
package com.cyvonia.fp.android.phone.helpmeasure.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;
import com.cyvonia.fp.android.phone.helpmeasure.activity.CreateOrModifyHelpMeasureActivity;
import com.cyvonia.fp.android.phone.helpmeasure.bean.HelpType;
import com.cyvonia.fp.android.phone.helpmeasure.task.PoorHelpInfoTask;

import java.util.ArrayList;

/**
 * 帮扶措施 of a household ("extra_poor_id"): its measures with their cost and the total. A
 * measure opens in CreateOrModifyHelpMeasureActivity for the hosting activity's result 1002.
 */
public class HelpMeasureTotalFragment extends Fragment {
	public static final String EXTRA_POOR_ID = "extra_poor_id";
	public static final int REQUEST_MEASURE = 1002;
	private final ArrayList<HelpType> measures = new ArrayList<HelpType>();
	private ArrayAdapter<HelpType> adapter;
	private TextView tip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poor_help_page, container, false);
		tip = (TextView) view.findViewById(R.id.poor_help_tip);
		ListView list = (ListView) view.findViewById(R.id.poor_help_list);
		adapter = new ArrayAdapter<HelpType>(getActivity(), R.layout.poor_help_item, R.id.poor_help_text, measures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				HelpType m = measures.get(position);
				// The code is looked up in the cached type map, and an unknown code is shown as
				// the raw code. A measure with count 3 and unit 头 gets "  3头" appended, while an
				// empty unit adds nothing.
				HelpTypeBean type = HelpTypeCache.getHelpTypeMap().get(m.getType());
				((TextView) row.findViewById(R.id.poor_help_text)).setText((type == null ? m.getType() : type.name)
						+ (m.getUnit().isEmpty() ? "" : "  " + m.getCount() + m.getUnit()) + "\n"
						+ Helper.formatTime(m.getStartTime(), "yyyy年M月d日") + " 至 " + Helper.formatTime(m.getEndTime(), "yyyy年M月d日"));
				((TextView) row.findViewById(R.id.poor_help_value)).setText(Helper.getUSNumberFormat(m.getCost()) + "元");
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HelpType m = measures.get(position);
				Intent intent = new Intent(getActivity(), CreateOrModifyHelpMeasureActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("type", m);
				intent.putExtra("poorName", m.getPoorName());
				intent.putExtra("poorId", m.getPoorId());
				// The activity is started through the hosting activity, so the result reaches the
				// activity's onActivityResult and not this fragment's; reloading after an edit
				// depends on the activity calling refresh.
				getActivity().startActivityForResult(intent, REQUEST_MEASURE);
			}
		});
		refresh();
		return view;
	}

	/** Reloads the measures. */
	public void refresh() {
		new PoorHelpInfoTask(getActivity(), new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// The list is cleared before the reply is checked, so a failed load shows no stale
				// measures.
				measures.clear();
				double total = 0;
				if (msg.what == 0) {
					measures.addAll((ArrayList<HelpType>) msg.getData().getSerializable("measures"));
				}
				// The total is summed from what is listed: costs of 1200.5 and 300 give 1500.5,
				// and the tip reports two items.
				for (HelpType m : measures) {
					total += m.getCost();
				}
				adapter.notifyDataSetChanged();
				// A failure shows the explanation from obj; a success with no measures shows the
				// empty notice.
				tip.setText(msg.what != 0 ? String.valueOf(msg.obj) : measures.isEmpty() ? "暂无帮扶措施"
						: "共" + measures.size() + "项，合计" + Helper.getUSNumberFormat(total) + "元");
			}
		}).post(getArguments().getString(EXTRA_POOR_ID));
	}
}
