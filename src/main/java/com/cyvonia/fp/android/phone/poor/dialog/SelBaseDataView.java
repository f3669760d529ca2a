/*
 * A removable tag view for one base-data item. The constructor inflates a layout that shows the
 * item's name and, when isshowsub is set, the name of its parent. The parent name comes from
 * data.parentdata when that is usable, and otherwise from the app's division map looked up by
 * data.code. Tapping the body passes this view and its bean to the RemoveListener, so the owner
 * can take the tag out.
 */
package com.cyvonia.fp.android.phone.poor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.poor.model.BaseDataBean;

public class SelBaseDataView extends RelativeLayout {

	private RelativeLayout lay;
	private LinearLayout body;
	private TextView nameTv;
	private BaseDataBean data;
	
	private RemoveListener listener;
	
	/**
	 * Callback that receives the tapped tag together with the bean it was built from.
	 */
	public interface RemoveListener{
		
		public void onRemove(SelBaseDataView view, BaseDataBean bean);
	}

	public SelBaseDataView(Context context, RemoveListener listener, BaseDataBean data, boolean isshowsub) {
		super(context);
		// The layout is inflated with a null root, so its root layout_ params are ignored and it
		// is attached as a plain child by the addView call below.
		lay = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.select_basedata_view, null);
		
		body = (LinearLayout) lay.findViewById(R.id.data_view_body);
		nameTv = (TextView) lay.findViewById(R.id.data_name_tv);
		TextView subTv = (TextView) lay.findViewById(R.id.data_addition_tv);
		// The division-map fallback runs when there is no parentdata, when parentcode is "all", or
		// when the parent name is empty. If that lookup also finds no parent name, subTv keeps the
		// visibility set in the layout.
		if(isshowsub){
			//显示所属父节点
			if(data.parentdata == null || "all".equals(data.parentcode) || StringUtil.isEmpty(data.parentdata.name)){
				if(FPApp.getInstance().getDivisionMap() != null && data != null && !StringUtil.isEmpty(data.code)){
					AdmDivision division = FPApp.getInstance().getDivisionMap().get(data.code);
					if(division != null && division.getParentDivision() != null && !StringUtil.isEmpty(division.getParentDivision().getName())){
						subTv.setVisibility(View.VISIBLE);
						subTv.setText(division.getParentDivision().getName());
					}
				}
			}else{
				subTv.setVisibility(View.VISIBLE);
				subTv.setText(data.parentdata.name);
			}
		}
		
		body.setSelected(true);
		nameTv.setText(data.name);
		body.setOnClickListener(new BtnOnclick());
		
		// Storing data and listener after the click listener is attached is harmless, because no
		// click can arrive before the constructor returns.
		this.data = data;
		this.listener = listener;
		addView(lay);
	}
	
	private class BtnOnclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			listener.onRemove(SelBaseDataView.this, data);
		}
		
	}

}
