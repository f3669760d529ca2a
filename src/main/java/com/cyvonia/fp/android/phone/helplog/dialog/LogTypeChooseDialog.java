/*
 * Builds a CornerDialog whose body is a ChooseFlowView of the cached log types, with one
 * ChooseBean per type in the same order. On confirm, the dialog walks types and choices by index,
 * collects the selected types and their names, and passes them to the result listener. Cancel only
 * dismisses. The listener is read only on confirm, so setResultListener may be called any time
 * before then.
 */
package com.cyvonia.fp.android.phone.helplog.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.fp.android.phone.helplog.bean.ChooseBean;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogTypeCache;
import com.cyvonia.fp.android.phone.helplog.view.ChooseFlowView;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;

import java.util.ArrayList;

/**
 * Picks the log type among the cached ones: Bundle "extra_pagetitle" is the title,
 * "extra_select_datas" the types already chosen, "extra_basedata_model" 0 for one type, 1 for
 * several, and "extra_isnotnull" whether the choice may be left empty.
 */
public class LogTypeChooseDialog {

	/** Told the chosen types and their names joined with "、". */
	public interface ResultListener {
		void onResult(ArrayList<HelpLogTypeBean> result, String resultstr, boolean ischooseFamilyleader,
				boolean isClearFamilyLeader);
	}

	private final CornerDialog dialog;
	/**
	 * Read from the cache once, at construction. The index pairing with choices on confirm relies
	 * on this list keeping its order and size until then.
	 */
	private final ArrayList<HelpLogTypeBean> types = HelpLogTypeCache.getHelpLogTypeBeans();
	private ResultListener resultListener;

	@SuppressWarnings("unchecked")
	public LogTypeChooseDialog(Context context, Bundle bundle) {
		ArrayList<HelpLogTypeBean> selected = (ArrayList<HelpLogTypeBean>) bundle.getSerializable("extra_select_datas");
		// "extra_isnotnull" true gives minSelect 1, so a tap cannot clear the only selected tag. A
		// model of 1 turns on multiple selection.
		ChooseFlowView flowView = new ChooseFlowView(context, bundle.getBoolean("extra_isnotnull") ? 1 : 0,
				bundle.getInt("extra_basedata_model") == 1);
		final ArrayList<ChooseBean> choices = new ArrayList<ChooseBean>();
		for (HelpLogTypeBean type : types) {
			// Preselection goes through HelpLogTypeBean.equals, so passed beans match cached ones
			// by code even when they are different instances.
			choices.add(new ChooseBean(type.code, type.name, selected != null && selected.contains(type)));
		}
		flowView.setData(choices);
		dialog = new CornerDialog(context);
		dialog.setTitle(bundle.getString("extra_pagetitle"));
		dialog.setBody(flowView);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ArrayList<HelpLogTypeBean> result = new ArrayList<HelpLogTypeBean>();
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < types.size(); i++) {
					if (choices.get(i).isSelect) {
						result.add(types.get(i));
						// The separator goes only before the second and later names; for example,
						// two chosen types A and B give "A、B".
						names.append(names.length() > 0 ? "、" : "").append(types.get(i).name);
					}
				}
				if (resultListener != null) {
					// The family-leader flags are always passed as false here.
					resultListener.onResult(result, names.toString(), false, false);
				}
			}
		});
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void showDialog() {
		dialog.showDialog();
	}
}
