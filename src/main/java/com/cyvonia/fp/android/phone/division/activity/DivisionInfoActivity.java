/*
 * Shows population and poverty figures for one administrative division and lets the user switch
 * divisions or open a detail screen. onCreate takes the "code" extra, or the first root code from
 * FPApp, looks it up in the app's division map, and sends a summary query whose task is given
 * `handler`. Taps in the AreaView change `selectDivision` and query again. `handler` merges each
 * result into the shared `baseDivisionInfo` and fills the labels. Tapping the main view routes by
 * that division's parent code and children. `navView` must exist before initView adds it, and
 * initView must run before any code touches the views.
 */
package com.cyvonia.fp.android.phone.division.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.BaffleView;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.bean.BaseDivisionInfo;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.TownDetailInfoActivity;
import com.cyvonia.fp.android.phone.division.task.QuerySummaryInfoTask;
import com.cyvonia.fp.android.phone.division.view.AreaView;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示各级的信息
 */
public class DivisionInfoActivity extends Activity {
    /**
     * Intent extra key under which baseDivisionInfo is passed to TownDetailInfoActivity;
     * CountryDetailInfoActivity gets it under the literal "division", which is the same string.
     */
    public static final String SELECTITEM = "division";
    private AreaView areaView;
    private TextView total, residents, povertyPeople, povertyFamily, divisionName,
            povertyCountry, takeoffYear;
    private RelativeLayout mainView, navBar, main, nodataLayout, baffle_layout;
    private FPApp app;
    /**
     * Division currently shown: its code drives the detail-screen click, and figures from every
     * response are merged into this one object rather than replaced.
     */
    private BaseDivisionInfo baseDivisionInfo;
    private NavigationViewCommon navView;
    /**
     * Lookup from code to division, taken from FPApp; used for the title choice, name, routing and
     * label layout.
     */
    private HashMap<String, AdmDivision> divisionMap;
    /**
     * Chooses which label set the handler uses, by whether it has children; null when a code is
     * not in the map.
     */
    private AdmDivision selectDivision;
    /**
     * Value of the "code" extra; null when the screen is opened without one.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        app =  (FPApp) getApplication();
        setContentView(R.layout.activity_division_info);
        divisionMap = app.getDivisionMap();
        code = getIntent().getStringExtra("code");
        AdmDivision current = code != null ? divisionMap.get(code) : null;
        // A division with a non-empty parent code gets the "镇基本信息" title; a root, an unknown code
        // or a missing extra gets "旗基本信息".
        if (current != null && current.getParentCode() != null && !current.getParentCode().equals("")) {
            navView = new NavigationViewCommon(this, functionHandler, null, "镇基本信息");
        }else {
            navView = new NavigationViewCommon(this, functionHandler, null, "旗基本信息");
        }
        // initView adds navView to the navigation bar, so navView has to be built first.
        initView();
        querySummaryInfoTask = new QuerySummaryInfoTask(this, handler, null);
        baseDivisionInfo = new BaseDivisionInfo();
        // If the root list is null or empty, no code, selection or area code is set here.
        if (code == null) {
            ArrayList<String> ds = FPApp.getInstance().getRootAdmDivisionCode();
            if (ds!=null && ds.size()>0) {
                baseDivisionInfo.setCode(ds.get(0));
                selectDivision = divisionMap.get(ds.get(0));
                areaView.setCode(ds.get(0));
            }
        }else {
            baseDivisionInfo.setCode(code);
            selectDivision = divisionMap.get(code);
            areaView.setCode(code);
        }
        // With no extra this is the root code chosen above.
        sendRequest(baseDivisionInfo.getCode());
        // Each area tap hides takeoffYear, which the handler shows again only for a division with
        // children. It also shows the baffle overlay until the next handler message hides it. The
        // name and request change only when the tapped code is in the map.
        areaView.setListener(new AreaView.OnDivisionClickListener() {
            @Override
            public void onClick(String code) {
                selectDivision = divisionMap.get(code);
                takeoffYear.setVisibility(View.GONE);
                baffle_layout.setVisibility(View.VISIBLE);
                if (selectDivision != null) {
                    baseDivisionInfo.setCode(selectDivision.getCode());
                    divisionName.setText(selectDivision.getName());
                    sendRequest(code);
                }
            }
        });
    }


    /**
     * Builds a fresh task for each request, all reporting to the same `handler`, so a response for
     * a previous division still merges into baseDivisionInfo.
     */
    private void sendRequest(String code) {
        new QuerySummaryInfoTask(DivisionInfoActivity.this, handler, null).post(code, false);
    }

    /**
     * Must run after setContentView, and after navView is created.
     */
    private void initView() {
        areaView = (AreaView) findViewById(R.id.area_view);
        navBar = (RelativeLayout) findViewById(R.id.navigation_layout);
        navBar.addView(navView);
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        total = (TextView) findViewById(R.id.total_count);
        divisionName = (TextView) findViewById(R.id.division_name);
        // Without an extra the name stays empty here until an area tap sets it.
        if (code!=null && divisionMap.get(code) != null){
          divisionName.setText(divisionMap.get(code).getName());
        }
        residents = (TextView) findViewById(R.id.residents);
        main = (RelativeLayout) findViewById(R.id.content);
        nodataLayout = (RelativeLayout)findViewById(R.id.nodata_layout);
        NoDataView noDataView = new NoDataView(this);
        nodataLayout.addView(noDataView);
        povertyCountry = (TextView) findViewById(R.id.poverty_country);
        povertyFamily = (TextView) findViewById(R.id.poverty_family);
        povertyPeople = (TextView) findViewById(R.id.poverty_people);
        takeoffYear = (TextView) findViewById(R.id.takeoff);
        baffle_layout = (RelativeLayout) findViewById(R.id.baffle_lay);
        baffle_layout.addView(new BaffleView(this));
        // 跳转下一个页面
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the code of the last selected division, not the launch extra.
                AdmDivision division = divisionMap.get(baseDivisionInfo
                        .getCode());
                if (division != null) {
                    // Non-empty parent and no children (e.g. a village-level leaf) opens
                    // CountryDetailInfoActivity with "division", "code" and "show_help_nav".
                    // Non-empty parent with children, or no parent at all, opens
                    // TownDetailInfoActivity.
                    if (division.getParentCode() != null && !division.getParentCode().equals("")) {
                      if (division.getChilds() == null || division.getChilds().size() <= 0){
                          Intent intent = new Intent();
                          intent.setClass(DivisionInfoActivity.this, CountryDetailInfoActivity.class);
                          intent.putExtra("division", baseDivisionInfo);
                          intent.putExtra("code", baseDivisionInfo.getCode());
                          intent.putExtra("show_help_nav", true);
                          startActivity(intent);
                      }else {
                          Intent intent = new Intent();
                          intent.setClass(DivisionInfoActivity.this, TownDetailInfoActivity.class);
                          intent.putExtra(SELECTITEM, baseDivisionInfo);
                          startActivity(intent);
                      }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(DivisionInfoActivity.this, TownDetailInfoActivity.class);
                        intent.putExtra(SELECTITEM, baseDivisionInfo);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Created as a field during activity construction, so it runs on the main thread and may touch
     * views. Every message, including unknown `what` values, hides the baffle first.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            baffle_layout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0: {
                    nodataLayout.setVisibility(View.GONE);
                    main.setVisibility(View.VISIBLE);
                    BaseDivisionInfo details = (BaseDivisionInfo) msg.obj;
                    // Only non-negative values overwrite, so a negative field in a response keeps
                    // the figure from an earlier division. For example, totalPCount -1 after 5000
                    // still shows "5000人". The leave year is always copied.
                    if (details.getTotalPCount() >= 0) {
                        baseDivisionInfo.setTotalPCount(details.getTotalPCount());
                    }
                    if (details.getResidentCount() >= 0) {
                        baseDivisionInfo.setResidentCount(details.getResidentCount());
                    }
                    if (details.getPovertyPeople() >= 0) {
                        baseDivisionInfo.setPovertyPeople(details.getPovertyPeople());
                    }
                    if (details.getPovertyFamily() >= 0) {
                        baseDivisionInfo.setPovertyFamily(details.getPovertyFamily());
                    }
                    if (details.getPovertyCountry() >= 0) {
                        baseDivisionInfo.setPovertyCountry(details.getPovertyCountry());
                    }
                    if (details.getTotalPovertyPeople() >= 0){
                        baseDivisionInfo.setTotalPovertyPeople(details.getTotalPovertyPeople());
                    }
                    baseDivisionInfo.setLeaveYear(details.getLeaveYear());

                    // takeoffYear is made visible only for a division with children; for a leaf it
                    // stays as the area tap left it.
                    if (selectDivision != null && selectDivision.getChilds() != null && selectDivision.getChilds().size() > 0) {
                        takeoffYear.setVisibility(View.VISIBLE);
                    }
                    if (baseDivisionInfo != null) {
                        // Non-positive counts show "无"; e.g. 1200 shows "1200人".
                        total
                                .setText("总人口："
                                        + convertInt2Str(baseDivisionInfo.getTotalPCount(), "人"));
                        residents
                                .setText("常住人口数："
                                        + convertLong2Str(baseDivisionInfo.getResidentCount(), "人"));
                        // The same three views carry different labels by level. A leaf or unknown
                        // division shows leave year, remaining poor people and poor households. A
                        // division with children shows total poor people, households and poor
                        // villages, with remaining poor people moved to takeoffYear.
                        if (selectDivision == null || selectDivision.getChilds() == null || selectDivision.getChilds().size() == 0) {
                            povertyPeople
                                    .setText("脱帽时间："
                                            + convertInt2Str(baseDivisionInfo.getLeaveYear(), "年"));

                            povertyFamily
                                    .setText("剩余贫困人口："
                                            + convertInt2Str(baseDivisionInfo.getPovertyPeople(), "人"));

                            povertyCountry
                                    .setText("贫困户："
                                            + convertInt2Str(baseDivisionInfo.getPovertyFamily(), "户"));


                        }else {
                            povertyPeople
                                    .setText("总贫困人口："
                                            + convertInt2Str(baseDivisionInfo.getTotalPovertyPeople(), "人"));
                                    povertyFamily
                                    .setText("贫困户："
                                            + convertInt2Str(baseDivisionInfo.getPovertyFamily(), "户"));
                            povertyCountry
                                    .setText("贫困村数："
                                            + convertInt2Str(baseDivisionInfo.getPovertyCountry(), "个"));
                            takeoffYear
                                    .setText("剩余贫困人口："
                                            + convertInt2Str(baseDivisionInfo.getPovertyPeople(), "人"));
                        }
                    }
                    break;
                }
                case 2: {
                    // Case 2 expects msg.obj to be a String message for the toast.
                    T.showShort(DivisionInfoActivity.this, (String) msg.obj);
                    break;
                }
                case 3: {
                    // Clears the figure labels before switching to the no-data view, so stale
                    // numbers are not left behind it.
                    resetData();
                    nodataLayout.setVisibility(View.VISIBLE);
                    main.setVisibility(View.GONE);
                    T.showShort(DivisionInfoActivity.this, "没有数据");
                    break;
                }
            }
        }
    };
    private QuerySummaryInfoTask querySummaryInfoTask;

    /**
     * Writes "无" into the five views that can show figures; residents keeps its current text.
     */
    private void resetData() {
        total.setText("总人口："
                + "无");
        povertyPeople
                .setText("贫困人口："
                        + "无");

        povertyFamily
                .setText("贫困户："
                        + "无");

        povertyCountry
                .setText("贫困村数："
                        + "无");

        takeoffYear
                .setText("脱帽时间："
                        + "无");
    }

    /**
     * 将int转换成字符串，不大于0时返回"无"
     */
    private String convertInt2Str(int num, String unit) {

        String result = "无";
        if (num > 0) {
            result = String.valueOf(num) + unit;
        }
        return result;
    }

    /**
     * 将long转换成字符串，不大于0时返回"无"
     */
    private String convertLong2Str(long num, String unit) {

        // Long variant used for the resident count; zero and negatives both give "无", e.g. 0 →
        // "无", 35000 → "35000人".
        String result = "无";
        if (num > 0) {
            result = String.valueOf(num) + unit;
        }
        return result;
    }


    // 导航栏事件处理
    Handler functionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only BACK from the navigation bar closes the screen; other values are ignored.
                case NavigationViewCommon.BACK:
                    // 返回页面
                    finish();
                    break;
            }
        }
    };

}
