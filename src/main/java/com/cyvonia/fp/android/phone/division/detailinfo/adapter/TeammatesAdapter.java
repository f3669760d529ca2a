/*
 * Shows team members as four-column rows with role, name, unit and check-day count. Each column is
 * sized as a fixed share of the screen width that FPApp reports, so the columns line up across
 * rows whatever the device width.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.division.bean.TeamMate;

import java.util.ArrayList;

public class TeammatesAdapter extends BaseAdapter {

    private ArrayList<TeamMate> teamMates;

    private Context mContext;

    /**
     * Read once in the constructor; getView uses it to size the columns of every row.
     */
    private int screenWidth;

    public TeammatesAdapter(ArrayList<TeamMate> teamMates, Context mContext) {
        this.teamMates = teamMates;
        screenWidth = FPApp.getInstance().getProportion().screenW;
        this.mContext = mContext;
    }

    /**
     * Replaces the list without notifying observers.
     */
    public void setTeamMates(ArrayList<TeamMate> teamMates) {
        this.teamMates = teamMates;
    }

    @Override
    public int getCount() {
        return teamMates.size();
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
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.teammates_item_layout, null);
            holder.roleName = (TextView) v.findViewById(R.id.role);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.unit = (TextView) v.findViewById(R.id.unit_name);
            holder.checkDays = (TextView) v.findViewById(R.id.checkdays);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // The shares 104, 80, 188 and 48 add up to 420, so the four columns together span the
        // screen. For example, screenW 1080 gives 267, 205, 483 and 123 px after the int cast
        // truncates each value, for a total of 1078.
        holder.roleName.getLayoutParams().width = (int) ((screenWidth) * (104.0 / 420.0));
        holder.name.getLayoutParams().width = (int) ((screenWidth) * (80.0 / 420.0));
        holder.unit.getLayoutParams().width = (int) ((screenWidth) * (188.0 / 420.0));
        holder.checkDays.getLayoutParams().width = (int) ((screenWidth) * (48.0 / 420.0));

        TeamMate teamMate = teamMates.get(i);
        holder.roleName.setText(teamMate.getRole());
        holder.name.setText(teamMate.getName());
        holder.unit.setText(teamMate.getUnit());
        // Concatenating with an empty string makes the int a CharSequence; setText(int) would
        // instead look it up as a string resource id.
        holder.checkDays.setText("" + teamMate.getCheckDays());

        return v;
    }

    class ViewHolder {
        TextView roleName;
        TextView name;
        TextView unit;
        TextView checkDays;
    }
}
