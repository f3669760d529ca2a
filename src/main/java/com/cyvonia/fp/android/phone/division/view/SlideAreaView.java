/*
 * Shows administrative divisions as one flat ListView. setCode turns a division code into an
 * ordered list that SlideAreaAdapter renders, and the adapter's item clicks are forwarded to the
 * listener with code and name. setSelectCode has an effect only after setCode, and setListener
 * must be called before any item is clicked. getViewHeight sums the measured heights of all
 * adapter rows.
 */
package com.cyvonia.fp.android.phone.division.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.contact.utils.DivisionSort;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.helplog.adapter.SlideAreaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表形式的行政区划控件
 * 
 */
public class SlideAreaView extends RelativeLayout {

    private Context mContext;

    private OnCountryClickListener listener;

    private SlideAreaAdapter adapter;

    private HashMap<String, AdmDivision> divisionMap;

    private ListView slideList;

    public SlideAreaView(Context context) {
        this(context, null);
    }

    public SlideAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        divisionMap = FPApp.getInstance().getDivisionMap();
        // Inflated against this view so its layout params resolve, but attached by the addView
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.slide_area_layout,
                this,
                false);
        slideList = (ListView) view.findViewById(R.id.area_list);
        slideList.setFadingEdgeLength(0);
        // Zero fading edge and a transparent cache colour hint turn off the list's edge shading
        // and its cached scroll background colour.
        slideList.setCacheColorHint(0);
        addView(view);
    }

    public void setCode(String code) {
        AdmDivision admDivision = divisionMap.get(code);
        if (admDivision != null) {
            ArrayList<AdmDivision> admList = new ArrayList<AdmDivision>();
            admList.add(admDivision);
            // For a top-level division the list is the division, then each sorted child followed
            // by its own sorted children, e.g. [P, C1, D1, D2, C2]. Otherwise it is the division
            // followed by its sorted children, each flagged to show its children.
            if (admDivision.getParentCode() == null || admDivision.getParentCode().equals("")) {
                if (admDivision.getChilds() != null) {
                    DivisionSort.sort(admDivision.getChilds()); // 对子节点进行排序
                    for (int i = 0; i < admDivision.getChilds().size(); i++) {
                        // 第一层市节点
                        AdmDivision admChild = admDivision.getChilds().get(i);
                        admList.add(admChild);
                        if (admChild.getChilds() != null && admChild.getChilds().size() > 0) {
                            DivisionSort.sort(admChild.getChilds()); // 对子节点进行排序
                            for (int j = 0; j < admChild.getChilds().size(); j++) {
                                // 第二层县(区)节点
                                AdmDivision childChild = admChild.getChilds().get(j);
                                admList.add(childChild);
                            }
                        }
                    }
                }
            } else {
                if (admDivision.getChilds() != null && admDivision.getChilds().size() > 0) {
                    DivisionSort.sort(admDivision.getChilds()); // 对子节点进行排序
                    for (int i = 0; i < admDivision.getChilds().size(); i++) {
                        AdmDivision child = admDivision.getChilds().get(i);
                        child.setShowChilds(true);
                        admList.add(child);
                    }
                }
            }
            setData(admList);

        }

    }

    private void setData(ArrayList<AdmDivision> list) {
        // The first call creates the adapter and later calls swap its data and notify it. The
        // click callback is set again each time and forwards straight to listener, which must be
        // non-null by then.
        if (adapter == null) {
            adapter = new SlideAreaAdapter(list, mContext);
        } else {
            adapter.setDivisions(list);
            adapter.notifyDataSetChanged();
        }
        adapter.setOnCountryClickListener(new SlideAreaAdapter.OnCountryClickListener() {

            @Override
            public void onItemClick(String code, String name) {
                listener.onClick(code, name);
            }
        });
        slideList.setAdapter(adapter);
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setCode has created the adapter.
     */
    public void setSelectCode(String code) {
        if (adapter != null) {
            adapter.updateSelect(code);
        }
    }

    public interface OnCountryClickListener {
        public void onClick(String code, String text);
    }

    /**
     * Every row is built with getView and no recycled view, measured at most screen-width wide
     * with an unspecified height, and the heights are summed; e.g. five 120 px rows give 600. Only
     * row heights are counted, and 0 is returned when there is no adapter.
     */
    public int getViewHeight() {
        int height = 0;
        ListAdapter adapter = slideList.getAdapter();
        if (adapter == null) {
            height = 0;
        } else {
            int totalHeight = 0;
            int mListViewWidth = DensityUtil.getScreenWidth(mContext);
            int widthSpec = MeasureSpec.makeMeasureSpec(mListViewWidth,
                    MeasureSpec.AT_MOST);
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter
                        .getView(i, null, slideList);
                listItem.measure(widthSpec, 0);
                int itemHeight = listItem.getMeasuredHeight();
                totalHeight += itemHeight;
            }
            height = totalHeight;
        }
        return height;
    }
}
