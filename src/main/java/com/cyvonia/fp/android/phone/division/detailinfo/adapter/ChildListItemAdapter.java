/*
 * Shows one list row per child administrative division, filling each row from a BaseDivisionInfo
 * and from the matching AdmDivision in the app-wide division map. The map entry, found by the
 * info's code, supplies the displayed name and decides the row type. A division with children
 * shows the full poverty summary and opens TownDetailInfoActivity with the whole info. A division
 * without children hides the remaining-poverty field, gives its other labels different meanings,
 * and opens CountryDetailInfoActivity with only the code and two true flags.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.bean.BaseDivisionInfo;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.TownDetailInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildListItemAdapter extends BaseAdapter {
	
	private ArrayList<BaseDivisionInfo> infos;

	private Context mContext;

    /**
     * Fetched once in the constructor; every name lookup, row-type decision and click decision in
     * getView goes through it by info.getCode().
     */
    private HashMap<String, AdmDivision> divisionHashMap;

    /**
     * Intent extra key set to true when a childless division is opened in
     * CountryDetailInfoActivity.
     */
    public static final String isEntryDivision = "isDivisionEntry";

    /**
     * Second intent extra key, also set to true for the childless-division case only.
     */
    public static final String ISSHOWHELPNAV = "show_help_nav";

    public ChildListItemAdapter(ArrayList<BaseDivisionInfo> infos, Context context) {
		super();
		this.infos = infos;
		mContext = context;
        divisionHashMap = FPApp.getInstance().getDivisionMap();
	}
	
	
	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the rows keep their
	 * old content until something triggers a refresh.
	 */
	public void setInfos(ArrayList<BaseDivisionInfo> infos) {
		this.infos = infos;
	}


	@Override
	public int getCount() {
		// Row count follows the current list, so a list swapped in by setInfos takes effect on the
		// next count.
		return infos.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
		// row is inflated.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.division_childlist_item, null);
			holder.mainLayout = (RelativeLayout) v.findViewById(R.id.main_view);
			holder.divisionName = (TextView) v.findViewById(R.id.division_name);
			holder.totalPeople = (TextView) v.findViewById(R.id.total_count);
			holder.povertyCountry = (TextView) v.findViewById(R.id.poverty_country);
			holder.povertyFamily = (TextView) v.findViewById(R.id.poverty_family);
			holder.povertyPeople = (TextView) v.findViewById(R.id.poverty_people);
            holder.takeoff = (TextView) v.findViewById(R.id.takeoff);
            holder.residents = (TextView) v.findViewById(R.id.residents);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
        final BaseDivisionInfo info = infos.get(i);
        // The listener is reattached on every bind because a recycled row now shows a different
        // info, which the final local captures.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmDivision division = divisionHashMap.get(info.getCode());
//                当没有下属地区时
                if (division.getChilds() == null || division.getChilds().size() <= 0){
                    // Childless branch: passes only the code, while the other branch passes the
                    // whole Serializable info.
                    Intent intent = new Intent();
                    intent.setClass(mContext, CountryDetailInfoActivity.class);
                    intent.putExtra(isEntryDivision, true);
                    intent.putExtra(ISSHOWHELPNAV, true);
                    intent.putExtra("code", info.getCode());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TownDetailInfoActivity.class);
                    intent.putExtra("division", info);
                    mContext.startActivity(intent);
                }

            }
        });


        // The displayed name comes from the shared map, not from the info object.
        holder.divisionName.setText(divisionHashMap.get(info.getCode()).getName());

        // Zero or negative resident counts show the "none" text instead of a number, and the same
        // rule applies to each count below.
        long count = info.getResidentCount();
        if (count > 0){
            holder.residents.setText("常住人口数：" + info.getResidentCount() + "人");
        } else
            holder.residents.setText("常住人口数：无");
        // Stays true when the map entry's child list is null or empty. For example, a town with
        // three children sets it to false and takes the full summary branch.
        boolean fixed = true;
        if (divisionHashMap.get(info.getCode()).getChilds() != null){
            if (divisionHashMap.get(info.getCode()).getChilds().size() != 0){
                fixed = false;
            }
        }
        // Divisions with children fill all five count fields, each showing the "none" text when
        // its value is at most 0.
        if (!fixed){
            holder.takeoff.setVisibility(View.VISIBLE);
            if (info.getTotalPovertyPeople() <= 0){
                holder.povertyPeople.setText("总贫困人口：无");
            }
            else {
                holder.povertyPeople.setText("总贫困人口：" + info.getTotalPovertyPeople() + "人");
            }
            if (info.getPovertyFamily() <= 0){
                holder.povertyFamily.setText("贫困户：无");
            } else {
                holder.povertyFamily.setText("贫困户：" + info.getPovertyFamily() + "户");
            }
            if (info.getPovertyCountry() <= 0){
                holder.povertyCountry.setText("贫困村数：无");
            } else {
                holder.povertyCountry.setText("贫困村数：" + info.getPovertyCountry() + "个");
            }
            if (info.getTotalPCount() <= 0){
                holder.totalPeople.setText("总人数：无");
            } else {
                holder.totalPeople.setText("总人数：" + info.getTotalPCount() + "人");
            }
            if (info.getPovertyPeople() <= 0){
                holder.takeoff.setText("剩余贫困人口：无");
            } else {
                holder.takeoff.setText("剩余贫困人口：" + info.getPovertyPeople() + "人");
            }

        } else {
            // Childless rows hide the remaining-poverty field and reuse three views for other
            // data. povertyCountry shows poverty families, povertyFamily shows poverty people, and
            // povertyPeople shows the leave year.
            holder.takeoff.setVisibility(View.GONE);

            if (info.getPovertyFamily() <= 0){
                holder.povertyCountry.setText("贫困户：无");
            } else {
                holder.povertyCountry.setText("贫困户：" + info.getPovertyFamily() + "户");
            }
            if (info.getPovertyPeople() <= 0){
                holder.povertyFamily.setText("贫困人口：无");
            } else {
                holder.povertyFamily.setText("贫困人口：" + info.getPovertyPeople() + "人");
            }

            // Leave years of 1970, 0 or -1 all display as "none"; any other value is shown
            // followed by the year unit.
            if(info.getLeaveYear() == 1970 || info.getLeaveYear() == 0 || info.getLeaveYear() == -1){
                holder.povertyPeople.setText("摘帽时间：无");
            } else {
                holder.povertyPeople.setText("摘帽时间：" + info.getLeaveYear() + "年");
            }

            if (info.getTotalPCount() <= 0){
                holder.totalPeople.setText("总人口：无");
            } else {
                holder.totalPeople.setText("总人口：" + info.getTotalPCount() + "人");
            }

        }


		return v;
	}

	class ViewHolder {
		RelativeLayout mainLayout;
		TextView divisionName;
		TextView totalPeople;
		TextView povertyCountry;
		TextView povertyFamily;
		TextView povertyPeople;
        TextView residents;
        TextView takeoff;
	}
}
