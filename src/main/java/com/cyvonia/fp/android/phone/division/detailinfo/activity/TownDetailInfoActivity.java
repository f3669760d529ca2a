/*
 * Shows a division's detail screen with three tabs: base statistics, the poverty-exit plan and the
 * list of child divisions. onCreate reads the "division" extra, takes the title from the app's
 * division map, builds the views and posts a detail query whose reply, handled by detialHandler,
 * fills the statistics and plan views. The child list is fetched only when its tab is clicked:
 * first on the first click, then again on any later click while the list is still empty.
 * summaryHandler fills the list adapter from that reply. The baffle layer covers the screen while
 * a request runs, and both reply handlers hide it first.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.ForScrollListView;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.BaffleView;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.bean.BaseDivisionInfo;
import com.cyvonia.fp.android.phone.division.bean.DivisionBaseInfo;
import com.cyvonia.fp.android.phone.division.bean.HelpBean;
import com.cyvonia.fp.android.phone.division.bean.LeavePlan;
import com.cyvonia.fp.android.phone.division.detailinfo.adapter.ChildListItemAdapter;
import com.cyvonia.fp.android.phone.division.detailinfo.adapter.HelpIncomeAdapter;
import com.cyvonia.fp.android.phone.division.detailinfo.task.QueryDetailTask;
import com.cyvonia.fp.android.phone.division.task.QuerySummaryInfoTask;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 区县下乡镇的页面
 */
public class TownDetailInfoActivity extends Activity {

    /**
     * 导航菜单
     */
    private NavigationViewCommon titleView;
    /**
     * 导航菜单外层
     */
    private RelativeLayout titleLayout;
    /**
     * 介绍布局
     */
    private View baseInfoDivider;
    /**
     * Underline of the child-list tab; it takes the title_bg color only while that tab is selected
     * and is transparent otherwise.
     */
    private View childDivider;
    /**
     * 右下角导航菜单
     */
    private LinearLayout navBar;
    /**
     * 介绍文字
     */
    private TextView tv_baseInfo;
    /**
     * Label of the child-list tab, switched between title_bg and text_color by the three change
     * methods.
     */
    private TextView tv_childlist;
    /**
     * 点击切换
     */
    private RelativeLayout baseInfoLayout;
    /**
     * Clickable area of the child-list tab; its click runs changeToChildList.
     */
    private RelativeLayout childListLayout;
    /**
     * Child division list, backed by itemAdapter; it is visible only while the child tab is
     * selected.
     */
    private ListView childList;
    /**
     * Cover layer shown while a detail or summary request is pending; detialHandler and
     * summaryHandler hide it as their first step.
     */
    private RelativeLayout baffleLayout;
    /**
     * 单位代码
     */
    private BaseDivisionInfo divisionInfo;
    /**
     * 基本信息界面
     */
    private ScrollView baseInfoView;
    /**
     * Holder for the NoDataView added in initView; shown on failed or empty replies and hidden by
     * the base-info and plan tab switches.
     */
    private RelativeLayout nodata;
    /**
     * app
     */
    private FPApp app;


    /*区域代码信息*/
    private HashMap<String, AdmDivision> divisionInfoHashMap;
    /*查询返回结果*/
    private ArrayList<BaseDivisionInfo> infos;
    /**
     * Created once in initView over the initially empty infos list; summaryHandler later swaps its
     * data with setInfos.
     */
    private ChildListItemAdapter itemAdapter;
    private boolean isFirstBaseInfo = true;
    /**
     * Makes the first child-tab click always send a summary request; later clicks send one only
     * while infos is null or empty.
     */
    private boolean isFirstChild = true;

    /**************************************控件区分******************************/
    private TextView tv_totalFamily;
    private TextView tv_totalPeople;
    private TextView tv_povertyFamily;
    private TextView tv_povertyPeople;
    private TextView residents;
    private TextView tv_workCount;
    private TextView tv_averIncome;
    private TextView tv_totalIncome;
    private TextView tv_povertyRatio;
    /********************************脱贫计划*********************************/
    private RelativeLayout leavePlanLayout;
    /**
     * Container for the inflated leaveplan_layout; it is filled by initLeavePlanView and shown
     * only by changeToLeavePlan.
     */
    private RelativeLayout leaveplanView;

    /**
     * Action list inside the inflated plan layout; it is made non-focusable in initLeavePlanView.
     */
    private ForScrollListView helpPlan;
    /**
     * Built on the first plan reply that has actions; later replies reuse it through setBeans
     * instead of creating a new one.
     */
    private HelpIncomeAdapter helpIncomeAdapter;

    /**
     * This field and the plan fields below it point into the layout inflated by initLeavePlanView,
     * so they stay null until that method runs.
     */
    private TextView plan_takeoff_year;
    private TextView reduce_family;
    private TextView reduce_people;
    private TextView tv_leaveplan;
    /**
     * Section that holds the action list; it starts visible and is hidden when the plan or its
     * action list is missing.
     */
    private RelativeLayout action;
    private View leavePlanDivider;

    /**
     * Order matters here: the views must exist before sendRequest posts the query, because the
     * reply handler writes straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.town_detail_layout);
        infos = new ArrayList<>();
        app = (FPApp) getApplication();
        //遮布层
        baffleLayout = (RelativeLayout) findViewById(R.id.baffle_lay);
        // The baffle is given an empty tip text and is shown at once, so it covers the screen
        // until the detail reply arrives.
        BaffleView baffleView = new BaffleView(this);
        baffleView.setTipText("");
        baffleLayout.addView(baffleView);
        //显示遮布层
        baffleLayout.setVisibility(View.VISIBLE);

        divisionInfoHashMap = app.getDivisionMap();
        // The extra must hold a BaseDivisionInfo whose code is a key of the division map, because
        // the title lookup in the next statement reads the map entry without a null check.
        divisionInfo = (BaseDivisionInfo) getIntent().getSerializableExtra("division");
        //初始化定义导航菜单
        titleView = new NavigationViewCommon(this,functionHandler,null,divisionInfoHashMap.get(divisionInfo.getCode()).getName());
        //把导航菜单加入到布局中
        titleLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
        titleLayout.addView(titleView);

        // Looks up every view and inflates the plan section; the plan labels it assigns are needed
        // by detialHandler's success branch.
        initView();
        //开启详情请求
        sendRequest();
    }

    /**
     * 点击导航条按钮触发的时间
     */
    Handler functionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than BACK are ignored.
            switch (msg.what){
                //返回
                case NavigationViewCommon.BACK:{
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Takes the detail reply: what 0 carries a bundle with "divisioninfo" and "leavepplan", and
     * what 2 means failure. Because the baffle is hidden before the switch, a message with any
     * what value removes the cover.
     */
    Handler detialHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            baffleLayout.setVisibility(View.GONE);
            super.handleMessage(msg);
            switch (msg.what){
                case 0:{
                    Bundle bundle = msg.getData();
                    DivisionBaseInfo divisionBaseInfo = (DivisionBaseInfo) bundle.getSerializable("divisioninfo");
                    // Each count is shown as a plain number only when it is positive; zero and
                    // negative values both show 无.
                    if(divisionBaseInfo.getPeopleCount()>0){
                        tv_totalPeople.setText(divisionBaseInfo.getPeopleCount()+"");
                    }else {
                        tv_totalPeople.setText("无");
                    }
                    if(divisionBaseInfo.getFamilyCount() > 0){
                        tv_totalFamily.setText(divisionBaseInfo.getFamilyCount()+"");
                    }else {
                        tv_totalFamily.setText("无");
                    }
                    if(divisionBaseInfo.getPovertyFamily() > 0){
                        tv_povertyFamily.setText(divisionBaseInfo.getPovertyFamily()+"");
                    }else {
                        tv_povertyFamily.setText("无");
                    }
                    if(divisionBaseInfo.getPovertyPeople() > 0){
                        tv_povertyPeople.setText(divisionBaseInfo.getPovertyPeople()+"");
                    }else {
                        tv_povertyPeople.setText("无");
                    }
                    if(divisionBaseInfo.getResidents() > 0){
                        residents.setText(divisionBaseInfo.getResidents()+"");
                    }else {
                        residents.setText("无");
                    }
                    if(divisionBaseInfo.getWorkCount() > 0){
                        tv_workCount.setText(divisionBaseInfo.getWorkCount()+"");
                    }else {
                        tv_workCount.setText("无");
                    }
                    if(divisionBaseInfo.getAverIncome() > 0){
                        // Whole incomes drop their decimals: 3500.05 has a fractional part of
                        // 0.05, which is not above 0.1, so it is cut to "3500元". 3500.5 keeps its
                        // decimals and shows "3500.5元".
                        if(divisionBaseInfo.getAverIncome()%1>0.1){
                            tv_averIncome.setText(divisionBaseInfo.getAverIncome()+"元");
                        }else {
                            int averIncome = (int) divisionBaseInfo.getAverIncome();
                            tv_averIncome.setText(averIncome+"元");
                        }
                    }else {
                        tv_averIncome.setText("无");
                    }
                    if(divisionBaseInfo.getTotalIncome() >0){
                        // Uses the same 0.1 fractional-part rule as the average income above.
                        if(divisionBaseInfo.getTotalIncome() % 1 >0.1){
                            tv_totalIncome.setText(divisionBaseInfo.getTotalIncome()+"元");
                        }else {
                            int totalIncome = (int) divisionBaseInfo.getTotalIncome();
                            tv_totalIncome.setText(totalIncome+"元");
                        }
                    }else {
                        tv_totalIncome.setText("无");
                    }
                    if(divisionBaseInfo.getPovertyRatio() > 0){
                        // The ratio arrives as a fraction and is shown times 100 to two decimals,
                        // so float noise such as 8.299999 reads 8.3. For 0.125 the product 12.5
                        // has a fractional part of 0.5, so it shows "12.5%". For 0.25 the product
                        // is 25.0, which shows "25%".
                        float percent = Math.round(divisionBaseInfo.getPovertyRatio() * 10000) / 100f;
                        // After the rounding above, any fractional part over 0.01 is printed as
                        // is; otherwise the int cast drops the ".0".
                        if(percent%1 > 0.01){
                            tv_povertyRatio.setText(percent+"%");
                        }
                        else {
                            int povertyRatio = (int) percent;
                            tv_povertyRatio.setText(povertyRatio+"%");
                        }
                    }else {
                        tv_povertyRatio.setText("无");
                    }

                    /**
                     * 脱贫计划
                     */
                    LeavePlan plan = (LeavePlan) bundle.getSerializable("leavepplan");
                    // When no plan is sent, all three plan labels show 无 and the action section is
                    // hidden.
                    if(plan != null){
                        if(plan.getLeaveYear()>0){
                            plan_takeoff_year.setText(plan.getLeaveYear()+"年");
                        }else {
                            plan_takeoff_year.setText("无");
                        }
                        if(plan.getReduceFamily()>0){
                            reduce_family.setText(plan.getReduceFamily()+"户");
                        }else {
                            reduce_family.setText("无");
                        }
                        if(plan.getReducePeople()>0){
                            reduce_people.setText(plan.getReducePeople()+"人");
                        }else {
                            reduce_people.setText("无");
                        }

                        ArrayList<HelpBean> actionPlans = plan.getActionBeans();
                        if(actionPlans != null && actionPlans.size() >0){
                            // Reusing the adapter keeps one instance across replies; setAdapter
                            // below is called either way.
                            if(helpIncomeAdapter == null){
                                helpIncomeAdapter = new HelpIncomeAdapter(actionPlans,TownDetailInfoActivity.this);
                            }else {
                                helpIncomeAdapter.setBeans(actionPlans);
                                helpIncomeAdapter.notifyDataSetChanged();
                            }
                            helpPlan.setAdapter(helpIncomeAdapter);
                        }else {
                            // Once hidden here, the action section is made visible again only by
                            // initLeavePlanView, which runs once from initView.
                            action.setVisibility(View.GONE);
                        }
                    }else {
                        plan_takeoff_year.setText("无");
                        reduce_family.setText("无");
                        reduce_people.setText("无");
                        action.setVisibility(View.GONE);
                    }
                    break;
                }
                // Only the no-data view is shown on failure; the statistic labels keep their
                // layout text.
                case 2:{
                    //请求失败
                    nodata.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };


    /**
     * Posts the current division's code; detialHandler is passed to the task so that its what 0
     * and 2 branches can consume the reply.
     */
    private void sendRequest(){
        QueryDetailTask task = new QueryDetailTask(TownDetailInfoActivity.this,detialHandler,null);
        task.post(divisionInfo.getCode());
    }

    /**
     * Looks up the tab views and content views, decides whether the plan tab is offered, wires the
     * three tab clicks and binds the child list adapter.
     */
    private void initView(){
        navBar = (LinearLayout) findViewById(R.id.nav_bar);
        baseInfoDivider = findViewById(R.id.baseinfo_divider);
        childDivider = findViewById(R.id.child_divider);
        tv_baseInfo = (TextView) findViewById(R.id.tv_baseinfo);
        tv_childlist = (TextView) findViewById(R.id.tv_childlist);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.baseinfo);
        leavePlanLayout = (RelativeLayout) findViewById(R.id.leave_plan_layout);
        leaveplanView = (RelativeLayout) findViewById(R.id.leaveplan_layout);
        residents = (TextView) findViewById(R.id.residents);
        AdmDivision parent = divisionInfoHashMap.get(divisionInfo.getCode());
        // The plan tab is offered only when the division has at least one child and a non-null,
        // non-empty parent code; otherwise the tab and its content are both hidden.
        if(parent.getChilds().size()>0 && (parent.getParentCode() != null && !parent.getParentCode().equals(""))){
            leavePlanLayout.setVisibility(View.VISIBLE);
            leaveplanView.setVisibility(View.VISIBLE);
        }else {
            leavePlanLayout.setVisibility(View.GONE);
            leaveplanView.setVisibility(View.GONE);
        }

        leavePlanDivider = findViewById(R.id.leave_plan_divider);
        childListLayout = (RelativeLayout) findViewById(R.id.child_list_layout);
        baseInfoView = (ScrollView) findViewById(R.id.baseinfo_layout);
        tv_totalFamily = (TextView) findViewById(R.id.total_family_count);
        nodata = (RelativeLayout) findViewById(R.id.no_data);
        // The no-data view is added once here; the tab switches and handlers only toggle the
        // visibility of its holder.
        NoDataView nodataView = new NoDataView(TownDetailInfoActivity.this);
        nodata.addView(nodataView);
        tv_totalPeople = (TextView) findViewById(R.id.total_people);
        tv_leaveplan = (TextView) findViewById(R.id.tv_leave_plan);
        tv_povertyFamily = (TextView) findViewById(R.id.poverty_family);
        tv_povertyPeople = (TextView) findViewById(R.id.poverty_people);
        tv_workCount = (TextView) findViewById(R.id.work_count);
        tv_averIncome = (TextView) findViewById(R.id.aver_income);
        tv_totalIncome = (TextView) findViewById(R.id.total_income);
        tv_povertyRatio = (TextView) findViewById(R.id.poverty_ratio);
        childList = (ListView) findViewById(R.id.child_list);

        baseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToBaseInfo();
            }
        });

        leavePlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToLeavePlan();
            }
        });

        childListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToChildList();
            }
        });
        //展示一遍数据
        itemAdapter = new ChildListItemAdapter(infos,TownDetailInfoActivity.this);
        // The list starts empty because infos is still the empty list created in onCreate.
        childList.setAdapter(itemAdapter);
        //初始化脱贫计划
        initLeavePlanView();
        // The plan content is hidden again whatever the check above chose, so it only appears
        // after its tab is clicked, while the tab itself follows that check.
        leaveplanView.setVisibility(View.GONE);
    }

    /**
     * Inflates leaveplan_layout with no parent and then adds it to leaveplanView, so leaveplanView
     * must already be looked up when this runs.
     */
    private void initLeavePlanView(){
        View view = LayoutInflater.from(TownDetailInfoActivity.this).inflate(R.layout.leaveplan_layout,null);
        helpPlan = (ForScrollListView) view.findViewById(R.id.action_list);
        helpPlan.setFocusable(false);
        TextView reduceFamilyTitle = (TextView) view.findViewById(R.id.tv_reduce_family);
        reduceFamilyTitle.setText("减贫户数");
        plan_takeoff_year = (TextView) view.findViewById(R.id.plan_takeoff_year);
        reduce_family = (TextView) view.findViewById(R.id.reduce_family);
        reduce_people = (TextView) view.findViewById(R.id.reduce_people);
        TextView reducePeopleTitle = (TextView) view.findViewById(R.id.tv_reduce_people);
        reducePeopleTitle.setText("减贫人数");

        action = (RelativeLayout) view.findViewById(R.id.action);
        // The action section starts visible; detialHandler hides it when the plan has no actions.
        action.setVisibility(View.VISIBLE);
        leaveplanView.addView(view);
    }

    /**
     * Selects the plan tab by highlighting its label and divider, clearing the other two and
     * showing only leaveplanView; it sends no request.
     */
    private void changeToLeavePlan(){
        nodata.setVisibility(View.GONE);
        //更改文字颜色

        tv_leaveplan.setTextColor(getResources().getColor(R.color.title_bg));
        leavePlanDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
        tv_childlist.setTextColor(getResources().getColor(R.color.text_color));
        tv_baseInfo.setTextColor(getResources().getColor(R.color.text_color));
        //更改分割线颜色
        childDivider.setBackgroundColor(Color.TRANSPARENT);
        baseInfoDivider.setBackgroundColor(Color.TRANSPARENT);
        //内容已经幂等过，不用重新发送请求
        childList.setVisibility(View.GONE);
        baseInfoView.setVisibility(View.GONE);
        leaveplanView.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the child tab, then requests the summary with the division code and true when this
     * is the first click or no children are held yet. nodata is left as it is, and summaryHandler
     * sets it when the reply comes.
     */
    private void changeToChildList(){
        childList.setVisibility(View.VISIBLE);
        leaveplanView.setVisibility(View.GONE);
        baseInfoView.setVisibility(View.GONE);
        //更改文字颜色
        tv_childlist.setTextColor(getResources().getColor(R.color.title_bg));
        tv_baseInfo.setTextColor(getResources().getColor(R.color.text_color));
        //更改分割线颜色
        childDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
        baseInfoDivider.setBackgroundColor(Color.TRANSPARENT);
        tv_leaveplan.setTextColor(getResources().getColor(R.color.text_color));
        leavePlanDivider.setBackgroundColor(Color.TRANSPARENT);
        if(isFirstChild){
            baffleLayout.setVisibility(View.VISIBLE);
            QuerySummaryInfoTask task = new QuerySummaryInfoTask(TownDetailInfoActivity.this,summaryHandler,null);
            task.post(divisionInfo.getCode(),true);
            isFirstChild = false;
        }else {
            // A failed or empty earlier reply leaves infos null or empty, so every later click on
            // this tab sends the request again.
            if(infos == null||infos.size() == 0){
                baffleLayout.setVisibility(View.VISIBLE);
                QuerySummaryInfoTask task = new QuerySummaryInfoTask(TownDetailInfoActivity.this,summaryHandler,null);
                task.post(divisionInfo.getCode(),true);
                isFirstChild = false;
            }
        }
    }

    /**
     * Takes the summary reply: what 0 delivers the child list in msg.obj, what 2 a failure with an
     * optional message, and what 3 a no-data result.
     */
    Handler summaryHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            baffleLayout.setVisibility(View.GONE);
            switch (msg.what){
                case 0:{
                    //数据
                    infos = (ArrayList<BaseDivisionInfo>) msg.obj;
                    if(infos == null||infos.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }else {
                        nodata.setVisibility(View.GONE);
                    }
                    itemAdapter.setInfos(infos);
                    itemAdapter.notifyDataSetChanged();
                    // The adapter is set on the list again after notifyDataSetChanged, with the
                    // same instance that initView bound.
                    childList.setAdapter(itemAdapter);
                    break;
                }
                case 2:{
                    // Shows the reply's own text when msg.obj is a String, and the fixed 信息获取失败
                    // toast otherwise.
                    if(msg.obj != null && msg.obj instanceof String){
                        T.showLong(FPApp.getInstance(), (String) msg.obj);
                    }else {
                        T.showLong(FPApp.getInstance(),"信息获取失败");
                    }
                    // Children loaded by an earlier request stay on screen; the no-data view is
                    // shown only when none are held.
                    if(infos == null||infos.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // No toast is shown for this case; the no-data view alone marks the result.
                case 3:{
                    nodata.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };



    /**
     * Selects the base-info tab. The statistics come from the detail request sent in onCreate, so
     * no request is made here and nodata is cleared.
     */
    private void changeToBaseInfo(){
        nodata.setVisibility(View.GONE);
        childList.setVisibility(View.GONE);
        leaveplanView.setVisibility(View.GONE);
        baseInfoView.setVisibility(View.VISIBLE);
        //修改文字颜色
        tv_baseInfo.setTextColor(getResources().getColor(R.color.title_bg));
        tv_childlist.setTextColor(getResources().getColor(R.color.text_color));
        tv_leaveplan.setTextColor(getResources().getColor(R.color.text_color));
        leavePlanDivider.setBackgroundColor(Color.TRANSPARENT);
        //修改分割线颜色
        baseInfoDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
        childDivider.setBackgroundColor(Color.TRANSPARENT);
    }
}
