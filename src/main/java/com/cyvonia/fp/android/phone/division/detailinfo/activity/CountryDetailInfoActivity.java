/*
 * Shows one administrative division's detail screen with tabs for basic figures, the leave-poverty
 * plan, multiple-help teams and helped people, and an optional searchable, paged list of help
 * targets. onCreate reads the division code and the help-tab flag from the intent, builds every
 * tab, then starts the detail download; initHelpView issues the first list query. Results come
 * back through Handlers: handler fills the detail tabs, poorHandler fills the list, and
 * modifyHandler ends an edit. The title's right button toggles an edit mode for the basic figures:
 * the first press unlocks the fields and the second parses and submits them. offset, runQuery and
 * runLoadMore carry paging state between the list listener, the search inputs and poorHandler.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.ForScrollListView;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.BaffleView;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.bean.DivisionBaseInfo;
import com.cyvonia.fp.android.phone.division.bean.DoubleHelp;
import com.cyvonia.fp.android.phone.division.bean.HelpPeople;
import com.cyvonia.fp.android.phone.division.bean.LeavePlan;
import com.cyvonia.fp.android.phone.division.bean.TeamMate;
import com.cyvonia.fp.android.phone.division.detailinfo.adapter.HelpPeopleAdapter;
import com.cyvonia.fp.android.phone.division.detailinfo.adapter.TeammatesAdapter;
import com.cyvonia.fp.android.phone.division.detailinfo.task.ModifyBaseInfoTask;
import com.cyvonia.fp.android.phone.division.detailinfo.task.QueryDetailTask;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView.IXListViewListener;
import com.cyvonia.fp.android.phone.poor.adapter.PoorAdapter;
import com.cyvonia.fp.android.phone.poor.model.Poor;
import com.cyvonia.fp.android.phone.poor.task.PoorListTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tab switching always calls clearSelectTag first, then shows one content layout and recolours
 * that tab's label and divider with title_bg.
 */
public class CountryDetailInfoActivity extends Activity {
	
	private XListView listView;
	private PoorAdapter adapter;
	private RelativeLayout noDataLayout;
	private EditText et_search;
	private ImageView searchClear;
	private RelativeLayout searchLayout;
	private RelativeLayout baffleLayout;
	
	/**
	 * Passed unchanged as the first argument of every PoorListTask.getPoorList call.
	 */
	private boolean isMine = false;
	/**
	 * Page size sent with each list request; onLoadMore advances offset by LIMIT_PAGE, which has
	 * the same value.
	 */
	private int limit = 20;
	/**
	 * Start index of the next list request: 0 for a fresh query or refresh, then 20, 40 and so on
	 * as onLoadMore adds pages.
	 */
	private int offset = 0;
	/**
	 * Holds the search box text read by queryPoor; the watcher sets it to null when the box
	 * empties, but queryPoor reads the box again before each request.
	 */
	private String searchStr = null;
	private boolean isFirstHelp = true;
	/**
	 * Cleared once the first list query has been issued, so later visits to the help tab do not
	 * start another one.
	 */
	private boolean isFirstSearch = true;
	
	private String code;
	/**
	 * True from the moment a list request is sent until poorHandler receives its reply;
	 * ListViewListener ignores refresh and load-more gestures while it is set.
	 */
	private boolean runQuery = false;
	/**
	 * Tells poorHandler to append the received page instead of replacing the list; poorHandler
	 * resets it after every reply.
	 */
	private boolean runLoadMore = false;
	/**
	 * False while the basic figures are read-only; functionHandler sets it on the first
	 * right-button press, and modifyHandler clears it only after a successful save.
	 */
	private boolean isEditMode = false;
	
    private static final int DECIMAL_DIGITS = 2; // 小数点后保留几位
	/**
	 * Request code for which onActivityResult, given RESULT_OK, resets paging and reloads the
	 * list.
	 */
	public static final int MODIFY_POOR = 102;
	private final String POOR_EXPLANATION = "获取帮扶对象失败，请稍后再试";
	private final int LIMIT_PAGE = 20;
	private ScrollView scrollView;
	private TextView tv_baseInfo;
	private TextView tv_leavePlan;
	private TextView tv_doubleHelp;
	private RelativeLayout baseInfoNav;
	private RelativeLayout helpPeopleLayout;
	private RelativeLayout leavePlanNav;
	private RelativeLayout helpNav;
	private RelativeLayout doubleHelpNav;
	private RelativeLayout baffle;
	private RelativeLayout doubleHelpNoData;
	/**
	 * Width of 30dp converted to pixels; it is subtracted from the window width before the
	 * remainder is split among the visible tabs.
	 */
	int px;
	private int windowWidth;
	private NavigationViewCommon titleView;
	private View baseinfoDivider;
	private View helpDivider;
	private View leavePlanDivider;
	private View doubleHelpDivider;
	private RelativeLayout titleLayout;
	private RelativeLayout baseInfoLayout;
	private RelativeLayout leavePlanLayout;
	private RelativeLayout doubleHelpLayout;
	/**
	 * Application-wide map from division code to AdmDivision, used here to look up the title for
	 * the division being shown.
	 */
	private HashMap<String , AdmDivision> divisionInfoHashMap;
	private TextView tv_povertyRatio;
	private TextView tv_povertyFamily;
	private TextView tv_povertyPeople;
	private TextView tv_secretary;
	private TextView tv_director;
	private TextView tv_resp;
	private TextView tv_helpunit;
	private TextView tv_unittype;
	private TextView tv_planLeaveYear;
	private TextView tv_reduceFamily;
	private TextView tv_reducePeople;
	private TextView averIncomeUnit;
	private TextView totalIncomeUnit;
	private ForScrollListView teamListView;
	private ForScrollListView helpsListView;
	private RelativeLayout pRatioLayout;
	private RelativeLayout pPeopleLayout;
	private RelativeLayout pFamilyLayout;
	private TextView tv_help;
	private TeammatesAdapter teammatesAdapter;
	private HelpPeopleAdapter helpPeopleAdapter;
	/**
	 * Set when an Enter-key search ran with non-empty text, so that clearing the box later reloads
	 * the list without the filter.
	 */
	private boolean isNeedQuery = false;
	/**
	 * From the show_help_nav extra; decides whether the help-target tab is shown and whether the
	 * tab bar has four columns or three.
	 */
	private boolean showHelp;
	private RelativeLayout teamwork;
	private RelativeLayout helpLayout;
	private EditText tv_leaveYear;
	private EditText tv_totalFamily;
	private EditText tv_totalPeople;
	private EditText tv_workCount;
	private EditText tv_averIncome;
	private EditText tv_totalIncome;
	private EditText tv_residents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_detail_layout);
		// Division code for every request this screen sends; it is also the key used to look up
		// the title name.
		code = getIntent().getStringExtra("code");
		showHelp = getIntent().getBooleanExtra("show_help_nav", false);
		divisionInfoHashMap = FPApp.getInstance().getDivisionMap();
		px = DensityUtil.dip2px(this, 30);
		if(code != null){
			titleView = new NavigationViewCommon(this, functionHandler, null, divisionInfoHashMap.get(code).getName());
		}
		else{
			titleView = new NavigationViewCommon(this, functionHandler, null, "村基本信息");
		}
		
		// The right-hand "编辑" button appears only for a secretary or team leader, and only when
		// the user's root division code string contains this division's code.
		if((FPApp.getInstance().getCurrentUser().isSecretary() ||FPApp.getInstance().getCurrentUser().isTeamLeader() ) && FPApp.getInstance().getRootAdmDivisionCode().contains(code)){
			titleView.showRightTv("编辑");
		}
		// Screen width in pixels; the tab widths are derived from it.
		windowWidth = this.getWindowManager().getDefaultDisplay().getWidth(); 
		titleLayout = (RelativeLayout) this.findViewById(R.id.navigation_layout);
		titleLayout.addView(titleView);
		initView();
		startDownloadDivisionInfo();
	}
	
	/**
	 * Finds the tab bar views, sizes them, and builds all four content panels. Only the basic-info
	 * panel is left visible. Each tab gets a click listener that switches panels.
	 */
	private void initView(){
		baseInfoLayout = (RelativeLayout) this.findViewById(R.id.baseinfo);
		leavePlanLayout = (RelativeLayout) this.findViewById(R.id.leave_plan);
		helpPeopleLayout = (RelativeLayout) this.findViewById(R.id.helppeople);
		doubleHelpLayout = (RelativeLayout) this.findViewById(R.id.doublehelp);
		baseInfoNav = (RelativeLayout) this.findViewById(R.id.baseinfo_layout);
		leavePlanNav = (RelativeLayout) this.findViewById(R.id.leave_poverty_layout);
		helpNav = (RelativeLayout) this.findViewById(R.id.help_layout);
		baffle = (RelativeLayout) findViewById(R.id.baffle_layout);
		BaffleView baffleView = new BaffleView(this);
		baffleView.setTipText("");//设置提示文字
		baffle.addView(baffleView);
		baseInfoLayout.setVisibility(View.VISIBLE);
		doubleHelpNav = (RelativeLayout) this.findViewById(R.id.double_help_layout);
		tv_baseInfo = (TextView) this.findViewById(R.id.tv_baseinfo);
		tv_leavePlan = (TextView) this.findViewById(R.id.tv_leave_poverty);
		tv_help = (TextView) this.findViewById(R.id.tv_help);
		tv_doubleHelp = (TextView) this.findViewById(R.id.tv_double_help);
		baseinfoDivider = this.findViewById(R.id.baseinfo_divider);
		leavePlanDivider = this.findViewById(R.id.leave_poverty_divider);
		helpDivider = this.findViewById(R.id.help_divider);
		doubleHelpDivider= this.findViewById(R.id.double_help_divider);
		//显示帮扶对象导航时分四栏，否则分三栏
		if(showHelp){
			// Four equal columns share the width left after px. For example, 1080px minus 90px
			// leaves 990, and integer division by 4 gives 247px per tab and divider.
			baseInfoNav.getLayoutParams().width = (windowWidth-px)/4;
			baseinfoDivider.getLayoutParams().width = (windowWidth-px)/4;
			leavePlanNav.getLayoutParams().width = (windowWidth-px)/4;
			leavePlanDivider.getLayoutParams().width = (windowWidth-px)/4;
			doubleHelpNav.getLayoutParams().width = (windowWidth-px)/4;
			doubleHelpDivider.getLayoutParams().width = (windowWidth-px)/4;
			helpNav.getLayoutParams().width = (windowWidth-px)/4;
			helpDivider.getLayoutParams().width = (windowWidth-px)/4;
			helpNav.setVisibility(View.VISIBLE);
		}
		else{
			// Three columns when the help tab is hidden. With the same 990px, each tab gets 330px
			// and the help tab is removed from the layout.
			baseInfoNav.getLayoutParams().width = (windowWidth-px)/3;
			baseinfoDivider.getLayoutParams().width = (windowWidth-px)/3;
			leavePlanNav.getLayoutParams().width = (windowWidth-px)/3;
			leavePlanDivider.getLayoutParams().width = (windowWidth-px)/3;
			doubleHelpNav.getLayoutParams().width = (windowWidth-px)/3;
			doubleHelpDivider.getLayoutParams().width = (windowWidth-px)/3;
			helpNav.setVisibility(View.GONE);
		}
		// Every builder runs here, so all field references used by the Handlers exist before any
		// task result can arrive.
		initCountryBaseInfoView();
		initLeavePlanView();
		// The panels are hidden only after their contents are inflated. Basic info stays as the
		// default tab.
		leavePlanLayout.setVisibility(View.GONE);
		doubleHelpLayout.setVisibility(View.GONE);
		helpPeopleLayout.setVisibility(View.GONE);
		initDoubleHelpView();
		initHelpView();
		
		baseInfoNav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clearSelectTag();
				baseInfoLayout.setVisibility(View.VISIBLE);
				leavePlanLayout.setVisibility(View.GONE);
				helpPeopleLayout.setVisibility(View.GONE);
				doubleHelpLayout.setVisibility(View.GONE);
				tv_baseInfo.setTextColor(getResources().getColor(R.color.title_bg));
				baseinfoDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
			}
		});
		
		leavePlanNav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clearSelectTag();
				baseInfoLayout.setVisibility(View.GONE);
				leavePlanLayout.setVisibility(View.VISIBLE);
				helpPeopleLayout.setVisibility(View.GONE);
				doubleHelpLayout.setVisibility(View.GONE);
				tv_leavePlan.setTextColor(getResources().getColor(R.color.title_bg));
				leavePlanDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
			}
		});
		
		doubleHelpNav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clearSelectTag();
				baseInfoLayout.setVisibility(View.GONE);
				leavePlanLayout.setVisibility(View.GONE);
				helpPeopleLayout.setVisibility(View.GONE);
				doubleHelpLayout.setVisibility(View.VISIBLE);
				tv_doubleHelp.setTextColor(getResources().getColor(R.color.title_bg));
				doubleHelpDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
				
			}
		});
		
		// The help tab reveals the search list. It starts a query only if no first query has been
		// made yet.
		helpNav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				baseInfoLayout.setVisibility(View.GONE);
				leavePlanLayout.setVisibility(View.GONE);
				helpPeopleLayout.setVisibility(View.VISIBLE);
				doubleHelpLayout.setVisibility(View.GONE);
				clearSelectTag();
				tv_help.setTextColor(getResources().getColor(R.color.title_bg));
				helpDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
				if(isFirstSearch){
					queryPoor();
					isFirstSearch = false;
				}
			}
		});
		
	}
	
	/**
	 * Starts a list request with the current paging values, the live search-box text and the
	 * division code. The reply is delivered to poorHandler.
	 */
	private void queryPoor(){
		PoorListTask task = new PoorListTask(this, poorHandler, null);
		searchStr = et_search.getText().toString();
		task.getPoorList(isMine, limit, offset, searchStr,code);
		// Marks a request in flight so that pull gestures cannot overlap it; poorHandler clears
		// the flag.
		runQuery = true;
	}
	
	/**
	 * Starting data for the PoorAdapter built in initHelpView; later pages reach the adapter
	 * through refreshList and addList.
	 */
	private ArrayList<Poor> poors = new ArrayList<Poor>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result is ignored here and is not passed on to super.
		if(resultCode != RESULT_OK){
			return;
		}
		switch (requestCode) {
		// After a target was edited elsewhere, the list is reloaded from its first page, so the
		// change appears in place of the stale page.
		case MODIFY_POOR:
			runQuery = true;
			offset = 0;
			queryPoor();
			
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 取消选择
	 */
	private void clearSelectTag(){
		// Resets all four tab labels to text_color and makes their dividers transparent (colour
		// int 0). Each caller then highlights the one tab it selects.
		tv_baseInfo.setTextColor(getResources().getColor(R.color.text_color));
		tv_leavePlan.setTextColor(getResources().getColor(R.color.text_color));
		tv_help.setTextColor(getResources().getColor(R.color.text_color));
		tv_doubleHelp.setTextColor(getResources().getColor(R.color.text_color));
		baseinfoDivider.setBackgroundColor(0);
		leavePlanDivider.setBackgroundColor(0);
		helpDivider.setBackgroundColor(0);
		doubleHelpDivider.setBackgroundColor(0);
	}
	
	/**
	 * 启动下载村详细信息
	 */
	private void startDownloadDivisionInfo(){
		// Fetches the base info, leave plan and multiple-help data for this code. handler receives
		// the reply and hides the baffle overlay.
		QueryDetailTask task = new QueryDetailTask(this, handler, null);
		task.post(code);
	}
	
	/**
	 * 用下载的网络数据更新界面
	 */
	private void updateDivisionInfoView(DivisionBaseInfo divisionBaseInfo,LeavePlan leavePlan,DoubleHelp doubleHelp){
		// A null base info leaves the basic-info fields as they are. A zero or negative count is
		// shown as "无". Edit mode later turns "无" back into 0 when parsing the fields.
		if(divisionBaseInfo != null){
			tv_secretary.setText(divisionBaseInfo.getSecretary());
			tv_director.setText(divisionBaseInfo.getDirector());
			//更新基本信息
			long yearval = divisionBaseInfo.getTakeoffYear();
			if(yearval == 0){
				tv_leaveYear.setText("无");
			}
			else{
				tv_leaveYear.setText(yearval+"");
			}
			if(divisionBaseInfo.getFamilyCount() > 0){
				tv_totalFamily.setText(divisionBaseInfo.getFamilyCount()+"");
			}
			else{
				tv_totalFamily.setText("无");
			}
			if(divisionBaseInfo.getResidents() > 0){
				tv_residents.setText(divisionBaseInfo.getResidents()+"");
			}
			else{
				tv_residents.setText("无");
			}
			if(divisionBaseInfo.getPeopleCount() > 0){
				tv_totalPeople.setText(divisionBaseInfo.getPeopleCount()+"");
			}else{
				tv_totalPeople.setText("无");
			}
			
			if(divisionBaseInfo.getPovertyFamily() > 0){
				tv_povertyFamily.setText(divisionBaseInfo.getPovertyFamily()+"");
			}else{
				tv_povertyFamily.setText("无");
			}
			
			if(divisionBaseInfo.getPovertyPeople() > 0){
				tv_povertyPeople.setText(divisionBaseInfo.getPovertyPeople()+"");
			}else{
				tv_povertyPeople.setText("无");
			}
			
			
			if(divisionBaseInfo.getWorkCount() > 0){
				tv_workCount.setText(divisionBaseInfo.getWorkCount()+"");
			}else{
				tv_workCount.setText("无");
			}
			// Incomes get grouping commas and two decimals, so 12345.6 shows as "12,345.60". Edit
			// mode strips the commas again so Double.parseDouble can read the value.
			DecimalFormat df = new DecimalFormat("#,##0.00");
		
			if(divisionBaseInfo.getAverIncome() > 0){
				String m = df.format(divisionBaseInfo.getAverIncome());
				tv_averIncome.setText(m);
			}else{
				// With no income, the unit label is blanked so that "无" is not followed by a
				// currency unit.
				tv_averIncome.setText("无");
				averIncomeUnit.setText("");
			}
			if(divisionBaseInfo.getTotalIncome() > 0){
				String m = df.format(divisionBaseInfo.getTotalIncome());
				tv_totalIncome.setText(m);
			}else{
				tv_totalIncome.setText("无");
				totalIncomeUnit.setText("");
			}
			
			if(divisionBaseInfo.getPovertyRatio() > 0){
				// The ratio is a fraction, shown times 100 to two decimals, so float noise such as
				// 8.299999 reads 8.3. 0.125 gives 12.5, whose remainder 0.5 exceeds 0.1, so it
				// shows "12.5%". 0.25 gives a remainder of 0, so it shows "25%".
				float percent = Math.round(divisionBaseInfo.getPovertyRatio() * 10000) / 100f;
				if(percent%1 >0.1){
					tv_povertyRatio.setText(percent+"%");
				}else{
					tv_povertyRatio.setText( ((int)percent)+"%");
				}
				
			}
			else{
				tv_povertyRatio.setText("无");
			}
		}
		
		
		// Plan values get a suffix for year, households or people. A null plan shows "无" in all
		// three fields.
		if(leavePlan != null){
			if(leavePlan.getLeaveYear() > 0){
				tv_planLeaveYear.setText(leavePlan.getLeaveYear()+"年");
			}else{
				tv_planLeaveYear.setText("无");
			}
			
			if(leavePlan.getReduceFamily() > 0){
				tv_reduceFamily.setText(leavePlan.getReduceFamily()+"户");
			}else{
				tv_reduceFamily.setText("无");
			}
			
			if(leavePlan.getReducePeople() > 0){
				tv_reducePeople.setText(leavePlan.getReducePeople()+"人");
			}else{
				tv_reducePeople.setText("无");
			}
		}
		else {
			tv_planLeaveYear.setText("无");
			tv_reduceFamily.setText("无");
			tv_reducePeople.setText("无");
		}
		
		//更新多重帮扶
		if(doubleHelp != null){
			//先判断是否当前没有数据
			
			if(doubleHelp.getPeoples()!=null&& doubleHelp.getPeoples().size()!=0){
			}else{
				// When there are no helped people, the scroll view shows only if there are team
				// members; with neither, the no-data view replaces it.
				if(doubleHelp.getTeamMates()!=null&&doubleHelp.getTeamMates().size()!=0){
					scrollView.setVisibility(View.VISIBLE);
					doubleHelpNoData.setVisibility(View.GONE);
				}else{
					scrollView.setVisibility(View.GONE);
					doubleHelpNoData.setVisibility(View.VISIBLE);
				}
				
			}
			// Any helped person forces the scroll view visible. If the adapter from
			// initDoubleHelpView exists, its data is swapped; if not, a new adapter is built.
			if(doubleHelp.getPeoples()!=null&&doubleHelp.getPeoples().size()>0){
				scrollView.setVisibility(View.VISIBLE);
				doubleHelpNoData.setVisibility(View.GONE);
				helpLayout.setVisibility(View.VISIBLE);
				helpsListView.setVisibility(View.VISIBLE);
				if(helpPeopleAdapter != null){
					helpPeopleAdapter.setPeoples(doubleHelp.getPeoples());
					
				}
				else{
					helpPeopleAdapter = new HelpPeopleAdapter(doubleHelp.getPeoples(), CountryDetailInfoActivity.this);
				}
				
				helpsListView.setAdapter(helpPeopleAdapter);
				helpPeopleAdapter.notifyDataSetChanged();
			}else{
				helpLayout.setVisibility(View.GONE);
				helpsListView.setVisibility(View.GONE);
			}
			
			// Team members follow the same rule. When there are none, both the list and its header
			// are hidden.
			if(doubleHelp.getTeamMates()!=null&& doubleHelp.getTeamMates().size()>0){
				teamListView.setVisibility(View.VISIBLE);
				 teamwork.setVisibility(View.VISIBLE);
				if(teammatesAdapter != null){
					teammatesAdapter.setTeamMates(doubleHelp.getTeamMates());
					teammatesAdapter.notifyDataSetChanged();
				}else{
					teammatesAdapter = new TeammatesAdapter(doubleHelp.getTeamMates(),CountryDetailInfoActivity.this);
				}
			}else{
				teamListView.setVisibility(View.GONE);
				teamwork.setVisibility(View.GONE);
			}
			// The adapter is set again even when the team list is hidden, so the list always
			// refers to the adapter that holds the latest data.
			teamListView.setAdapter(teammatesAdapter);
		}
		
		
	}
	
	/**
	 * Inflates the basic-info form into baseInfoLayout. Count fields get a HintWatcher, the two
	 * income fields get a Watcher that limits their length, and residents gets neither.
	 */
	private void initCountryBaseInfoView(){
		View view = LayoutInflater.from(this).inflate(R.layout.country_baseinfo_layout, null);
		tv_secretary = (TextView) view.findViewById(R.id.secretary);
		tv_director = (TextView) view.findViewById(R.id.director);
		averIncomeUnit = (TextView) view.findViewById(R.id.rmb);
		totalIncomeUnit = (TextView) view.findViewById(R.id.rmb1);
		tv_leaveYear = (EditText) view.findViewById(R.id.plan_takeoff);
		tv_leaveYear.addTextChangedListener(new HintWatcher("请输入年份", tv_leaveYear));
		tv_totalFamily = (EditText) view.findViewById(R.id.total_family_count);
		tv_totalFamily.addTextChangedListener(new HintWatcher("请输入户数", tv_totalFamily));
		tv_totalPeople = (EditText) view.findViewById(R.id.total_people);
		tv_totalPeople.addTextChangedListener(new HintWatcher("请输入人数", tv_totalPeople));
		tv_povertyFamily = (TextView) view.findViewById(R.id.poverty_family);
		tv_povertyPeople = (TextView) view.findViewById(R.id.poverty_people);
		pFamilyLayout = (RelativeLayout) view.findViewById(R.id.rl_pfamily);
		pPeopleLayout = (RelativeLayout) view.findViewById(R.id.rl_ppeople);
		pRatioLayout = (RelativeLayout) view.findViewById(R.id.rl_pratio);
		tv_workCount = (EditText) view.findViewById(R.id.work_count);
		tv_workCount.addTextChangedListener(new HintWatcher("请输入人数", tv_workCount));
		tv_averIncome = (EditText) view.findViewById(R.id.aver_income);
		tv_totalIncome = (EditText) view.findViewById(R.id.total_income);
		tv_averIncome.addTextChangedListener(new Watcher(tv_averIncome));
		tv_totalIncome.addTextChangedListener(new Watcher(tv_totalIncome));
		tv_residents = (EditText) view.findViewById(R.id.residents);
		tv_povertyRatio = (TextView) view.findViewById(R.id.poverty_ratio);
		RelativeLayout averLayout = (RelativeLayout) view.findViewById(R.id.aver_layout);
		RelativeLayout totalLayout = (RelativeLayout) view.findViewById(R.id.total_layout);
		averLayout.setVisibility(View.VISIBLE);
		totalLayout.setVisibility(View.VISIBLE);
		baseInfoLayout.addView(view);
	}
	
	private void initLeavePlanView(){
		View view = LayoutInflater.from(this).inflate(R.layout.leaveplan_layout, null);
		tv_planLeaveYear = (TextView) view.findViewById(R.id.plan_takeoff_year);
		tv_reduceFamily = (TextView) view.findViewById(R.id.reduce_family);
		tv_reducePeople = (TextView) view.findViewById(R.id.reduce_people);
		leavePlanLayout.addView(view);
	}
	
	private void initHelpView(){
		// Builds the help-target panel. Clear button, Enter key, IME search action and text
		// watcher all funnel into queryPoor, and the tap-to-retry no-data view does too.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_poor, null);
		et_search = (EditText) view.findViewById(R.id.search);
		searchClear = (ImageView) view.findViewById(R.id.search_clear);
		searchClear.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if (et_search != null) {
					et_search.setText("");
					
				}		
			}
		});		
		// Enter runs a search and notes that a filter is active. The text watcher reloads the list
		// once the box is cleared.
		et_search.setOnKeyListener(onEnterKey);
		et_search.addTextChangedListener(new SearchOnChangeListener());
		searchLayout = (RelativeLayout) view.findViewById(R.id.search_lay);
		searchLayout.setVisibility(View.VISIBLE);
		TextView line = (TextView) view.findViewById(R.id.search_underline);
		baffleLayout = (RelativeLayout) view.findViewById(R.id.wait_layout);
		BaffleView baffleView = new BaffleView(this);
		baffleLayout.addView(baffleView);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
		NoDataView noDataView = new NoDataView(this);
		noDataView.setTipText("没有数据，点击重新获取");
		noDataLayout.addView(noDataView);
		noDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				queryPoor();
			}
		});
		line.setVisibility(View.VISIBLE);
		// The first query runs as soon as the panel is built, with the wait overlay showing until
		// poorHandler replies.
		if(isFirstSearch){
			baffleLayout.setVisibility(View.VISIBLE);
			queryPoor();
			isFirstSearch = false;
		}
		 // The keyboard's search action also restarts from offset 0. Returning false leaves the
		 // event unconsumed.
		 et_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			 @Override
			 public boolean onEditorAction(TextView textView, int actionId,
		            KeyEvent keyEvent) {
				 if(actionId == EditorInfo.IME_ACTION_SEARCH){
					 offset = 0;
					 queryPoor();
					 Helper.hideKeyboard(CountryDetailInfoActivity.this, et_search);
				 }
				return false;
			}
		});
		// The adapter is created only once and shares the poors list at first. pull-to-load stays
		// off until a reply reports more pages.
		if(adapter == null) {
			adapter = new PoorAdapter(this, poors);
		}
		listView = (XListView) view.findViewById(R.id.poor);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new ListViewListener());
		listView.setAdapter(adapter);
		helpPeopleLayout.addView(view);
	}
	
	
	/**
	 * Gives both lists empty adapters before any data arrives. Because of this,
	 * updateDivisionInfoView normally updates the existing adapters through their setters.
	 */
	private void initDoubleHelpView(){
		View view = LayoutInflater.from(this).inflate(R.layout.country_doublehelp_layout, null);
		teamListView = (ForScrollListView) view.findViewById(R.id.teammates);
		helpsListView = (ForScrollListView) view.findViewById(R.id.helps);
		scrollView = (ScrollView) view.findViewById(R.id.baseinfo_layout);
		NoDataView noDataView = new NoDataView(this);
		helpLayout = (RelativeLayout) view.findViewById(R.id.help_layout);
		teamwork = (RelativeLayout) view.findViewById(R.id.teamwork);
		doubleHelpNoData = (RelativeLayout) view.findViewById(R.id.no_data);
		doubleHelpNoData.addView(noDataView);
		ArrayList<TeamMate> teamMates = new ArrayList<TeamMate>();
		ArrayList<HelpPeople> peoples = new ArrayList<HelpPeople>();
		if(helpPeopleAdapter == null){
			helpPeopleAdapter = new HelpPeopleAdapter(peoples, this);
		}
		helpsListView.setAdapter(helpPeopleAdapter);
		if(teammatesAdapter == null){
			teammatesAdapter = new TeammatesAdapter(teamMates, this);
		}
		teamListView.setAdapter(teammatesAdapter);
		doubleHelpLayout.addView(view);
	}
	
	//获取帮扶人列表数据
	Handler poorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply ends the in-flight request and removes the wait overlay, whether it
			// succeeded or not.
			runQuery = false;
			baffleLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList<Poor> poors = (ArrayList<Poor>) bundle.getSerializable("poorlist");
				
				// The server's hasmore flag decides whether pull-to-load is offered; both pull
				// indicators are stopped whatever mode started the request.
				listView.setPullLoadEnable(bundle.getBoolean("hasmore"));//设置是否有更多
				listView.stopLoadMore();
				listView.stopRefresh();
				
				if(adapter == null) {
					adapter = new PoorAdapter(CountryDetailInfoActivity.this, poors);
					listView.setAdapter(adapter);
				}
				// A load-more reply appends the page. Any other reply replaces the list, and only
				// then is the no-data view switched on or off.
				if(runLoadMore){  
					adapter.addList(poors);
				}else{ 
					adapter.refreshList(poors);
					
					//没有数据时显示
					if(poors!=null&&poors.size()!=0){
						noDataLayout.setVisibility(View.GONE);
					}	
					else{
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
				
				break;
			// On failure the list content is kept, and only the indicators stop and a long toast
			// appears.
			case 2:
				listView.stopRefresh();
				listView.stopLoadMore();
				T.showLong(CountryDetailInfoActivity.this, POOR_EXPLANATION);
				break;
			}
			// Reset after each reply so the next request defaults to replace unless onLoadMore
			// sets it again.
			runLoadMore = false;
		}
	};
	/**
	 * Intercepts the Enter key on the search box. It hides the keyboard, drops focus, and restarts
	 * the query from the first page. Returning true consumes the key.
	 */
	OnKeyListener onEnterKey= new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean consumed = false;
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
				searchStr = et_search.getText().toString();
				et_search.setText(searchStr);
				et_search.clearFocus();
				offset = 0;
				queryPoor();
				// An empty search needs no later reload, so isNeedQuery is set only when text was
				// searched.
				if(!StringUtil.isEmpty(searchStr)){
					isNeedQuery = true;
				}
				
				consumed = true;
			}
			return consumed;
		}
	};
	/**
	 * Watches the search box. It shows or hides the clear button and reloads the unfiltered list
	 * once a previous Enter search has been cleared.
	 */
	private class SearchOnChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
									  int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String search = editable.toString();
				// When the box is emptied, the clear button is hidden. A reload happens only if
				// isNeedQuery is pending, and the flag is consumed so the reload happens once.
				if(StringUtil.isEmpty(search)){
					searchStr = null;
					searchClear.setVisibility(View.GONE);
					if(isNeedQuery){
						isNeedQuery = false;
						offset = 0;
						queryPoor();
					}
					
				}
				else{
					searchClear.setVisibility(View.VISIBLE);
				}
				
		}
	}
	

	/**
	 * Receives the detail download. Success unpacks the three serialized objects under their
	 * bundle keys. Failure shows msg.obj as a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The page-level baffle is hidden before any branch, so it disappears on success,
			// failure and unknown message codes alike.
			baffle.setVisibility(View.GONE);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				DivisionBaseInfo divisionBaseInfo = (DivisionBaseInfo) bundle.getSerializable("divisioninfo");
				LeavePlan leavePlan = (LeavePlan) bundle.getSerializable("leavepplan");
		     	DoubleHelp doubleHelp = (DoubleHelp) bundle.getSerializable("doublehelp");
				updateDivisionInfoView(divisionBaseInfo,leavePlan,doubleHelp);
				break;
			case 2:
				// The no-data view shown here belongs to the help-target panel, not to the detail
				// tabs.
				noDataLayout.setVisibility(View.VISIBLE);
				T.showShort(CountryDetailInfoActivity.this, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Handles the title bar. BACK finishes the activity. RIGHT either enters edit mode or, when
	 * already editing, validates and submits the basic figures.
	 */
	Handler functionHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NavigationViewCommon.BACK:
				CountryDetailInfoActivity.this.finish();
				break;
			case NavigationViewCommon.RIGHT:
				if(isEditMode == true){
					baffleLayout.setVisibility(View.VISIBLE);
					ModifyBaseInfoTask task = new ModifyBaseInfoTask(CountryDetailInfoActivity.this, modifyHandler, null);
					
					// Defaults of 0 stand for fields left empty or showing "无", so any unfilled
					// field is submitted as 0.
					int leaveYear = 0;
					long totalFamily = 0;
					long totalPeople = 0;
					long workCount = 0;
					double averIncome = 0;
					double totalIncome = 0;
					long residentCount = 0;
					try{
						baffleLayout.setVisibility(View.VISIBLE);
						// The leave year is parsed as an int and the counts as long, while the
						// incomes are doubles. Any text that does not parse aborts the whole
						// submit through the catch below.
						if(tv_leaveYear.getText().toString().equals("无") || tv_leaveYear.getText().toString().equals("")){
							leaveYear =0;
						}
						else{
							leaveYear = Integer.parseInt(tv_leaveYear.getText().toString());
						}
						
						if(tv_totalFamily.getText().toString().equals("无") || tv_totalFamily.getText().toString().equals("")){
							totalFamily =0;
						}
						else{
							totalFamily = Long.parseLong(tv_totalFamily.getText().toString());
						}
						if(tv_totalPeople.getText().toString().equals("无") || tv_totalPeople.getText().toString().equals("")){
							totalPeople =0;
						}
						else{
							totalPeople = Long.parseLong(tv_totalPeople.getText().toString());
						}
						if(tv_workCount.getText().toString().equals("无") || tv_workCount.getText().toString().equals("")){
							workCount =0;
						}
						else{
							workCount = Long.parseLong(tv_workCount.getText().toString());
						}
						if(tv_averIncome.getText().toString().equals("无") || tv_averIncome.getText().toString().equals("")){
							averIncome =0;
						}
						else{
							averIncome = Double.parseDouble(tv_averIncome.getText().toString());
						}
						if(tv_totalIncome.getText().toString().equals("无") || tv_totalIncome.getText().toString().equals("")){
							totalIncome= 0;
						}
						else{
							totalIncome = Double.parseDouble(tv_totalIncome.getText().toString());	
						}
						if(tv_residents.getText().toString().equals("无") || tv_residents.getText().toString().equals("")){
							residentCount= 0;
						}
						else{
							residentCount = Long.parseLong(tv_residents.getText().toString());	
						}
						
										// Arguments go in the order ModifyBaseInfoTask.post
										// expects: code, leave year, households, people,
										// residents, workers, average income, total income. The
										// reply is delivered to modifyHandler.
										task.post(code, leaveYear, totalFamily ,  totalPeople,  residentCount,  workCount,  averIncome,  totalIncome);
					}
					catch (NumberFormatException e) {
						// On a parse error the overlay is hidden again and a toast asks for valid
						// numbers. isEditMode stays true so the user can correct the input.
						e.printStackTrace();
						baffleLayout.setVisibility(View.GONE);
						T.showShort(CountryDetailInfoActivity.this, "请输入正确的数字");
					}
				}
				else{
					// First press: the button becomes "提交" and the seven base fields become
					// editable and focusable by touch.
					titleView.showRightTv("提交");
					tv_leaveYear.setEnabled(true);
					tv_leaveYear.setFocusableInTouchMode(true);
					tv_totalFamily.setEnabled(true);
					tv_totalFamily.setFocusableInTouchMode(true);
					tv_totalPeople.setEnabled(true);
					tv_totalPeople.setFocusableInTouchMode(true);
					tv_residents.setEnabled(true);
					tv_residents.setFocusableInTouchMode(true);
					tv_workCount.setEnabled(true);
					tv_workCount.setFocusableInTouchMode(true);
					tv_averIncome.setEnabled(true);
					tv_averIncome.setFocusableInTouchMode(true);
					tv_totalIncome.setEnabled(true);
					tv_totalIncome.setFocusableInTouchMode(true);
					// A field showing "无" is emptied and given an input hint, so the placeholder
					// is not typed over or submitted as text.
					if(tv_leaveYear.getText().toString().equals("无") || tv_leaveYear.getText().toString().equals("")){
						tv_leaveYear.setText("");
						tv_leaveYear.setHint("请输入年份");
					}
					if(tv_totalFamily.getText().toString().equals("无") || tv_totalFamily.getText().toString().equals("")){
						tv_totalFamily.setText("");
						tv_totalFamily.setHint("请输入户数");
					}
					if(tv_totalPeople.getText().toString().equals("无") || tv_totalPeople.getText().toString().equals("")){
						tv_totalPeople.setText("");
						tv_totalPeople.setHint("请输入人数");
					}
					if(tv_workCount.getText().toString().equals("无") || tv_workCount.getText().toString().equals("")){
						tv_workCount.setText("");
						tv_workCount.setHint("请输入人数");
					}
					if(tv_averIncome.getText().toString().equals("无")|| tv_averIncome.getText().toString().equals("")){
						tv_averIncome.setText("");
						tv_averIncome.setHint("请输入金额");
					}
					else{
						// Grouping commas from DecimalFormat are removed, so "12,345.60" becomes
						// "12345.60", which the submit path can parse.
						String money = tv_averIncome.getText().toString();
						tv_averIncome.setText(money.replaceAll(",", ""));
					}
					if(tv_residents.getText().toString().equals("无") || tv_residents.getText().toString().equals("")){
						tv_residents.setText("");
						tv_residents.setHint("请输入人数");
					}
					// The unit labels are blanked for the whole edit session. modifyHandler sets
					// them back to "元" for non-empty incomes.
					totalIncomeUnit.setText("");
					averIncomeUnit.setText("");
					if(tv_totalIncome.getText().toString().equals("无") || tv_totalIncome.getText().toString().equals("")){
						tv_totalIncome.setText("");
						tv_totalIncome.setHint("请输入金额");
					}
					else{
						String money = tv_totalIncome.getText().toString();
						String text = money.replaceAll(",", "");
						
						tv_totalIncome.setText(text);
					}
						
					// Editing forces the basic-info tab, hides the derived poverty rows, and
					// widens that tab to the full usable width while the others are hidden.
					clearSelectTag();
					baseInfoLayout.setVisibility(View.VISIBLE);
					baseinfoDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
					leavePlanLayout.setVisibility(View.GONE);
					helpPeopleLayout.setVisibility(View.GONE);
					doubleHelpLayout.setVisibility(View.GONE);
					pFamilyLayout.setVisibility(View.GONE);
					pPeopleLayout.setVisibility(View.GONE);
					pRatioLayout.setVisibility(View.GONE);
					tv_baseInfo.setTextColor(getResources().getColor(R.color.title_bg));
					baseinfoDivider.setBackgroundColor(getResources().getColor(R.color.title_bg));
					int px = DensityUtil.dip2px(CountryDetailInfoActivity.this, 30);
					// Only the basic-info tab's width changes here. The other tabs are just hidden
					// and keep their widths for when modifyHandler shows them again.
					baseInfoNav.getLayoutParams().width = windowWidth -  px;
					leavePlanNav.setVisibility(View.GONE);
					helpNav.setVisibility(View.GONE);
					doubleHelpNav.setVisibility(View.GONE);
					// Set last, so the next RIGHT press takes the submit branch.
					isEditMode = true;
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Receives the save result. Success returns to read mode and reformats the values. Failure
	 * shows the server message and stays in edit mode.
	 */
	Handler modifyHandler = new Handler() {//编辑
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait overlay is hidden whatever the outcome.
			baffleLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				titleView.showRightTv("编辑");
				tv_leaveYear.setEnabled(false);
				tv_totalFamily.setEnabled(false);
				tv_totalPeople.setEnabled(false);
				tv_workCount.setEnabled(false);
				tv_averIncome.setEnabled(false);
				tv_totalIncome.setEnabled(false);
				tv_residents.setEnabled(false);
				
				pFamilyLayout.setVisibility(View.VISIBLE);
				pPeopleLayout.setVisibility(View.VISIBLE);
				pRatioLayout.setVisibility(View.VISIBLE);
				// The three-column width is applied first, then replaced by the four-column width
				// when the help tab is shown, matching the sizing in initView.
				baseInfoNav.getLayoutParams().width = (windowWidth -  px)/3;
				baseinfoDivider.getLayoutParams().width = (windowWidth -  px)/3;
				leavePlanNav.setVisibility(View.VISIBLE);
				if(showHelp){
					baseInfoNav.getLayoutParams().width = (windowWidth -  px)/4;
					baseinfoDivider.getLayoutParams().width = (windowWidth -  px)/4;
					helpNav.setVisibility(View.VISIBLE);
				}
				
				doubleHelpNav.setVisibility(View.VISIBLE);
				// Empty fields get their "无" placeholder back. This is what updateDivisionInfoView
				// shows for missing values.
				if(tv_leaveYear.getText().toString().equals("无") || tv_leaveYear.getText().toString().equals("")){
					tv_leaveYear.setText("无");
				}
				if(tv_totalFamily.getText().toString().equals("无") || tv_totalFamily.getText().toString().equals("")){
					tv_totalFamily.setText("无");
				}
				if(tv_totalPeople.getText().toString().equals("无") || tv_totalPeople.getText().toString().equals("")){
					tv_totalPeople.setText("无");
				}
				if(tv_workCount.getText().toString().equals("无") || tv_workCount.getText().toString().equals("")){
					tv_workCount.setText("无");
				}
				DecimalFormat df = new DecimalFormat("#,##0.00");
				
				if(tv_averIncome.getText().toString().equals("无")|| tv_averIncome.getText().toString().equals("")){
					tv_averIncome.setText("无");
				}
				else{
					// Saved incomes are shown formatted again with the "元" unit, so 12345.6
					// becomes "12,345.60".
					String money = tv_averIncome.getText().toString();
					averIncomeUnit.setText("元");
					double d = Double.parseDouble(money);  
					tv_averIncome.setText(df.format(d));
					
				}
				if(tv_totalIncome.getText().toString().equals("无") || tv_totalIncome.getText().toString().equals("")){
					tv_totalIncome.setText("无");
				}
				else{
					totalIncomeUnit.setText("元");
					String money = tv_totalIncome.getText().toString();
					double d = Double.parseDouble(money);  
					tv_totalIncome.setText(df.format(d));
				}
				// Cleared only on success, so the next RIGHT press enters edit mode again.
				isEditMode = false;
				T.showShort(CountryDetailInfoActivity.this, "修改成功");
				break;
			case 2:
				// On a server error the fields stay editable and the button keeps reading "提交" for
				// a retry.
				T.showShort(CountryDetailInfoActivity.this, msg.obj.toString());
				isEditMode = true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 内部类，输入内容清空时恢复提示文字
	 *
	 */
	class HintWatcher implements TextWatcher{
		/**
		 * Hint text put back on the field whenever its text becomes empty.
		 */
		String hint;
		EditText editText;
		public HintWatcher(String hint,EditText editText){
			this.hint = hint;
			this.editText = editText;
		}
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Empty text makes the field show its hint again. Any other text leaves the field
			// unchanged.
			if(editable.toString().equals("")){
				editText.setHint(hint);
			}
		}
	};
	
	/**
	 * Keeps an income field to at most two decimals and a bounded integer part, and stops leading
	 * zeros before a digit. Each setText below runs this watcher again with the shortened text.
	 */
	class Watcher implements TextWatcher {
		EditText editText;
		public Watcher(EditText editText) {
			this.editText = editText;
		}
		@Override
		public void afterTextChanged(Editable editable) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 限制金额的小数位数和整数位长度
			if(s.toString().contains(".") && (s.length()-1- s.toString().indexOf(".") >DECIMAL_DIGITS)){
				// Cuts the text to two digits after the first dot. For "12.345", length 6 minus 1
				// minus dot index 2 gives 3 decimals, which exceeds 2, so subSequence(0, 5) leaves
				// "12.34".
				s  = s.toString().subSequence(0,
						s.toString().indexOf(".") + DECIMAL_DIGITS+1);
				editText.setText(s);
				editText.setSelection(s.length());
			}
			// With grouping commas, 14 characters fit 11 digits, as in "12,345,678,901". Without
			// commas, the limit is 11 characters. This rule applies only to text with no dot.
			if(s.toString().contains(",")){
				if(!s.toString().contains(".") && s.length()> 14){
					s = s.toString().substring(0,14);
					editText.setText(s);
					editText.setSelection(s.length());
					
				}
			}
			else{
				if(!s.toString().contains(".") && s.length()> 11){
					s = s.toString().substring(0,11);
					editText.setText(s);
					editText.setSelection(s.length());
				}
			}
			
			// With a dot, only the part before the first dot is measured. A part longer than 11
			// digits, or 14 characters when commas are present, is cut to that length, and the
			// text from the last dot onward is reattached.
			if(s.toString().contains(".")){
				String t =  s.toString().substring(0,s.toString().indexOf("."));
				if(!t.contains(",")){
					if(t.length() > 11){
						String dot = s.toString().substring(s.toString().lastIndexOf("."));
						String  integer= s.toString().substring(0,s.toString().lastIndexOf(".")).substring(0, 11);
						String result = integer +dot;
						editText.setText(result);
						editText.setSelection(result.length());
					}
						
				}
				else{
					if(t.length() > 14){
						String dot = s.toString().substring(s.toString().lastIndexOf("."));
						String  integer= s.toString().substring(0,s.toString().lastIndexOf(".")).substring(0, 14);
						String result = integer +dot;
						editText.setText(result);
						editText.setSelection(result.length());
					}
				}
				
			}
			// A lone "." becomes "0." with the cursor after it.
			if(s.toString().trim().substring(0).equals(".")){
				s = "0"+s;
				editText.setText(s);
				
				editText.setSelection(2);
			}
			if(s == null ||s.toString().equals("") ){
					editText.setHint("请输入金额");
			}
			// A leading zero followed by anything but a dot cuts the text to "0", so "05" becomes
			// "0". Decimal input such as "0.5" is kept.
			if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
				if(!s.toString().substring(1, 2).equals(".")){
					editText.setText(s.subSequence(0, 1));
					editText.setSelection(1);
				}
				
    		}
		}

}
	/**
	 * Connects the list's pull gestures to paging. Both handlers do nothing while runQuery shows a
	 * request in flight.
	 */
	protected class ListViewListener implements IXListViewListener{

		@Override
		public void onRefresh() {
			// A refresh restarts from offset 0 and replaces the list through poorHandler.
			if(!runQuery){
				runQuery = true;
				offset = 0;
				queryPoor();
			}
		}

		@Override
		public void onLoadMore() {
			if(!runQuery){
				runQuery = true;
				// Load-more moves offset one page ahead (0 to 20, then 40) and flags runLoadMore
				// so the reply is appended.
				offset =offset+ LIMIT_PAGE;
				runLoadMore = true;
				queryPoor();
			}
		}
	}
}
