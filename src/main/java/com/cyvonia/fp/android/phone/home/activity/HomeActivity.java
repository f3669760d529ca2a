/*
 * Shows poverty-relief statistics for one administrative division and one year as rows of pie
 * charts, with a survey summary and a year selector. onCreate takes the first root division code
 * from FPApp, builds the views, then asks PovertyStatusTask for data; the reply reaches
 * RequsetPovertyStatusHandler, which either fills the charts through setView or shows the no-data
 * panel. Changing the year, picking a division, or coming back to the screen each sends a new
 * request built from nowCode and the offset nowYear - selectYear. There are two chart sets, seven
 * charts for a division with children and six for one without, and only one set's rows is visible
 * at a time.
 */
package com.cyvonia.fp.android.phone.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordListActivity;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordMapActivity;
import com.cyvonia.fp.android.phone.check.util.LocalDate;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.view.AreaView;
import com.cyvonia.fp.android.phone.division.view.AreaView.OnDivisionClickListener;
import com.cyvonia.fp.android.phone.home.bean.PovertyStatus;
import com.cyvonia.fp.android.phone.home.task.PovertyStatusTask;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.PieView;
import com.cyvonia.fp.android.phone.home.view.PovertyReliefSurveyView;
import com.cyvonia.fp.android.phone.home.view.RealyYearView;
import com.cyvonia.fp.android.phone.home.view.RealyYearView.OnYearChangeListener;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.leave.activity.LeaveStatsActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorActivity;

public class HomeActivity extends Activity{
    /**
     * Supplies screenW for sizing the no-data image and homePagePieViewH, which is the side of
     * every pie chart and the height of every chart row.
     */
    private LayoutProportion lp;

    private RelativeLayout navigation_layout;

    private LinearLayout body_layout;

    private RelativeLayout main_body_layout;

    private RelativeLayout povertysurvey_layout;
    
    /**
     * Holds the WaitingForView loading overlay. It is shown while a visible request runs and
     * hidden by the handler on every reply.
     */
    private RelativeLayout baffle_layout;
    private RelativeLayout nodata_layout;

    /**
     * Intent extra keys read by PovertyBarChartActivity. EXTRA_YEAR carries the year offset
     * nowYear - selectYear, not a calendar year.
     */
    public static final String STATISTICS_TYPE = "statisticstype";
    public static final String EXTRA_YEAR = "year";
    
    //贫困村
    private LinearLayout townLine1_layout;
    private LinearLayout townLine2_layout;
    private LinearLayout townLine3_layout;
    
    //自然村
    private LinearLayout countryLine1_layout;
    private LinearLayout countryLine2_layout;

    // 饼状图
    private PieView[] pieGroup;

    /**
     * The seven charts for a division with children are also stored in pieGroup at indices 0 to 6,
     * and that index decides which town row addPiewGroup puts each one in.
     */
    private PieView povertyCountry;

    private PieView povertyFamily;

    private PieView povertyRatio;

    private PieView povertyReduce;

    private PieView povertyReducePeople;

    private PieView dailyLeave;

    private PieView dailyCheck;

    /* 自然村饼图 */
    private PieView[] c_pieGroup;

    /**
     * The set for a division without children has six charts and no village-count chart. They are
     * stored in c_pieGroup at indices 0 to 5.
     */
    private PieView c_povertyFamily;

    private PieView c_povertyRatio;

    private PieView c_povertyReduce;

    private PieView c_povertyReducePeople;

    private PieView c_dailyLeave;

    private PieView c_dailyCheck;

    // 贫困状态扶贫任务记录
    private PovertyStatus povertyStatus;

    private GridView pieGrid_gv;

    private FPApp app;
    
    // 饼状图颜色
    public static final int VIOLET = 0xFFB66DFF;

    /**
     * Opaque ARGB colours (top byte 0xFF). GREEN_BG and BLUE_BG are the pale second colour paired
     * with GREEN and BLUE on the contrast charts.
     */
    public static final int RED = 0XFFF5635B;

    public static final int ORANGE = 0XFFF48852;

    public static final int YELLOW = 0XFFFDB040;

    public static final int BLUE_BG = 0XFFBDEBFF;

    public static final int GREEN_BG = 0xFFB5F4D7;

    public static final int GREEN = 0xFF1FE189;

    public static final int PINK = 0xFFF277D2;

    public static final int BLUE = 0xFF72D5FF;

    public static final int WHITE = 0xFFFFFFFF;
    
    //饼状图对应的type
    public static final int POVERTY_COUNTRY_TYPE = 0;
    /**
     * Passed as STATISTICS_TYPE and switched on in PoorPieViewListener to decide where a chart
     * click leads.
     */
    public static final int POVERTY_FAMILY_TYPE = 1;
    public static final int POVERTY_PEOPLE_TYPE = 2;
    public static final int POVERTY_RATIO_TYPE = 3;
    public static final int POVERTY_REDUCE_TYPE = 4;
    public static final int POVERTYR_EDUCEPEOPLE_TYPE = 5;
    public static final int POVERTY_CHECK_TYPE = 6;
    
    //饼图标签
    public static final String POVERTYCOUNTRY_LABEL ="贫困村";
    /**
     * These labels are also matching keys. addPiewGroup compares each chart's getLabelStr() with
     * them to pick its click listener, so a chart whose label is not one of these gets no
     * listener.
     */
    public static final String POVERTYFAMILY_LABEL ="贫困户";
    public static final String POVERTYPEOPLE_LABEL ="贫困人口";
    public static final String POVERTYRATIO_LABEL ="贫困发生率";
    public static final String POVERTYREDUCE_LABEL ="达标待验收户数";
    public static final String POVERTYREDUCEPEOPLE_LABEL ="达标待验收人数";
    public static final String DAILYLEAVE_LABEL ="当日请假";
    public static final String DAILYCHECK_LABEL ="当日打卡";
    
    /**
     * Set once in initView from LocalDate. selectYear is the year the user picked, and nowYear -
     * selectYear is the offset sent with each request, where 0 means the current year; for
     * example, picking the year two before nowYear gives an offset of 2.
     */
    private int nowYear;
    
    /**
     * Only used to build the first RealyYearView before any data arrives. After that, setView
     * passes the server's getYearCount() through setOnYear.
     */
    private int yearCount = 1;
    
    private int selectYear;
    
    private AreaView areaView;
    
    private PovertyReliefSurveyView povertyReliefSurveyView;
    
    private RealyYearView realyYearView;
    
    private AdmDivision admDivision;
    
    /**
     * Stays null when FPApp has no usable root code. In that case the area picker is never
     * configured and the first request is sent with a null code.
     */
    private String nowCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // nowCode and admDivision must be set before initView, because initView configures the
        // area picker from nowCode and addPiewGroup reads admDivision's children. The first
        // request uses offset 0 and shows the overlay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        app = FPApp.getInstance();
        lp = app.getProportion();
        // Takes the root list's first entry only when the list is non-null, non-empty and that
        // entry is non-null. Otherwise nowCode keeps its null default.
        if(FPApp.getInstance().getRootAdmDivisionCode() != null && FPApp.getInstance().getRootAdmDivisionCode().size() > 0  && FPApp.getInstance().getRootAdmDivisionCode().get(0) != null){
            nowCode = FPApp.getInstance().getRootAdmDivisionCode().get(0);
        }
       
        // May give null when the map has no entry for nowCode. initView then swaps in an empty
        // AdmDivision so the later getChilds() call has an object to work on.
        admDivision = app.getDivisionMap().get(nowCode);
        initView();
        getPovertyStatus(0,nowCode,true);
    }

    private void getTestData(){
        admDivision = new AdmDivision();
        admDivision.setChilds(null);
        admDivision.setCode("kcsfewq123141");
        admDivision.setLat(18.3);
        admDivision.setLng(112.2);
        admDivision.setName("居右很镇");
    }
    
    /**
     * Is false for the first onResume, which follows the request already sent by onCreate, so that
     * resume does not repeat it. Every later resume sends a quiet refresh with no overlay, and
     * failed replies to that refresh leave the screen as it was.
     */
    private boolean isResumeNeedReq = false;
    
    protected void onResume() {
        if(isResumeNeedReq){
            getPovertyStatus(nowYear - selectYear,nowCode,false);
        }
        isResumeNeedReq = true;
        super.onResume();
    }
    
    private void initView() {
        // 获取控件
        navigation_layout = (RelativeLayout) this
                .findViewById(R.id.navigation_layout);
        body_layout = (LinearLayout) this.findViewById(R.id.body_layout);
        main_body_layout = (RelativeLayout) this
                .findViewById(R.id.main_body_layout);
        povertysurvey_layout = (RelativeLayout) this
                .findViewById(R.id.povertysurvey_layout);
        baffle_layout = (RelativeLayout) this.findViewById(R.id.baffle_layout);
        nodata_layout = (RelativeLayout) this.findViewById(R.id.nodata_layout);
        townLine1_layout = (LinearLayout) this.findViewById(R.id.townline1_layout);
        townLine2_layout = (LinearLayout) this.findViewById(R.id.townline2_layout);
        townLine3_layout = (LinearLayout) this.findViewById(R.id.townline3_layout);
        countryLine1_layout = (LinearLayout) this.findViewById(R.id.countryline1_layout);
        countryLine2_layout = (LinearLayout) this.findViewById(R.id.countryline2_layout);
        areaView = (AreaView)findViewById(R.id.home_area);
        // The area picker gets a code and a click listener only when a root code was found.
        if(nowCode != null){
            areaView.setCode(nowCode);
            areaView.setListener(new HomeDivisionListener());
            areaView.setIsHide(true);
        }
        // Both years start equal, so every request before the user picks a year uses offset 0.
        nowYear = new LocalDate().getYear();
        selectYear = nowYear;
        // The survey view starts with -1 and null placeholders, the same values the handler writes
        // back after a failed visible request.
        povertyReliefSurveyView = new PovertyReliefSurveyView(this,-1,-1,null);
        povertyReliefSurveyView.setData(-1,-1,null, -1, -1);
        // Created here with yearCount 1, so realyYearView is already non-null when setView runs
        // and setView updates it through setOnYear.
        realyYearView = new RealyYearView(this, yearCount, nowYear, new OnChangeYearListener());
        povertyReliefSurveyView.addYearView(realyYearView);
        // With no known division the area picker is hidden, and an empty AdmDivision stands in so
        // addPiewGroup can still check its children.
        if(admDivision == null){
            areaView.setVisibility(View.GONE);
            admDivision = new AdmDivision();
        }
        ImageView noDataImg = (ImageView) this.findViewById(R.id.no_data_logo);
        
        // Width is screenW * 195 / 750, because the multiply and divide by 0.1 cancel except for
        // floating-point rounding. Height keeps a 190:194 ratio. For example, screenW 1080 gives
        // 280.8, truncated to 280, and the height is 280 * 190 / 194 = 274.2, truncated to 274.
        int noDataWidth = (int)(lp.screenW * 195 * 0.1 / 750 /0.1); 
        int noDataHeight = (int)(noDataWidth * 0.1 * 190 / 194 /0.1);

        noDataImg.getLayoutParams().width = noDataWidth;
        noDataImg.getLayoutParams().height =  noDataHeight;

        // Must run before addPiewGroup, which reads the arrays and labels filled here, and before
        // the sizing below, which dereferences the chart fields.
        initPieViewGroup();

        // 处理饼图
        addPiewGroup();

        // 添加扶贫调查任务
        RelativeLayout.LayoutParams prsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        povertysurvey_layout.addView(povertyReliefSurveyView, prsParams);

        // 添加加载框
        WaitingForView waitingForView = new WaitingForView(this);
        baffle_layout.addView(waitingForView);

        // 添加头部导航
        NavigationViewCommon navigationViewCommon = new NavigationViewCommon(
                this, null, null, "首页");
        navigationViewCommon.hideBackLay();
        navigation_layout.addView(navigationViewCommon);

        // 饼图高度
        povertyCountry.getLayoutParams().height = lp.homePagePieViewH;
        povertyCountry.getLayoutParams().width = lp.homePagePieViewH;

        povertyFamily.getLayoutParams().height = lp.homePagePieViewH;
        povertyFamily.getLayoutParams().width = lp.homePagePieViewH;

        povertyRatio.getLayoutParams().height = lp.homePagePieViewH;
        povertyRatio.getLayoutParams().width = lp.homePagePieViewH;

        povertyReduce.getLayoutParams().height = lp.homePagePieViewH;
        povertyReduce.getLayoutParams().width = lp.homePagePieViewH;

        povertyReducePeople.getLayoutParams().height = lp.homePagePieViewH;
        povertyReducePeople.getLayoutParams().width = lp.homePagePieViewH;

        dailyLeave.getLayoutParams().height = lp.homePagePieViewH;
        dailyLeave.getLayoutParams().width = lp.homePagePieViewH;

        dailyCheck.getLayoutParams().height = lp.homePagePieViewH;
        dailyCheck.getLayoutParams().width = lp.homePagePieViewH;

        // 自然村饼图
        c_povertyFamily.getLayoutParams().height = lp.homePagePieViewH;
        c_povertyFamily.getLayoutParams().width = lp.homePagePieViewH;

        c_povertyRatio.getLayoutParams().height = lp.homePagePieViewH;
        c_povertyRatio.getLayoutParams().width = lp.homePagePieViewH;

        c_povertyReduce.getLayoutParams().height = lp.homePagePieViewH;
        c_povertyReduce.getLayoutParams().width = lp.homePagePieViewH;

        c_povertyReducePeople.getLayoutParams().height = lp.homePagePieViewH;
        c_povertyReducePeople.getLayoutParams().width = lp.homePagePieViewH;

        c_dailyLeave.getLayoutParams().height = lp.homePagePieViewH;
        c_dailyLeave.getLayoutParams().width = lp.homePagePieViewH;

        c_dailyCheck.getLayoutParams().height = lp.homePagePieViewH;
        c_dailyCheck.getLayoutParams().width = lp.homePagePieViewH;
        
        // Each row is exactly one chart tall.
        townLine1_layout.getLayoutParams().height = lp.homePagePieViewH;
        townLine2_layout.getLayoutParams().height = lp.homePagePieViewH;
        townLine3_layout.getLayoutParams().height = lp.homePagePieViewH;

        countryLine1_layout.getLayoutParams().height = lp.homePagePieViewH;
        countryLine2_layout.getLayoutParams().height = lp.homePagePieViewH;
    }
    
    /**
     * 年度切换
     *
     */
    private class OnChangeYearListener implements OnYearChangeListener{

        /**
         * Stores the picked year and hides the body as INVISIBLE, which keeps its space, until the
         * reply makes it VISIBLE or GONE. It then requests that year's offset with the overlay
         * shown.
         */
        @Override
        public void onChange(int year) {
            selectYear = year;
            body_layout.setVisibility(View.INVISIBLE);
            getPovertyStatus(nowYear - selectYear, nowCode,true);
        }
        
    }

    /**
     * 获取首页数据
     */
    private void getPovertyStatus(int num,String code,boolean isshowbaffle) {
        // The overlay appears only when the FPActivity.requestSuccess flag is set and the caller
        // asked for it. isshowbaffle is also handed to the handler, which uses it to decide
        // whether failures are shown.
        if (FPActivity.requestSuccess && isshowbaffle) {
            baffle_layout.setVisibility(View.VISIBLE);
        }
        PovertyStatusTask povertyStatusTask = new PovertyStatusTask(this,new RequsetPovertyStatusHandler(isshowbaffle),
                null);
        // An offset of 0 uses the one-argument call for the current year. Any other offset is
        // passed through as the year offset.
        if (num == 0) {
            povertyStatusTask.getPovertyStatus(code);
        } else {
            povertyStatusTask.getPovertyStatus(code, num);
        }
    }

    /**
     * 请求贫困状态返回处理
     */
    private class RequsetPovertyStatusHandler extends Handler {
        /**
         * Is true for requests the user started and false for the quiet onResume refresh. For a
         * quiet refresh, failure codes are ignored so the previous data stays on screen.
         */
        private boolean isShowBaffle = true;
        public RequsetPovertyStatusHandler(boolean isShowBaffle){
            this.isShowBaffle = isShowBaffle;
        }

        @Override
        public void handleMessage(Message msg) {
            // The overlay is hidden for every reply, quiet ones included, before the result code
            // is checked.
            baffle_layout.setVisibility(View.GONE);
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 means the request finished. A null obj means the division has no data for
                // that year, and the no-data panel is shown instead of the body.
                case 0:
                    povertyStatus = (PovertyStatus) msg.obj;
                    if (povertyStatus != null) {
                        setView();
                        body_layout.setVisibility(View.VISIBLE);
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        // 无数据的情况
                        body_layout.setVisibility(View.GONE);
                        nodata_layout.setVisibility(View.VISIBLE);
                        // Setting a listener, even an empty one, makes the panel clickable so it
                        // takes taps itself.
                        nodata_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    break;
                // Code 1 is a failure that shows a generic retry message. Any other code shows
                // msg.obj, which is cast to String, as the message.
                case 1:
                    if(isShowBaffle){
                        // Clears the survey view back to its placeholders so data from the
                        // previous division or year is not left showing.
                        povertyReliefSurveyView.setData(-1,-1,null, -1, -1);
                        Toast.makeText(HomeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        body_layout.setVisibility(View.GONE);
                        nodata_layout.setVisibility(View.VISIBLE);
                        nodata_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    break;
                default:
                    if(!isShowBaffle){
                        break;
                    }
                    povertyReliefSurveyView.setData(-1,-1,null, -1, -1);
                    T.showShort(HomeActivity.this, (String) msg.obj);
                    body_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    nodata_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 贫困状态设置显示
     */
    private void setView() {
        // The help ratio is families per leader; for example, 120 families and 8 leaders give
        // 15.0. If either count is 0 the value is the sentinel -1. It is stored back on
        // povertyStatus so the survey view reads it through getPerHelpFamily().
        float perHelp;
        if(povertyStatus.getLeaderCount() == 0 || povertyStatus.getpFamily() == 0){
            perHelp = -1;
        }else{
            perHelp = (povertyStatus.getpFamily() * 1.0f) / povertyStatus.getLeaderCount();
        }
        povertyStatus.setPerHelpFamily(perHelp);
        povertyReliefSurveyView.setData(povertyStatus.getLeaderCount(),
                povertyStatus.getPerHelpFamily(), povertyStatus.getpDescription(), povertyStatus.getStartRed(), povertyStatus.getEndRed());
        
        // realyYearView is created in initView, so the update branch is the usual one. It syncs
        // the selector to selectYear and to the year count the server reported.
        if(realyYearView == null){
            realyYearView = new RealyYearView(this, povertyStatus.getYearCount(), nowYear, new OnChangeYearListener());
            povertyReliefSurveyView.addYearView(realyYearView);
            realyYearView.setOnYear(selectYear,povertyStatus.getYearCount());
        }else{
            realyYearView.setOnYear(selectYear,povertyStatus.getYearCount());
        }
        // Looked up again because HomeDivisionListener may have changed nowCode since the last
        // request. A code missing from the map hides all chart rows.
        admDivision = app.getDivisionMap().get(nowCode);
        if(admDivision == null){
            townLine1_layout.setVisibility(View.GONE);
            townLine2_layout.setVisibility(View.GONE);
            townLine3_layout.setVisibility(View.GONE);
            countryLine1_layout.setVisibility(View.GONE);
            countryLine2_layout.setVisibility(View.GONE);
        }else if(admDivision.getChilds() == null || admDivision.getChilds().size() <= 0){
            // A division with no children uses the six-chart village rows, and the town rows are
            // hidden.
            townLine1_layout.setVisibility(View.GONE);
            townLine2_layout.setVisibility(View.GONE);
            townLine3_layout.setVisibility(View.GONE);
            // The daily leave and daily check charts apply only to the current year (offset 0).
            // For past years they are hidden, and their data is not refreshed below.
            if(nowYear - selectYear == 0){
                c_dailyCheck.setVisibility(View.VISIBLE);
                c_dailyLeave.setVisibility(View.VISIBLE);
            }else{
                c_dailyCheck.setVisibility(View.GONE);
                c_dailyLeave.setVisibility(View.GONE);
            }
            countryLine1_layout.setVisibility(View.VISIBLE);
            countryLine2_layout.setVisibility(View.VISIBLE);
            // Charts with a single value pass 0 as the first setData argument. The reduce charts
            // pass the planned and actual counts. The ratio is cast to float to match setData.
            c_povertyFamily.setData(0,povertyStatus.getpFamily(),lp.homePagePieViewH,POVERTYFAMILY_LABEL);
            c_povertyRatio.setData(0, (float)povertyStatus.getpRatio(),
                    lp.homePagePieViewH, POVERTYRATIO_LABEL);
            c_povertyReduce.setData(povertyStatus.getPlanPReduce(),povertyStatus.getActualPReduce(),lp.homePagePieViewH,POVERTYREDUCE_LABEL);
            c_povertyReducePeople.setData(povertyStatus.getPlanPReducePeople(),povertyStatus.getActualPReducePeople(),lp.homePagePieViewH,POVERTYREDUCEPEOPLE_LABEL);
            if(nowYear - selectYear == 0){
                c_dailyLeave.setData(0,povertyStatus.getDailyLeave(), lp.homePagePieViewH, DAILYLEAVE_LABEL);
                c_dailyCheck.setData(0,povertyStatus.getDailyCheck(), lp.homePagePieViewH, DAILYCHECK_LABEL);
            }
        }else{
            // A division with children uses the seven-chart town rows, which add the village-count
            // chart, and the village rows are hidden.
            countryLine1_layout.setVisibility(View.GONE);
            countryLine2_layout.setVisibility(View.GONE);
            if(nowYear - selectYear == 0){
                dailyCheck.setVisibility(View.VISIBLE);
                dailyLeave.setVisibility(View.VISIBLE);
            }else{
                dailyCheck.setVisibility(View.GONE);
                dailyLeave.setVisibility(View.GONE);
            }
            townLine1_layout.setVisibility(View.VISIBLE);
            townLine2_layout.setVisibility(View.VISIBLE);
            townLine3_layout.setVisibility(View.VISIBLE);
            povertyCountry.setData(0,povertyStatus.getpCountry(), lp.homePagePieViewH, POVERTYCOUNTRY_LABEL);
            povertyFamily.setData(0, povertyStatus.getpFamily(), lp.homePagePieViewH, POVERTYFAMILY_LABEL);
            povertyRatio.setData(0, (float)povertyStatus.getpRatio(),
                    lp.homePagePieViewH, POVERTYRATIO_LABEL);
            povertyReduce.setData(povertyStatus.getPlanPReduce(),povertyStatus.getActualPReduce(), lp.homePagePieViewH, POVERTYREDUCE_LABEL);
            povertyReducePeople.setData(povertyStatus.getPlanPReducePeople(),povertyStatus.getActualPReducePeople(), lp.homePagePieViewH, POVERTYREDUCEPEOPLE_LABEL);
            if(nowYear - selectYear == 0){
            dailyLeave.setData(0,povertyStatus.getDailyLeave(), lp.homePagePieViewH, DAILYLEAVE_LABEL);
            dailyCheck.setData(0,povertyStatus.getDailyCheck(), lp.homePagePieViewH, DAILYCHECK_LABEL);
            }
        }
        
    }

    /**
     * A division pick changes nowCode and reloads the currently selected year with the overlay
     * shown. setView then chooses the rows based on the new division's children.
     */
    private class HomeDivisionListener implements OnDivisionClickListener {
        @Override
        public void onClick(String code) {
            nowCode = code;
            getPovertyStatus(nowYear - selectYear, code,true);
        }

    }

    /**
     * 添加饼图组件
     */
    private void addPiewGroup() {

        // One params object, 5dp wide with a 12dp right margin, is shared by every chart added
        // below. initView later overwrites its width and height with homePagePieViewH.
        LinearLayout.LayoutParams gridParams=new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5),
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams priceView_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.rightMargin = DensityUtil.dip2px(this, 12);
        // Binds listeners by label rather than by index. Daily leave opens LeaveStatsActivity, and
        // every other known label gets a PoorPieViewListener carrying its type constant. The loop
        // bounds 7 and 6 match the array sizes set in initPieViewGroup.
        for (int i = 0; i < 7; i++) {
            if(pieGroup[i].getLabelStr().equals(DAILYLEAVE_LABEL)){
                pieGroup[i].setOnClickListener(new PoorViewLeaveListener());
            }else if(pieGroup[i].getLabelStr().equals(DAILYCHECK_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_CHECK_TYPE));
            }else if(pieGroup[i].getLabelStr().equals(POVERTYCOUNTRY_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_COUNTRY_TYPE));
            }else if(pieGroup[i].getLabelStr().equals(POVERTYFAMILY_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_FAMILY_TYPE));
            }else if(pieGroup[i].getLabelStr().equals(POVERTYRATIO_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_RATIO_TYPE));
            }else if(pieGroup[i].getLabelStr().equals(POVERTYREDUCE_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_REDUCE_TYPE));
            }else if(pieGroup[i].getLabelStr().equals(POVERTYREDUCEPEOPLE_LABEL)){
                pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTYR_EDUCEPEOPLE_TYPE));
            }
        }
        // Three charts per row in index order: country, family and ratio, then reduce,
        // reduce-people and daily leave, then daily check alone.
        townLine1_layout.addView(pieGroup[0],gridParams);
        townLine1_layout.addView(pieGroup[1],gridParams);
        townLine1_layout.addView(pieGroup[2],gridParams);
        townLine2_layout.addView(pieGroup[3],gridParams);
        townLine2_layout.addView(pieGroup[4],gridParams);
        townLine2_layout.addView(pieGroup[5],gridParams);
        townLine3_layout.addView(pieGroup[6],gridParams);

        for (int i = 0; i < 6; i++) {
            if(c_pieGroup[i].getLabelStr().equals(DAILYLEAVE_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorViewLeaveListener());
            }else if(c_pieGroup[i].getLabelStr().equals(DAILYCHECK_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_CHECK_TYPE));
            }else if(c_pieGroup[i].getLabelStr().equals(POVERTYCOUNTRY_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_COUNTRY_TYPE));
            }else if(c_pieGroup[i].getLabelStr().equals(POVERTYFAMILY_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_FAMILY_TYPE));
            }else if(c_pieGroup[i].getLabelStr().equals(POVERTYRATIO_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_RATIO_TYPE));
            }else if(c_pieGroup[i].getLabelStr().equals(POVERTYREDUCE_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTY_REDUCE_TYPE));
            }else if(c_pieGroup[i].getLabelStr().equals(POVERTYREDUCEPEOPLE_LABEL)){
                c_pieGroup[i].setOnClickListener(new PoorPieViewListener(POVERTYR_EDUCEPEOPLE_TYPE));
            }
        }
        // Village layout: family, ratio and reduce on the first row, then reduce-people, daily
        // leave and daily check on the second.
        countryLine1_layout.addView(c_pieGroup[0],gridParams);
        countryLine1_layout.addView(c_pieGroup[1],gridParams);
        countryLine1_layout.addView(c_pieGroup[2],gridParams);
        countryLine2_layout.addView(c_pieGroup[3],gridParams);
        countryLine2_layout.addView(c_pieGroup[4],gridParams);
        countryLine2_layout.addView(c_pieGroup[5],gridParams);
        // Sets the starting visibility from the division's children. admDivision is never null
        // here, because initView replaced a null lookup with an empty object.
        if(admDivision.getChilds() != null && admDivision.getChilds().size() > 0){
            townLine1_layout.setVisibility(View.VISIBLE);
            townLine2_layout.setVisibility(View.VISIBLE);
            townLine3_layout.setVisibility(View.VISIBLE);
            countryLine1_layout.setVisibility(View.GONE);
            countryLine2_layout.setVisibility(View.GONE);
        }else{
            townLine1_layout.setVisibility(View.GONE);
            townLine2_layout.setVisibility(View.GONE);
            townLine3_layout.setVisibility(View.GONE);
            countryLine1_layout.setVisibility(View.VISIBLE);
            countryLine2_layout.setVisibility(View.VISIBLE);
        }
    }

    private void jumpPoorActivity(String divCode,String titleStr){
        // Opens the list only once data has loaded and at least one household has actually reached
        // the standard. Otherwise the click does nothing.
        if ((povertyStatus != null && povertyStatus.getActualPReduce() > 0)){
            Intent intent = new Intent();
            intent.setClass(this, PoorActivity.class);
            intent.putExtra("extra_div_code", divCode);
            intent.putExtra("extra_only_reach_standrad", true);
            intent.putExtra("extra_reduce_poor_jump", true);
            intent.putExtra("extra_reduce_poor_title", titleStr);
            startActivity(intent);
        }
    }

    /**
     * Opens CheckRecordMapActivity with no extras.
     */
    private class PoorViewCheckListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeActivity.this, CheckRecordMapActivity.class);
            startActivity(intent);
        }
    }
    
    private class PoorViewLeaveListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes the currently selected division code under the key "code".
            Intent intent = new Intent(HomeActivity.this,LeaveStatsActivity.class);
            intent.putExtra("code", nowCode);
            startActivity(intent);            
            
        }
        
    }

    /**
     * 饼图点击跳转
     */
    private class PoorPieViewListener implements OnClickListener {
        /**
         * One of the *_TYPE constants, fixed when addPiewGroup binds the listener.
         */
        private int type;
        public PoorPieViewListener(int type) {
            super();
            this.type = type;     
        }
        @Override
        public void onClick(View v) {
            // Reads the division for nowCode at click time so it follows division picks. A
            // division with children always opens PovertyBarChartActivity with the type, year
            // offset, code and ratio, whatever the type is.
            AdmDivision admDivision = app.getDivisionMap().get(nowCode);
            if(admDivision.getChilds() != null && admDivision.getChilds().size() > 0){
                Intent intent = new Intent(HomeActivity.this,PovertyBarChartActivity.class);
                intent.putExtra(STATISTICS_TYPE, type);
                intent.putExtra(EXTRA_YEAR, nowYear - selectYear);
                intent.putExtra("code", nowCode);
                intent.putExtra("pratio", povertyStatus.getpRatio());
                startActivity(intent);
                return;
            }
            
            // For a division without children, the two reduce types open PoorActivity titled with
            // the division name, the check type opens CheckRecordListActivity with the division's
            // own code, and all other types do nothing.
            switch (type) {
                case POVERTY_REDUCE_TYPE:
                    jumpPoorActivity(nowCode,admDivision.getName());
                    break;
                case POVERTYR_EDUCEPEOPLE_TYPE:
                    jumpPoorActivity(nowCode,admDivision.getName());
                    break;
                case POVERTY_CHECK_TYPE:
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, CheckRecordListActivity.class);
                    intent.putExtra("code", admDivision.getCode());
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 饼图初始化
     */
    private void initPieViewGroup() {
        // Index order in pieGroup decides row placement in addPiewGroup. The daily charts start
        // GONE, and setView shows them only when the current year is selected.
        povertyCountry = new PieView(this,true,PieView.NUMBER_TYPE);
        pieGroup = new PieView[7];
        pieGroup[0] = povertyCountry;
        
        povertyFamily = new PieView(this,true,PieView.NUMBER_TYPE);
        pieGroup[1] = povertyFamily;
        
        povertyRatio = new PieView(this,true,PieView.PERCENTAGE_TYPE);
        pieGroup[2] = povertyRatio;
        
        povertyReduce = new PieView(this,false,PieView.CONTRAST_TYPE);
        pieGroup[3] = povertyReduce;
        
        povertyReducePeople = new PieView(this,false,PieView.CONTRAST_TYPE);
        pieGroup[4] = povertyReducePeople;
        
        dailyLeave = new PieView(this,true,PieView.NUMBER_TYPE);
        dailyLeave.setVisibility(View.GONE);
        pieGroup[5] = dailyLeave;
        
        dailyCheck = new PieView(this,true,PieView.NUMBER_TYPE);
        dailyCheck.setVisibility(View.GONE);
        pieGroup[6] = dailyCheck;
        
        // Single-value charts use the same colour twice. The two contrast charts pair a strong
        // colour with its pale _BG shade.
        povertyCountry.setPiesColor(RED, RED);
        povertyFamily.setPiesColor(ORANGE, ORANGE);
        povertyRatio.setPiesColor(YELLOW, YELLOW);
        povertyReduce.setPiesColor(GREEN, GREEN_BG);
        povertyReducePeople.setPiesColor(BLUE, BLUE_BG);
        dailyLeave.setPiesColor(PINK, PINK);
        dailyCheck.setPiesColor(VIOLET, VIOLET);
        // These zero-valued calls also set each chart's label, which addPiewGroup reads through
        // getLabelStr() to bind listeners, so this must run before addPiewGroup.
        povertyCountry.setData(0, 0, lp.homePagePieViewH,POVERTYCOUNTRY_LABEL);
        povertyFamily.setData(0, 0, lp.homePagePieViewH,POVERTYFAMILY_LABEL);
        povertyRatio.setData(0, 0, lp.homePagePieViewH,POVERTYRATIO_LABEL);
        povertyReduce.setData(0, 0, lp.homePagePieViewH,POVERTYREDUCE_LABEL);
        povertyReducePeople.setData(0, 0, lp.homePagePieViewH, POVERTYREDUCEPEOPLE_LABEL);
        dailyLeave.setData(0, 0, lp.homePagePieViewH,DAILYLEAVE_LABEL);
        dailyCheck.setData(0, 0, lp.homePagePieViewH,DAILYCHECK_LABEL);

        // The village set mirrors the town set minus the village-count chart, with the same
        // colours and labels.
        c_pieGroup = new PieView[6];
        c_povertyFamily = new PieView(this,true,PieView.NUMBER_TYPE);
        c_pieGroup[0] = c_povertyFamily;
        
        c_povertyRatio = new PieView(this,true,PieView.PERCENTAGE_TYPE);
        c_pieGroup[1] = c_povertyRatio;
        
        c_povertyReduce = new PieView(this,false,PieView.CONTRAST_TYPE);
        c_pieGroup[2] = c_povertyReduce;
        
        c_povertyReducePeople = new PieView(this,false,PieView.CONTRAST_TYPE);
        c_pieGroup[3] = c_povertyReducePeople;
        
        c_dailyLeave = new PieView(this,true,PieView.NUMBER_TYPE);
        c_dailyLeave.setVisibility(View.GONE);
        c_pieGroup[4] = c_dailyLeave;
        
        c_dailyCheck = new PieView(this,true,PieView.NUMBER_TYPE);
        c_dailyCheck.setVisibility(View.GONE);
        c_pieGroup[5] = c_dailyCheck;
        
        c_povertyFamily.setPiesColor(ORANGE, ORANGE);
        c_povertyRatio.setPiesColor(YELLOW, YELLOW);
        c_povertyReduce.setPiesColor(GREEN, GREEN_BG);
        c_povertyReducePeople.setPiesColor(BLUE, BLUE_BG);
        c_dailyLeave.setPiesColor(PINK, PINK);
        c_dailyCheck.setPiesColor(VIOLET, VIOLET);
        c_povertyFamily.setData(0, 0, lp.homePagePieViewH,POVERTYFAMILY_LABEL);
        c_povertyRatio.setData(0, 0, lp.homePagePieViewH,POVERTYRATIO_LABEL);
        c_povertyReduce.setData(0, 0, lp.homePagePieViewH,POVERTYREDUCE_LABEL);
        c_povertyReducePeople.setData(0, 0, lp.homePagePieViewH,POVERTYREDUCEPEOPLE_LABEL);
        c_dailyLeave.setData(0, 0, lp.homePagePieViewH,DAILYLEAVE_LABEL);
        c_dailyCheck.setData(0, 0, lp.homePagePieViewH, DAILYCHECK_LABEL);
    }

}
