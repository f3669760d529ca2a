/*
 * Shows poverty statistics for the child divisions of one administrative division as a bar chart.
 * Tabs pick one of seven measures, and tapping a bar drills down into that child. onCreate reads
 * the division code, year, measure and ratio from the launching Intent; initView then builds the
 * screen and asks PovertyChildStatusTask for the children's statuses. RequestPovertyChildStatus
 * receives them and slitPovertyData splits them into one sorted list per measure. The chart for
 * statistics_type is then drawn, and later tab clicks redraw from those same lists through
 * showTablLayView without a new request. A bar tap starts another PovertyBarChartActivity for that
 * child with the same measure and year and the child's ratio.
 */
package com.cyvonia.fp.android.phone.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.view.FlowLayout;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;
import com.cyvonia.fp.android.phone.home.bean.PovertyReduce;
import com.cyvonia.fp.android.phone.home.bean.PovertyStatus;
import com.cyvonia.fp.android.phone.home.task.PovertyChildStatusTask;
import com.cyvonia.fp.android.phone.home.util.HomeUtil;
import com.cyvonia.fp.android.phone.home.util.SortUtil;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.jointtableiew.JointBarChartViewHo;
import com.cyvonia.fp.android.phone.home.view.jointtableiew.JointBarView;
import com.cyvonia.fp.android.phone.home.view.tableview.BarChartViewHo;
import com.cyvonia.fp.android.phone.home.view.tableview.BarView;

import java.util.ArrayList;
import java.util.HashMap;

public class PovertyBarChartActivity extends Activity {

    /**
     * Division code whose children are charted. It is the key into the app's division map and the
     * argument of the status request.
     */
    private String code;
    /**
     * Passed unchanged as the count argument to every BarView and JointBarView built on this
     * screen.
     */
    private int countMax = 10;
    private BarView barView;
    private JointBarView jointBarView;
    private RelativeLayout navigation_layout;
    private RelativeLayout nodata_layout;
    private RelativeLayout body_layout;
    private RelativeLayout baffle_layout;
    private RelativeLayout tablLay;
    private Button country_btn;
    private Button people_btn;
    private Button family_btn;
    private Button ratio_btn;
    private Button reduce_btn;
    private Button reducePeople_btn;
    private Button check_btn;
    private FPApp app;
    private FlowLayout flow_layout;
    /**
     * Measure currently shown, one of the HomeActivity POVERTY_* constants. It starts from the
     * Intent (falling back to the family measure), may be switched in onCreate and is replaced on
     * every tab click. The data handler and both bar click listeners read it to decide which list
     * to draw or index.
     */
    private int statistics_type = 0;
    /**
     * Per-measure chart rows, each a map with the keys title, value, statisticstype, year, code
     * and color. Only slitPovertyData fills them and nothing clears them, so they hold the result
     * of the single request made from initView.
     */
    private ArrayList<HashMap<String, Object>> countryDatas = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> familyDatas = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> peopleDatas = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> ratioDatas = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> checkDatas = new ArrayList<HashMap<String, Object>>();
    /**
     * Rows for the two paired-bar measures, each carrying a plan and an actual count. A child gets
     * a row only when its actual count is not -1.
     */
    private ArrayList<PovertyReduce> reduceDatas = new ArrayList<PovertyReduce>();
    private ArrayList<PovertyReduce> reducePeopledatas = new ArrayList<PovertyReduce>();
    private WaitingForView waitingForView;
    private NoDataView noDataView;
    /**
     * Child statuses from the successful response; getLongDivisionName and getRatio also read this
     * list.
     */
    private ArrayList<PovertyStatus> povertyData = new ArrayList<PovertyStatus>();
    private LinearLayout povertyLabel_layout;
    private LayoutProportion lp;
    private TextView poorLabel_tv;// 左右颜色标识
    private TextView poorValue_tv;// 左右统计值
    /**
     * Chart size in pixels handed to every chart. initView first reads it from body_layout, and
     * the data handler overwrites it with tablLay's measured size before any chart is built.
     */
    private int tableHeight = 0;
    private int tableWidth = 0;
    /**
     * Ratio of this division as sent by the launcher; -1 when none was passed, which hides the
     * value on the ratio tab.
     */
    private double povertyRatio;
    /**
     * Year to query and to stamp into every row; -1 when absent. Both -1 and 0 make the request
     * without a year.
     */
    private int year = -1;
    private AdmDivision admDivision;
    private String divisionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_povertysurvey);
        // These extra keys are the same ones the bar click listeners write, so a drill-down
        // reopens this screen for the tapped child with the same measure and year.
        statistics_type = getIntent().getIntExtra("statisticstype", HomeActivity.POVERTY_FAMILY_TYPE);
        code = getIntent().getStringExtra("code");
        year = getIntent().getIntExtra("year", -1);
        povertyRatio = getIntent().getDoubleExtra("pratio", -1);
        app = FPApp.getInstance();
        lp = app.getProportion();
        // The code must be a key of the app's division map; the name and the child list used below
        // both come from that entry.
        admDivision = app.getDivisionMap().get(code);
        // This name becomes the navigation bar title in initView.
        divisionName = admDivision.getName();
        // A division with a parent code and at least one child may not open on the country
        // measure; that measure is swapped for the family measure. For example, parent code set, 3
        // children and statisticstype COUNTRY opens on FAMILY, while the same division launched
        // with PEOPLE stays on PEOPLE.
        if (!StringUtil.isEmpty(admDivision.getParentCode())
                && admDivision.getChilds().size() > 0
                && statistics_type == HomeActivity.POVERTY_COUNTRY_TYPE) {// 区县，没有下级村进入到乡镇
            statistics_type = HomeActivity.POVERTY_FAMILY_TYPE;
        }
        initView();
    }

    /**
     * Finds the views and attaches the navigation, no-data and waiting views. It then starts the
     * data request, wires the seven tab buttons, sizes the chart container and decides whether the
     * country tab is offered.
     */
    private void initView() {
        navigation_layout = (RelativeLayout) findViewById(R.id.title_layout);
        body_layout = (RelativeLayout) findViewById(R.id.body_layout);
        povertyLabel_layout = (LinearLayout) findViewById(R.id.poorlabel_layout);
        baffle_layout = (RelativeLayout) findViewById(R.id.baffle_layout);
        tablLay = (RelativeLayout) findViewById(R.id.tabl_layout);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        country_btn = (Button) findViewById(R.id.povertycountry_btn);
        family_btn = (Button) findViewById(R.id.povertyfamily_btn);
        people_btn = (Button) findViewById(R.id.povertypeople_btn);
        ratio_btn = (Button) findViewById(R.id.povertyradio_btn);
        reduce_btn = (Button) findViewById(R.id.povertyreducefamily_btn);
        reducePeople_btn = (Button) findViewById(R.id.povertyreducepeople_btn);
        check_btn = (Button) findViewById(R.id.povertycheck_btn);
        poorLabel_tv = (TextView) findViewById(R.id.poorlabel_text);
        poorValue_tv = (TextView) findViewById(R.id.poorvalue_text);

        // Back presses in the navigation bar arrive on BackHandler as NavigationViewCommon.BACK,
        // which finishes this screen.
        NavigationViewCommon navigationViewCommon = new NavigationViewCommon(
                this, new BackHandler(), null, divisionName);
        navigation_layout.addView(navigationViewCommon);
        noDataView = new NoDataView(this);
        nodata_layout.addView(noDataView);
        waitingForView = new WaitingForView(this);
        baffle_layout.addView(waitingForView);

        // Provisional values only: RequestPovertyChildStatus replaces both with tablLay's measured
        // size before building the first chart.
        tableHeight = body_layout.getMeasuredHeight();
        tableWidth = body_layout.getMeasuredWidth();
        // The request goes out before the listeners and table size below are set. Its result
        // reaches RequestPovertyChildStatus, which draws whatever tab statistics_type names at
        // that moment, including one the user picked while waiting.
        getPovertyChildStatus(year);
        // Each tab button gets its own listener bound to one measure constant; the reach-people
        // constant is spelled POVERTYR_EDUCEPEOPLE_TYPE in HomeActivity.
        country_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_COUNTRY_TYPE));
        family_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_FAMILY_TYPE));
        people_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_PEOPLE_TYPE));
        ratio_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_RATIO_TYPE));
        reduce_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_REDUCE_TYPE));
        reducePeople_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTYR_EDUCEPEOPLE_TYPE));
        check_btn.setOnClickListener(new StatisticsSelectClick(HomeActivity.POVERTY_CHECK_TYPE));
        // The chart area is 90% of the screen width. Its height is the screen height less one and
        // a half title bars, three table rows and the status bar: with screenH 1920, titleH 100,
        // tableRowH 80 and statusH 60 it is 1920 - 150 - 240 - 60 = 1470.
        tablLay.getLayoutParams().width = (int) (lp.screenW * 0.9);
        tablLay.getLayoutParams().height = (int) (lp.screenH - lp.titleH
                * 1.5 - lp.tableRowH * 3 - lp.statusH);
        // Marks the opening tab as selected, matching the statistics_type settled in onCreate.
        showSelectPoor();

        // 末级不显示乡镇，区县而没有子没数量也不显示乡镇
        if ((!StringUtil.isEmpty(admDivision.getParentCode()) && admDivision
                .getChilds().size() > 0)
                || (admDivision.getChilds() == null || admDivision.getChilds()
                        .size() <= 0)) {
            // The country tab stays only when the division has no parent code and at least one
            // child. It is hidden for a division with a parent and children, which agrees with
            // onCreate moving such a division off the country measure. It is also hidden for a
            // division with no children at all.
            country_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the waiting overlay in baffle_layout and issues the request; the handler hides the
     * overlay again on every result code.
     */
    private void getPovertyChildStatus(int year) {
        baffle_layout.setVisibility(View.VISIBLE);
        PovertyChildStatusTask povertyChildStatusTask = new PovertyChildStatusTask(
                this, new RequestPovertyChildStatus(), null);
        // A year of -1 (no extra) and a year of 0 both use the code-only request; any other value
        // is passed as the year argument.
        if (year == -1) {
            povertyChildStatusTask.getPovertyStatus(code);
        } else {
            if (year == 0) {
                povertyChildStatusTask.getPovertyStatus(code);
            } else {
                povertyChildStatusTask.getPovertyStatus(code, year);
            }
        }
    }

    /**
     * Receives the request result. Code 0 carries the list of child statuses; codes 1 and 2 mean
     * failure, and code 2 may carry a message in obj. The overlay is hidden before the switch so
     * it goes away on every outcome.
     */
    private class RequestPovertyChildStatus extends Handler {
        @Override
        public void handleMessage(Message msg) {
            baffle_layout.setVisibility(View.GONE);
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // The cast assumes that code 0 always puts an ArrayList of PovertyStatus in obj; a
                // null obj falls through to the no-data branch below.
                povertyData = (ArrayList<PovertyStatus>) msg.obj;
                // Measured here, not in initView. Every later chart, including those rebuilt on
                // tab clicks by showTablLayView, reuses these two values.
                tableHeight = tablLay.getMeasuredHeight();
                tableWidth = tablLay.getMeasuredWidth();
                if (povertyData != null && povertyData.size() > 0) {// 有数据时的显示处理
                    // Builds all seven per-measure lists at once, so later tab switches only
                    // redraw.
                    slitPovertyData();
                    // The two reach measures are drawn as paired bars with JointBarView from
                    // PovertyReduce lists; the other five use BarView with the map lists.
                    if (statistics_type == HomeActivity.POVERTY_REDUCE_TYPE || statistics_type == HomeActivity.POVERTYR_EDUCEPEOPLE_TYPE) {
                        if (statistics_type == HomeActivity.POVERTY_REDUCE_TYPE) {
                            // The last argument is a scale from HomeUtil.getScale, computed from
                            // the longest child name and the table width; clicks go to
                            // JoinBarViewClickListener.
                            jointBarView = new JointBarView(
                                    PovertyBarChartActivity.this, reduceDatas,
                                    null, tableWidth, tableHeight, countMax,
                                    new JoinBarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorLabel_tv.setText("达标待验收户数");
                            if (reduceDatas != null && reduceDatas.size() > 0) {
                                String reduceValueText;
                                // When the plans sum to 0 the total shows as actual over a dash;
                                // otherwise as actual over plan. Actuals 3 and 5 with plans 4 and
                                // 6 show 8/10; with plans 0 and 0 they show 8/—.
                                if (povertyReducePlanSum(reduceDatas) == 0) {
                                    reduceValueText = povertyReduceAccSum(reduceDatas)
                                            + "/—";
                                } else {
                                    reduceValueText = povertyReduceSum(reduceDatas);
                                }
                                poorValue_tv.setText(reduceValueText);
                                poorValue_tv.setVisibility(View.VISIBLE);
                            } else {
                                poorValue_tv.setVisibility(View.GONE);
                            }
                        } else {
                            // Same as the household branch above, but fed from the people reach
                            // list and labelled with the people wording.
                            jointBarView = new JointBarView(
                                    PovertyBarChartActivity.this,
                                    reducePeopledatas, null, tableWidth,
                                    tableHeight, countMax,
                                    new JoinBarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorLabel_tv.setText("达标待验收人数");
                            if (reducePeopledatas != null
                                    && reducePeopledatas.size() > 0) {
                                String reduceValueText;
                                if (povertyReducePlanSum(reducePeopledatas) == 0) {
                                    reduceValueText = povertyReduceAccSum(reducePeopledatas)
                                            + "/—";
                                } else {
                                    reduceValueText = povertyReduceSum(reducePeopledatas);
                                }
                                poorValue_tv.setText(reduceValueText);
                                poorValue_tv.setVisibility(View.VISIBLE);
                            } else {
                                poorValue_tv.setVisibility(View.GONE);
                            }
                        }
                        // Body is shown and the no-data panel hidden only after the chart exists.
                        // The old chart is removed first so tablLay holds just this one.
                        body_layout.setVisibility(View.VISIBLE);
                        nodata_layout.setVisibility(View.GONE);
                        tablLay.removeAllViews();
                        tablLay.addView(jointBarView);
                    } else {
                        // Each case builds a BarView from its own list and sets the total label;
                        // the labels and totals match those in showTablLayView for the same
                        // measure.
                        switch (statistics_type) {
                        case HomeActivity.POVERTY_COUNTRY_TYPE:
                            barView = new BarView(PovertyBarChartActivity.this,
                                    countryDatas, null, tableWidth,
                                    tableHeight, countMax,
                                    new BarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorLabel_tv.setText("贫困村");
                            // valueSum adds the Integer values into a double and returns its text,
                            // so values 5 and 7 give 12.0 before Helper.subZeroAndDot formats it.
                            poorValue_tv.setText(Helper
                                    .subZeroAndDot(valueSum(countryDatas)));
                            poorValue_tv.setVisibility(View.VISIBLE);
                            break;
                        case HomeActivity.POVERTY_FAMILY_TYPE:
                            barView = new BarView(PovertyBarChartActivity.this,
                                    familyDatas, null, tableWidth, tableHeight,
                                    countMax, new BarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorLabel_tv.setText("贫困户");
                            poorValue_tv.setText(Helper
                                    .subZeroAndDot(valueSum(familyDatas)));
                            poorValue_tv.setVisibility(View.VISIBLE);
                            break;
                        case HomeActivity.POVERTY_PEOPLE_TYPE:
                            barView = new BarView(PovertyBarChartActivity.this,
                                    peopleDatas, null, tableWidth, tableHeight,
                                    countMax, new BarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorLabel_tv.setText("贫困人口");
                            poorValue_tv.setText(Helper
                                    .subZeroAndDot(valueSum(peopleDatas)));
                            poorValue_tv.setVisibility(View.VISIBLE);
                            break;
                        case HomeActivity.POVERTY_RATIO_TYPE:
                            barView = new BarView(PovertyBarChartActivity.this,
                                    ratioDatas, null, tableWidth, tableHeight,
                                    countMax, new BarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            // The ratio tab shows this division's own ratio from the Intent, not a
                            // sum over its children, formatted and followed by a percent sign.
                            // With no ratio (-1) the value is hidden.
                            if (povertyRatio != -1) {
                                poorValue_tv
                                        .setText(Helper.subZeroAndDot(""
                                                + Helper.formatFreightNone(povertyRatio))
                                                + "%");
                            } else {
                                poorValue_tv.setVisibility(View.GONE);
                            }
                            poorLabel_tv.setText("贫困发生率");
                            break;
                        case HomeActivity.POVERTY_CHECK_TYPE:
                            barView = new BarView(PovertyBarChartActivity.this,
                                    checkDatas, null, tableWidth, tableHeight,
                                    countMax, new BarViewClickListener(),
                                    HomeUtil.getScale(
                                            PovertyBarChartActivity.this,
                                            getLongDivisionName(), tableWidth));
                            poorValue_tv.setText(Helper
                                    .subZeroAndDot(valueSum(checkDatas)));
                            poorLabel_tv.setText("当日打卡");
                            poorValue_tv.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Same final steps as the reach branch: the chart is swapped into tablLay
                        // and the body replaces the no-data panel.
                        body_layout.setVisibility(View.VISIBLE);
                        nodata_layout.setVisibility(View.GONE);
                        tablLay.removeAllViews();
                        tablLay.addView(barView);
                    }

                } else {
                    // A successful but empty response shows the no-data panel instead of a chart.
                    body_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                }
                break;
            // On failure a new NoDataView is added to body_layout and a long toast reports that
            // fetching the data failed.
            case 1: {
                NoDataView nv = new NoDataView(PovertyBarChartActivity.this);
                body_layout.addView(nv);
                Toast.makeText(PovertyBarChartActivity.this, "获取数据失败",
                        Toast.LENGTH_LONG).show();
                break;
            }
            case 2: {
                NoDataView nv = new NoDataView(PovertyBarChartActivity.this);
                body_layout.addView(nv);
                // The message is shown only when obj is a String; the instanceof test is false for
                // null as well.
                if (msg.obj != null && msg.obj instanceof String) {
                    T.showLong(FPApp.getInstance(), (String) msg.obj);
                }
                break;
            }
            }
        }
    }

    /**
     * Splits each child status into one row per measure. A measure whose value is -1 gives no row
     * for that child, so the lists can be shorter than povertyData and of different lengths. Each
     * row keeps the child's name, value, measure type, this screen's year and the child code for
     * drill-down. After SortUtil sorts the lists, colors are reassigned by list position, so a
     * bar's color follows its rank, not its place in povertyData.
     */
    private void slitPovertyData() {
        //处理展示数据
        int dataCount = povertyData.size();
        for (int i = 0; i < dataCount; i++) {
            // getDivisionName requires every child code returned by the request to be a key of the
            // division map.
            String divisionName = getDivisionName(povertyData.get(i).getCode());

            if (povertyData.get(i).getpCountry() != -1) {
                HashMap<String, Object> countryData = new HashMap<String, Object>();
                countryData.put("title", divisionName);
                countryData.put("value", povertyData.get(i).getpCountry());
                countryData.put("statisticstype", HomeActivity.POVERTY_COUNTRY_TYPE);
                countryData.put("year", year);
                countryData.put("code", povertyData.get(i).getCode());
                // Provisional color by source index; the loops after sorting overwrite it.
                countryData.put("color", HelpCostPandectActivity.setBarColor(i));
                countryDatas.add(countryData);
            }

            if (povertyData.get(i).getpFamily() != -1) {
                HashMap<String, Object> familyData = new HashMap<String, Object>();
                familyData.put("title", divisionName);
                familyData.put("value", povertyData.get(i).getpFamily());
                familyData.put("statisticstype", HomeActivity.POVERTY_FAMILY_TYPE);
                familyData.put("year", year);
                familyData.put("code", povertyData.get(i).getCode());
                familyData.put("color", HelpCostPandectActivity.setBarColor(i));
                familyDatas.add(familyData);
            }

            if (povertyData.get(i).getpPeople() != -1) {
                HashMap<String, Object> peopleData = new HashMap<String, Object>();
                peopleData.put("title", divisionName);
                peopleData.put("value", povertyData.get(i).getpPeople());
                peopleData.put("statisticstype", HomeActivity.POVERTY_PEOPLE_TYPE);
                peopleData.put("year", year);
                peopleData.put("code", povertyData.get(i).getCode());
                peopleData.put("color", HelpCostPandectActivity.setBarColor(i));
                peopleDatas.add(peopleData);
            }

            if (povertyData.get(i).getpRatio() != -1) {
                HashMap<String, Object> ratioData = new HashMap<String, Object>();
                ratioData.put("title", divisionName);
                ratioData.put("value", povertyData.get(i).getpRatio());
                ratioData.put("statisticstype", HomeActivity.POVERTY_RATIO_TYPE);
                ratioData.put("year", year);
                ratioData.put("code", povertyData.get(i).getCode());
                ratioData.put("color", HelpCostPandectActivity.setBarColor(i));
                ratioDatas.add(ratioData);
            }

            if (povertyData.get(i).getDailyCheck() != -1) {
                HashMap<String, Object> checkData = new HashMap<String, Object>();
                checkData.put("title", divisionName);
                checkData.put("value", povertyData.get(i).getDailyCheck());
                checkData.put("statisticstype", HomeActivity.POVERTY_CHECK_TYPE);
                checkData.put("year", year);
                checkData.put("code", povertyData.get(i).getCode());
                checkData.put("color", HelpCostPandectActivity.setBarColor(i));
                checkDatas.add(checkData);
            }



            // 扶贫户达标
            PovertyReduce povertyReduce = new PovertyReduce();
            // Household reach row: plan and actual go into the family count fields. The row is
            // built for every child but kept only when the actual count is not -1, whatever the
            // plan.
            povertyReduce.setPovertyTitle(divisionName);
            povertyReduce.setPlanCountFamily(povertyData.get(i).getPlanPReduce());
            povertyReduce.setActualCountFamily(povertyData.get(i).getActualPReduce());
            povertyReduce.setCode(povertyData.get(i).getCode());
            povertyReduce.setYear(year);
            povertyReduce.setType(HomeActivity.POVERTY_REDUCE_TYPE);
            if (povertyReduce.getActualCountFamily() != -1) {// 不显示空数据
                reduceDatas.add(povertyReduce);
            }

            // 扶贫人口达标
            PovertyReduce povertyReducePeople = new PovertyReduce();
            povertyReducePeople.setPovertyTitle(divisionName);
            // The people reach row reuses the same family-named plan and actual fields for people
            // counts, so the sum helpers serve both lists.
            povertyReducePeople
                    .setPlanCountFamily(povertyData.get(i).getPlanPReducePeople());
            povertyReducePeople.setActualCountFamily(povertyData.get(i)
                    .getActualPReducePeople());
            povertyReducePeople.setType(HomeActivity.POVERTYR_EDUCEPEOPLE_TYPE);
            povertyReducePeople.setYear(year);
            povertyReducePeople.setCode(povertyData.get(i).getCode());
            if (povertyReducePeople.getActualCountFamily() != -1) {
                reducePeopledatas.add(povertyReducePeople);
            }
        }
        // Ratio rows are sorted with sortDouble and the reach lists with sortActual. The click
        // listeners index into these sorted lists, so the charts must be built from them after
        // this point.
        SortUtil.sortInt(countryDatas);
        SortUtil.sortInt(familyDatas);
        SortUtil.sortInt(peopleDatas);
        SortUtil.sortDouble(ratioDatas);
        SortUtil.sortActual(reduceDatas);
        SortUtil.sortActual(reducePeopledatas);
        SortUtil.sortInt(checkDatas);

        // Recoloring by sorted position: with three rows, the first after sorting gets
        // setBarColor(0), the second setBarColor(1) and the third setBarColor(2).
        if (countryDatas != null && countryDatas.size() > 0) {
            for (int i = 0; i < countryDatas.size(); i++) {
                countryDatas.get(i).put("color",
                        HelpCostPandectActivity.setBarColor(i));
            }
        }

        // 各列表可能因空数据而短于 dataCount
        for (int i = 0; i < dataCount; i++) {
            // The bounds checks matter because lists skip children whose value is -1. With 5
            // children and 2 missing family values, familyDatas has 3 rows, and indexes 3 and 4
            // are skipped for it.
            if (i < familyDatas.size()) {
                familyDatas.get(i)
                        .put("color", HelpCostPandectActivity.setBarColor(i));
            }
            if (i < peopleDatas.size()) {
                peopleDatas.get(i)
                        .put("color", HelpCostPandectActivity.setBarColor(i));
            }
            if (i < ratioDatas.size()) {
                ratioDatas.get(i)
                        .put("color", HelpCostPandectActivity.setBarColor(i));
            }
            if (i < checkDatas.size()) {
                checkDatas.get(i)
                        .put("color", HelpCostPandectActivity.setBarColor(i));
            }
        }
    }

    /**
     * Returns the longest child name by character count, the first one winning ties, so names of
     * 3, 5 and 5 characters give the first 5-character name. Callers reach it only when
     * povertyData is non-empty, so the first pass always sets longName.
     */
    private String getLongDivisionName() {
        String longName = null;
        int count = povertyData.size();
        String baseName;
        for (int i = 0; i < count; i++) {
            baseName = getDivisionName(povertyData.get(i).getCode());
            if (i == 0) {
                longName = baseName;
            } else {
                if (baseName.length() > longName.length()) {
                    longName = baseName;
                }
            }
        }
        return longName;
    }

    // 获取行政区名称
    private String getDivisionName(String code) {
        // The code must be a key of the division map.
        return app.getDivisionMap().get(code).getName();
    }

    /**
     * One instance per tab button, each bound to its measure. A click records the measure, resets
     * all seven text colors, highlights the clicked button, redraws from the cached lists and then
     * updates the selected states. clearSelectButtons must run before the highlight, or the
     * highlight would be reset.
     */
    private class StatisticsSelectClick implements View.OnClickListener {
        private int selectType = 0;

        public StatisticsSelectClick(int type) {
            this.selectType = type;
        }

        @Override
        public void onClick(View v) {
            statistics_type = selectType;
            clearSelectButtons();
            Button btn = (Button) v;
            btn.setTextColor(getResources().getColor(R.color.text1));
            showTablLayView(selectType);
            showSelectPoor();
        }
    }

    /**
     * Only text colors are reset here; selected state is set by showSelectPoor.
     */
    private void clearSelectButtons() {
        country_btn.setTextColor(getResources().getColor(R.color.text3));
        family_btn.setTextColor(getResources().getColor(R.color.text3));
        people_btn.setTextColor(getResources().getColor(R.color.text3));
        ratio_btn.setTextColor(getResources().getColor(R.color.text3));
        reduce_btn.setTextColor(getResources().getColor(R.color.text3));
        reducePeople_btn.setTextColor(getResources().getColor(R.color.text3));
        check_btn.setTextColor(getResources().getColor(R.color.text3));
    }

    /**
     * Redraws the chart for a tab from the lists built by slitPovertyData, reusing tableWidth and
     * tableHeight from the data handler. Each case checks only its own list, so an empty list
     * shows the no-data panel even when other measures have rows. Before data arrives every list
     * is empty, so any tab shows the no-data panel until the handler draws the current tab.
     */
    private void showTablLayView(int selectType) {
        switch (selectType) {
        case HomeActivity.POVERTY_COUNTRY_TYPE:
            if (countryDatas.size() > 0) {
                barView = new BarView(PovertyBarChartActivity.this,
                        countryDatas, null, tableWidth, tableHeight, countMax,
                        new BarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorLabel_tv.setText("贫困村");
                // Same total as the data handler; prefixing an empty string does not change the
                // text from valueSum.
                poorValue_tv.setText(Helper
                        .subZeroAndDot("" + valueSum(countryDatas)));
                poorValue_tv.setVisibility(View.VISIBLE);
                tablLay.removeAllViews();
                tablLay.addView(barView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTY_FAMILY_TYPE:
            if (familyDatas.size() > 0) {
                barView = new BarView(PovertyBarChartActivity.this,
                        familyDatas, null, tableWidth, tableHeight, countMax,
                        new BarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorLabel_tv.setText("贫困户");
                poorValue_tv.setText(Helper
                        .subZeroAndDot("" + valueSum(familyDatas)));
                poorValue_tv.setVisibility(View.VISIBLE);
                tablLay.removeAllViews();
                tablLay.addView(barView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTY_PEOPLE_TYPE:
            if (peopleDatas.size() > 0) {
                barView = new BarView(PovertyBarChartActivity.this,
                        peopleDatas, null, tableWidth, tableHeight, countMax,
                        new BarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorLabel_tv.setText("贫困人口");
                poorValue_tv.setText(Helper.subZeroAndDot(valueSum(peopleDatas)));
                poorValue_tv.setVisibility(View.VISIBLE);
                tablLay.removeAllViews();
                tablLay.addView(barView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTY_RATIO_TYPE:
            if (ratioDatas.size() > 0) {
                barView = new BarView(PovertyBarChartActivity.this, ratioDatas,
                        null, tableWidth, tableHeight, countMax,
                        new BarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                // As in the data handler, the ratio tab shows the Intent ratio rather than a sum,
                // and hides the value when it is -1.
                if (povertyRatio != -1) {
                    poorValue_tv.setText(Helper.subZeroAndDot(""
                            + Helper.formatFreightNone(povertyRatio))
                            + "%");
                } else {
                    poorValue_tv.setVisibility(View.GONE);
                }
                poorLabel_tv.setText("贫困发生率");
                tablLay.removeAllViews();
                tablLay.addView(barView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTY_REDUCE_TYPE:
            if (reduceDatas.size() > 0) {
                jointBarView = new JointBarView(
                        PovertyBarChartActivity.this, reduceDatas, null,
                        tableWidth, tableHeight, countMax,
                        new JoinBarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorLabel_tv.setText("达标待验收户数");
                // The total follows the same rule as in the data handler: actual over plan, or
                // actual over a dash when the plans sum to 0.
                if (reduceDatas != null && reduceDatas.size() > 0) {
                    String reduceValueText;
                    if (povertyReducePlanSum(reduceDatas) == 0) {
                        reduceValueText = povertyReduceAccSum(reduceDatas)
                                + "/—";
                    } else {
                        reduceValueText = povertyReduceSum(reduceDatas);
                    }
                    poorValue_tv.setText(reduceValueText);
                    poorValue_tv.setVisibility(View.VISIBLE);
                } else {
                    poorValue_tv.setVisibility(View.GONE);
                }
                tablLay.removeAllViews();
                tablLay.addView(jointBarView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTYR_EDUCEPEOPLE_TYPE:
            if (reducePeopledatas.size() > 0) {
                jointBarView = new JointBarView(
                        PovertyBarChartActivity.this, reducePeopledatas, null,
                        tableWidth, tableHeight, countMax,
                        new JoinBarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorLabel_tv.setText("达标待验收人数");
                // Same total rule as the household case, over the people reach rows.
                if (reducePeopledatas != null && reducePeopledatas.size() > 0) {
                    String reduceValueText;
                    if (povertyReducePlanSum(reducePeopledatas) == 0) {
                        reduceValueText = povertyReduceAccSum(reducePeopledatas)
                                + "/—";
                    } else {
                        reduceValueText = povertyReduceSum(reducePeopledatas);
                    }
                    poorValue_tv.setText(reduceValueText);
                    poorValue_tv.setVisibility(View.VISIBLE);
                } else {
                    poorValue_tv.setVisibility(View.GONE);
                }
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
                tablLay.removeAllViews();
                tablLay.addView(jointBarView);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        case HomeActivity.POVERTY_CHECK_TYPE:
            // The daily check total is the integer sum of the children's check values, formatted
            // like the other count tabs.
            if (checkDatas.size() > 0) {
                barView = new BarView(PovertyBarChartActivity.this,
                        checkDatas, null, tableWidth, tableHeight, countMax,
                        new BarViewClickListener(), HomeUtil.getScale(
                                PovertyBarChartActivity.this,
                                getLongDivisionName(), tableWidth));
                poorValue_tv.setText(Helper
                        .subZeroAndDot(valueSum(checkDatas)));
                poorValue_tv.setVisibility(View.VISIBLE);
                poorLabel_tv.setText("当日打卡");
                tablLay.removeAllViews();
                tablLay.addView(barView);
                body_layout.setVisibility(View.VISIBLE);
                nodata_layout.setVisibility(View.GONE);
            } else {
                body_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
            }
            break;
        }

    }

    /**
     * The poverty ratio of the child division code, -1 when it has none.
     */
    private double getRatio(String code) {
        // Linear scan of povertyData; the first status whose code matches wins.
        for (PovertyStatus status : povertyData) {
            if (status.getCode().equals(code)) {
                return status.getpRatio();
            }
        }
        return -1;
    }

    /**
     * Handles taps on BarView bars. The index is read as a position in the list of the measure
     * current at tap time, which is the list the shown chart was built from. It relaunches this
     * screen for the tapped child with the same measure, the row's year and the child's ratio. The
     * two reach measures have no case here because their charts use JoinBarViewClickListener.
     */
    private class BarViewClickListener implements
            BarChartViewHo.TableClickBarListener {

        @Override
        public void onClickBar(int index) {
            Intent povertyBarChartIntent = new Intent(
                    PovertyBarChartActivity.this, PovertyBarChartActivity.class);
            povertyBarChartIntent.putExtra("statisticstype", statistics_type);
            switch (statistics_type) {
            case HomeActivity.POVERTY_COUNTRY_TYPE:
                // The year was boxed into an Integer by slitPovertyData, hence the cast. It equals
                // this screen's year, so -1 or 0 is passed on unchanged.
                povertyBarChartIntent.putExtra("year",
                        ((Integer) countryDatas.get(index).get("year")).intValue());
                povertyBarChartIntent.putExtra("code",
                        (String) countryDatas.get(index).get("code"));
                break;
            case HomeActivity.POVERTY_FAMILY_TYPE:
                povertyBarChartIntent.putExtra("year",
                        ((Integer) familyDatas.get(index).get("year")).intValue());
                povertyBarChartIntent.putExtra("code",
                        (String) familyDatas.get(index).get("code"));
                break;
            case HomeActivity.POVERTY_PEOPLE_TYPE:
                povertyBarChartIntent.putExtra("year",
                        ((Integer) peopleDatas.get(index).get("year")).intValue());
                povertyBarChartIntent.putExtra("code",
                        (String) peopleDatas.get(index).get("code"));
                break;
            case HomeActivity.POVERTY_RATIO_TYPE:
                povertyBarChartIntent.putExtra("year",
                        ((Integer) ratioDatas.get(index).get("year")).intValue());
                povertyBarChartIntent.putExtra("code",
                        (String) ratioDatas.get(index).get("code"));
                break;
            case HomeActivity.POVERTY_CHECK_TYPE:
                povertyBarChartIntent.putExtra("year",
                        ((Integer) checkDatas.get(index).get("year")).intValue());
                povertyBarChartIntent.putExtra("code",
                        (String) checkDatas.get(index).get("code"));
                break;
            }
            // Reading back the code set in the switch gives the tapped child's code. The child
            // screen shows this ratio on its ratio tab, and -1 hides the value there.
            povertyBarChartIntent.putExtra("pratio", getRatio(povertyBarChartIntent.getStringExtra("code")));
            startActivity(povertyBarChartIntent);
        }
    }
    /**
     * Same drill-down for JointBarView taps. Any measure other than household reach is treated as
     * people reach and indexes reducePeopledatas.
     */
    private class JoinBarViewClickListener implements
            JointBarChartViewHo.ClickBarListener {
        @Override
        public void onClickBar(int index) {
            Intent povertyBarChartIntent = new Intent(
                    PovertyBarChartActivity.this, PovertyBarChartActivity.class);
            povertyBarChartIntent.putExtra("statisticstype", statistics_type);
            if (statistics_type == HomeActivity.POVERTY_REDUCE_TYPE) {
                povertyBarChartIntent.putExtra("year", reduceDatas.get(index)
                        .getYear());
                povertyBarChartIntent.putExtra("code", reduceDatas.get(index)
                        .getCode());
            } else {
                povertyBarChartIntent.putExtra("year",
                        reducePeopledatas.get(index).getYear());
                povertyBarChartIntent.putExtra("code",
                        reducePeopledatas.get(index).getCode());
            }
            povertyBarChartIntent.putExtra("pratio", getRatio(povertyBarChartIntent.getStringExtra("code")));
            startActivity(povertyBarChartIntent);
        }
    }

    /**
     * Only NavigationViewCommon.BACK acts: it finishes this screen. Other message codes are
     * ignored.
     */
    private class BackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case NavigationViewCommon.BACK:
                PovertyBarChartActivity.this.finish();
                break;

            default:
                break;
            }
        }
    }

    // 统计值求和
    private String valueSum(ArrayList<HashMap<String, Object>> valueList) {
        // Adds every row's value into a double and returns String.valueOf of the total. Values 5
        // and 7 give 12.0, and an empty list gives 0.0. Each value is cast to Integer, so it is
        // applied to the count lists; ratioDatas is never summed here.
        int count = valueList.size();
        double value = 0;
        double valueSum = 0;
        for (int i = 0; i < count; i++) {
            Object obj = valueList.get(i).get("value");
            value = (Integer) obj;
            valueSum += value;
        }
        return String.valueOf(valueSum);
    }



    // 达标待验收户数汇总
    private String povertyReduceSum(ArrayList<PovertyReduce> valueList) {
        // Sums actual and plan counts over all rows and returns them as actual/plan. Actuals 2 and
        // 4 with plans 3 and 5 give 6/8; an empty list gives 0/0.
        int count = valueList.size();
        int actual = 0;
        int plan = 0;
        int actualSum = 0;
        int planSum = 0;
        for (int i = 0; i < count; i++) {
            PovertyReduce povertyReduce = valueList.get(i);
            actual = povertyReduce.getActualCountFamily();
            plan = povertyReduce.getPlanCountFamily();
            actualSum += actual;
            planSum += plan;
        }
        return actualSum + "/" + planSum;
    }

    // 达标待验收计划汇总
    private int povertyReducePlanSum(ArrayList<PovertyReduce> valueList) {
        // Same loop, returning only the plan total; callers compare it with 0 to choose between
        // the actual/plan form and the actual/— form.
        int count = valueList.size();
        int actual = 0;
        int plan = 0;
        int actualSum = 0;
        int planSum = 0;
        for (int i = 0; i < count; i++) {
            PovertyReduce povertyReduce = valueList.get(i);
            actual = povertyReduce.getActualCountFamily();
            plan = povertyReduce.getPlanCountFamily();
            actualSum += actual;
            planSum += plan;
        }
        return planSum;
    }

    // 达标待验收实际汇总
    private int povertyReduceAccSum(ArrayList<PovertyReduce> valueList) {
        // Same loop, returning only the actual total, which is used in the actual/— form.
        int count = valueList.size();
        int actual = 0;
        int plan = 0;
        int actualSum = 0;
        int planSum = 0;
        for (int i = 0; i < count; i++) {
            PovertyReduce povertyReduce = valueList.get(i);
            actual = povertyReduce.getActualCountFamily();
            plan = povertyReduce.getPlanCountFamily();
            actualSum += actual;
            planSum += plan;
        }
        return actualSum;
    }

    /**
     * Marks the button for statistics_type as selected, marks the others unselected and sets the
     * chosen button's text color to text1. Other buttons' colors are not reset here; on tab clicks
     * clearSelectButtons has already done that. A type matching no case leaves every button as it
     * was.
     */
    private void showSelectPoor() {
        switch (statistics_type) {
        case HomeActivity.POVERTY_COUNTRY_TYPE:
            country_btn.setSelected(true);
            country_btn.setTextColor(getResources().getColor(R.color.text1));
            family_btn.setSelected(false);
            people_btn.setSelected(false);
            ratio_btn.setSelected(false);
            reduce_btn.setSelected(false);
            reducePeople_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTY_FAMILY_TYPE:
            country_btn.setSelected(false);
            family_btn.setSelected(true);
            family_btn.setTextColor(getResources().getColor(R.color.text1));
            people_btn.setSelected(false);
            ratio_btn.setSelected(false);
            reduce_btn.setSelected(false);
            reducePeople_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTY_PEOPLE_TYPE:
            country_btn.setSelected(false);
            family_btn.setSelected(false);
            people_btn.setSelected(true);
            people_btn.setTextColor(getResources().getColor(R.color.text1));
            ratio_btn.setSelected(false);
            reduce_btn.setSelected(false);
            reducePeople_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTY_RATIO_TYPE:
            country_btn.setSelected(false);
            family_btn.setSelected(false);
            people_btn.setSelected(false);
            ratio_btn.setSelected(true);
            ratio_btn.setTextColor(getResources().getColor(R.color.text1));
            reduce_btn.setSelected(false);
            reducePeople_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTY_REDUCE_TYPE:
            reduce_btn.setSelected(true);
            reduce_btn.setTextColor(getResources().getColor(R.color.text1));
            country_btn.setSelected(false);
            family_btn.setSelected(false);
            people_btn.setSelected(false);
            ratio_btn.setSelected(false);
            reducePeople_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTYR_EDUCEPEOPLE_TYPE:
            reducePeople_btn.setSelected(true);
            reducePeople_btn.setTextColor(getResources().getColor(R.color.text1));
            country_btn.setSelected(false);
            family_btn.setSelected(false);
            people_btn.setSelected(false);
            ratio_btn.setSelected(false);
            reduce_btn.setSelected(false);
            check_btn.setSelected(false);
            break;
        case HomeActivity.POVERTY_CHECK_TYPE:
            reducePeople_btn.setSelected(false);
            country_btn.setSelected(false);
            family_btn.setSelected(false);
            people_btn.setSelected(false);
            ratio_btn.setSelected(false);
            reduce_btn.setSelected(false);
            check_btn.setSelected(true);
            check_btn.setTextColor(getResources().getColor(R.color.text1));
            break;
        }
    }

    /**
     * Largest row value, accepting Double or Integer values and truncating to int when a value
     * becomes the new maximum. Each value is compared with the truncated maximum, so 3.7 then 3.5
     * give 3 (3.7 sets 3, and 3.5 > 3 sets 3 again). The result is at least 0, so an empty list or
     * all-negative values give 0.
     */
    public static int getvalueMax(ArrayList<HashMap<String, Object>> valueList) {
        int count = valueList.size();
        double value = 0;
        int valueMax = 0;
        for (int i = 0; i < count; i++) {
            Object obj=valueList.get(i).get("value");
            if (obj instanceof Double) {
                    value=(Double)obj;
            } else {
                    value=(Integer)obj;
            }

            if (value > valueMax) {
                valueMax = (int) value;
            }
        }
        return valueMax;
    }

    // 达标待验收户数最大值
    public static double povertyReduceMax(ArrayList<PovertyReduce> valueList) {
        // Largest plan count over the rows, starting from 0, so an empty list gives 0.0; actual
        // counts are not considered. Plans 4, 9 and 6 give 9.0.
        int count = valueList.size();
        double value = 0;
        double valueMax = 0;
        for (int i = 0; i < count; i++) {
            PovertyReduce povertyReduce = valueList.get(i);
            value = povertyReduce.getPlanCountFamily();
            if (value > valueMax) {
                valueMax = value;
            }
        }
        return valueMax;
    }

    /**
     * Sets the label, then the raw valueSum text for a non-empty list, without the
     * Helper.subZeroAndDot formatting used elsewhere. For a null or empty list the value is
     * hidden.
     */
    private void setPovertyText(String label,
            ArrayList<HashMap<String, Object>> datas) {
        poorLabel_tv.setText(label);
        if (datas != null && datas.size() > 0) {
            poorValue_tv.setText(valueSum(datas));
            poorValue_tv.setVisibility(View.VISIBLE);
        } else {
            poorValue_tv.setVisibility(View.GONE);
        }
    }
}
