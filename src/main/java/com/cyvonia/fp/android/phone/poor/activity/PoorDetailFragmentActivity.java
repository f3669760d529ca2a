/*
 * Shows one assisted household's record as left-tabbed ViewPager pages and lets the user create,
 * view or edit and submit it. onCreate reads the optional Poor extra, builds the pages and starts
 * IndicatorTask, whose handler hands each returned indicator to one of the first four editable
 * pages. The navigation bar's right button either switches a read-only record into edit mode,
 * dropping the four read-only pages, or validates those first four pages and sends their changed
 * indicators and family members to PoorReplaceTask. Back presses, the navigation back button and
 * the confirm dialog all close the activity through the same unsaved-changes check and the
 * isNeedRefreshList result rule.
 */
package com.cyvonia.fp.android.phone.poor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helpmeasure.fragment.DoubleHelpFragment;
import com.cyvonia.fp.android.phone.helpmeasure.fragment.HelpMeasureTotalFragment;
import com.cyvonia.fp.android.phone.home.util.HeadUtils;
import com.cyvonia.fp.android.phone.home.util.pageindicator.TabPageIndicatorLeft;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.fragment.BaseDataFragment;
import com.cyvonia.fp.android.phone.poor.fragment.CheckRecordFragment;
import com.cyvonia.fp.android.phone.poor.fragment.CommonFragment;
import com.cyvonia.fp.android.phone.poor.fragment.FamilyMemFragment;
import com.cyvonia.fp.android.phone.poor.fragment.HelpLogFragment;
import com.cyvonia.fp.android.phone.poor.fragment.IncomeFragment;
import com.cyvonia.fp.android.phone.poor.model.BaseDataBean;
import com.cyvonia.fp.android.phone.poor.model.BaseDataValue;
import com.cyvonia.fp.android.phone.poor.model.FamilyMember;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.model.Poor;
import com.cyvonia.fp.android.phone.poor.task.IndicatorTask;
import com.cyvonia.fp.android.phone.poor.task.PoorReplaceTask;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 
 * 功能：帮扶对象详情
 *
 */
public class PoorDetailFragmentActivity extends FragmentActivity {
	
	private RelativeLayout title_layout;//标题容器
	private RelativeLayout body_layout;//内容容器
	/**
	 * Shown while IndicatorTask or PoorReplaceTask runs; each task's handler hides it again.
	 */
	private RelativeLayout baffleLay;//模态面板，遮罩层
	private RelativeLayout nodata_layout;//无数据布局
	
	private NoDataView noDataView;//无数据视图
	private NavigationViewCommon navigationViewCommon;//标题栏目
	
	private LayoutProportion lp;//用于获取屏幕大小适配不同屏幕
	
	private TabPageIndicatorLeft indicatorView;//左边导航栏
	private ViewPager viewPager;//展示的页面

	private BaseDataFragment baseDataFragment;
	private FamilyMemFragment memberFragment;
	private IncomeFragment incomeFragment;
	private CommonFragment liveFragment;
	private DoubleHelpFragment doubleHelpFragment;
	private HelpMeasureTotalFragment helpMeasureTotalFragment;
	private HelpLogFragment helplogFragment;
	private CheckRecordFragment checkRecordFragment;
	
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Last selected page index, kept by IndicatorViewListener so the tab can be clamped when pages
	 * are removed.
	 */
	private int currentIndex;
	
	private FPApp app = null;//app类
	/**
	 * Filled from the IndicatorTask result; entries with a null object or empty id are skipped
	 * when distributed.
	 */
	private ArrayList<Indicator> indicators;
	
	/** 返回时是否需要刷新列表 **/
	private boolean isNeedRefreshList = false;
	
	/**
	 * When this extra is absent the screen opens as a new, editable record with only four pages.
	 */
	public static final String EXTRA_POOR = "extra_poor";//详情，参数值为Poor对象
	
	private final String EDIT = "编辑";
	private final String SUBMIT = "提交";
	
	public final static int REQUEST_CODE_ADD = 9797;//添加帮扶记录
	
	//头部标题
	private String[] titleArr = { "基本信息", "家庭成员", "收入情况", "生产生活条件", "结对帮扶", "帮扶措施", "帮扶日志", "打卡记录"};
	
	/**
	 * Non-null means an existing record: isEditable becomes false and the detail-only pages and
	 * the EDIT button can appear.
	 */
	private Poor poor = null;
	
	//是否可以编辑
	private boolean isEditable = true;
	
	/**
	 * Result extra keys; this class itself only puts SET_RESULT_POOR_MODIFIED, after a successful
	 * submit.
	 */
	public static final String SET_RESULT_POOR_MODIFIED = "set_result_poor_modified";
	public static final String SET_RESULT_POOR_DELETED = "set_result_poor_deleted";
	public static final String SET_RESULT_SIMPLE_POOR = "set_result_simple_poor";
	
	private CornerDialog helpDialog;//弹出窗口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poor_detail_fragment);
		
		Intent intent = getIntent();
		poor = (Poor) intent.getSerializableExtra(EXTRA_POOR);
		if (!Objects.isNull(poor)) {//有数据，详情
			isEditable = false;//非编辑状态
		}

		this.app = FPApp.getInstance();
		if (!Objects.isNull(this.app)) {
			lp = app.getProportion();
		}
		// initView must run before queryIndicators, which shows baffleLay and whose handler needs
		// the fragments and viewPager that initView creates.
		initTitleList();
		initView();
		queryIndicators();
		initListener();
	}
	
	/**
	 * Page titles, in the same order as fragments; trimmed to four entries by removeTitle when
	 * editing starts.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	/**
	 * Backing list for the pager adapter; four entries for a new record or edit mode, eight for a
	 * read-only record.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private void queryIndicators() {
		
		// Covers the pages with the waiting view until indicatorsHandler receives a message.
		baffleLay.setVisibility(View.VISIBLE);
		
		SharedPreferences sharedPreferences = getSharedPreferences("sp_poor_detail_defination_version", Context.MODE_PRIVATE);
		sharedPreferences.getLong("sp_poor_detail_defination_version", 0);
		IndicatorTask task = new IndicatorTask(this, indicatorsHandler, null);
		// A new record has no id, so null is passed and the task is asked for the bare
		// definitions.
		task.exe(!Objects.isNull(poor) ? poor.getPoorId() : null, 0L);
	}
	
	/**
	 * 指标查询handler，响应方法
	 */
	private Handler indicatorsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, success or failure, so the mask never stays up after the
			// query returns.
			viewPager.setVisibility(View.VISIBLE);
			baffleLay.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				indicators = (ArrayList<Indicator>) msg.obj;
				
				if (indicators != null) {
					for (int j = 0; j < indicators.size(); j++) {
						// Entries that are null or have an empty id are ignored.
						if (indicators.get(j) == null || StringUtil.isEmpty(indicators.get(j).getId())){
							continue;
						}
						// Routing runs top to bottom: id "0" goes to basic data, id "1" to family
						// members, position 2 (not id) to income, and every other entry is passed
						// to liveFragment in turn; e.g. ids [0,1,x,y,z] send x to income and y
						// then z to liveFragment.
						if (indicators.get(j).getId().equals("0") && !Objects.isNull(baseDataFragment)) {
							baseDataFragment.setIndicator(indicators.get(j));
						} else if (indicators.get(j).getId().equals("1") && !Objects.isNull(memberFragment)) {
							Indicator memberIndcator = indicators.get(j);
							//auto add the family leader for new build poor
							if (memberIndcator.getFamilyMembers() == null 
									|| memberIndcator.getFamilyMembers().size() == 0) {
								// A record with no members gets one temporary leader so submit's
								// "must have a leader" check can pass; the temp_ prefix plus
								// current millis marks the id as not yet saved.
								FamilyMember leader = new FamilyMember("temp_" + System.currentTimeMillis(), "", "", "");//临时成员Id
								leader.setLeader(true);
								leader.setRelationship(PoorCon.memberRelationshipLeaderName);
								leader.setItems(PoorUtil.getFamilyMemberItems(memberIndcator.getItems()));
								if (leader.getItems() != null) {
									for (int i = 0; i < leader.getItems().size(); i++) {
										if (leader.getItems().get(i) == null 
												|| StringUtil.isEmpty(leader.getItems().get(i).getId())){
											continue;
										}
										// Only the first relationship item is preset, to the
										// leader code and name, so the member form shows the
										// leader relationship already selected.
										if (leader.getItems().get(i).getId().equals(PoorCon.memberRelationshipId)) {
											ArrayList<BaseDataValue> optionValues = new ArrayList<BaseDataValue>();
											ArrayList<BaseDataBean> basedatas = new ArrayList<BaseDataBean>();
											ArrayList<String> optioncodes = new ArrayList<String>();
											optioncodes.add(PoorCon.memberRelationshipLeaderCode);
											BaseDataValue  optionValue =new BaseDataValue(PoorCon.memberRelationshipLeaderCode, PoorCon.memberRelationshipLeaderName);
											optionValues.add(optionValue);
											BaseDataBean data =new BaseDataBean(PoorCon.memberRelationshipLeaderCode, null, PoorCon.memberRelationshipLeaderName);
											basedatas.add(data);
											ItemValue value = new ItemValue(optionValues);
											value.setSelectedDatas(basedatas);
											value.setOptionCodes(optioncodes);
											leader.getItems().get(i).setValue(value);
											break;
										}
									}
								}
								// The new single-member list replaces the empty or null one on the
								// indicator before it is given to memberFragment.
								ArrayList<FamilyMember> members = new ArrayList<FamilyMember>();
								members.add(leader);
								memberIndcator.setFamilyMembers(members);
							}
							
							memberFragment.setIndicator(memberIndcator);
						} else if (j == 2 && !Objects.isNull(incomeFragment)) {
							incomeFragment.setIndicator(indicators.get(j));
						} else if (!Objects.isNull(liveFragment)) {
							liveFragment.setIndicator(indicators.get(j));
						}
					}
				}
				
				
				break;
			// Failure: the task's explanation text, if any, is shown as a toast.
			case 2:
				String explanation = (String) msg.obj;
				if (!StringUtil.isEmpty(explanation))
					T.showLong(PoorDetailFragmentActivity.this, explanation);
	
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler replaceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden for both outcomes because replace() showed the mask before the task ran.
			baffleLay.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				Poor replacePoor = (Poor) msg.obj;
				// The face photo upload needs the saved record id from the returned Poor and the
				// basic-data page's headUtil; without either it is skipped and only the data is
				// saved.
				if (!Objects.isNull(replacePoor) && !StringUtil.isEmpty(replacePoor.getPoorId()) && !Objects.isNull(baseDataFragment) && !Objects.isNull(baseDataFragment.headUtil)) {
					baseDataFragment.headUtil.startUpladPoorFace(replacePoor.getPoorId());
				}
				T.showLong(PoorDetailFragmentActivity.this, "提交成功");
				// The caller receives RESULT_OK with SET_RESULT_POOR_MODIFIED true, then the
				// screen closes.
				Intent intent = new Intent();
				intent.putExtra(SET_RESULT_POOR_MODIFIED, true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// Failure: shows the task's explanation or a generic retry message when it is empty.
			case 2:
				String explanation = (String) msg.obj;
				if (!StringUtil.isEmpty(explanation))
					T.showLong(PoorDetailFragmentActivity.this, explanation);
				else 
					T.showLong(PoorDetailFragmentActivity.this, "修改失败，请稍候再试");
				break;
			}
		}
		
	};
	
	/**
	 * 是否弹出编辑弹窗
	 * @return
	 */
	private boolean isShowDialog() {
		//当前是否为编辑状态
		if (Objects.isNull(baseDataFragment) || !baseDataFragment.getEditable()) {
			// Not in edit mode, so nothing can be unsaved and back closes without asking.
			return false;
		}
		
		// Any one of the four editable pages reporting changes is enough to ask for confirmation.
		if ((!Objects.isNull(baseDataFragment) && baseDataFragment.hasChanged()) ||
				(!Objects.isNull(memberFragment) && memberFragment.hasChanged()) ||
				(!Objects.isNull(incomeFragment) && incomeFragment.hasChanged()) ||
				(!Objects.isNull(liveFragment) && liveFragment.hasChanged())) {
			return true;
		}
		return false;
	}

	/**
	 * 拦截手机实体返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isBack = false;//是否返回
		// Only the back key-down is consumed; other events, including back key-up, go to the
		// default dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (isShowDialog()) {
				showDialog();
			} else {
				if (isNeedRefreshList) {
					// RESULT_OK is set only after a child screen returned request 1002, so the
					// caller can reload its list.
					setResult(RESULT_OK);
				}
				finish();
			}
			isBack = true;
		} else {
			isBack = super.dispatchKeyEvent(event);
		}
		return isBack;
	}

	/**
	 * 退出编辑确认弹窗
	 */
	private void showDialog() {
		helpDialog = new CornerDialog(this);
		helpDialog.setTitle("提示");
		// The dialog can only be closed by its buttons, so the user must choose explicitly.
		helpDialog.setCancelable(false); // 按返回键无效
		helpDialog.setCanceledOnTouchOutside(false); // 点击外部无效
		helpDialog.setTextContent("确定退出编辑吗？");
		// Confirm discards edits and closes with the same result rule as a plain back.
		helpDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNeedRefreshList) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		helpDialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});
		helpDialog.showDialog();
	}

	/**
	 * 为帮扶对象提交数据
	 */
	private void replace(String poorId, ArrayList<Indicator> indicators, ArrayList<FamilyMember> members, ArrayList<String> delMembers) {
		PoorReplaceTask task = new PoorReplaceTask(this, replaceHandler, null);
		task.exe(poorId, indicators, members, delMembers);
		// The mask is shown after starting the task; replaceHandler hides it when the task reports
		// back.
		baffleLay.setVisibility(View.VISIBLE);
	}

	private void initView() {
		noDataView = new NoDataView(this);//无数据布局
		WaitingForView waitingForView = new WaitingForView(this);//等待视图
		
		// EditHandler receives the bar's back and right-button clicks.
		navigationViewCommon = new NavigationViewCommon(this, new EditHandler(), null, "帮扶对象详细信息");
		// New record shows SUBMIT; an existing record shows EDIT only when poor.isModifyEnable();
		// otherwise no right button, so it stays read-only.
		if (isEditable) {
			navigationViewCommon.showRightTv(SUBMIT);
		} else if (!Objects.isNull(poor) && poor.isModifyEnable()) {
			navigationViewCommon.showRightTv(EDIT);
		}
		
		title_layout = (RelativeLayout) findViewById(R.id.leavelist_title_layout);//标题容器
		body_layout = (RelativeLayout) findViewById(R.id.leavelist_body_layout);//内容容器
		indicatorView = (TabPageIndicatorLeft) findViewById(R.id.leavelist_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.leavelist_viewpager);
		
		baffleLay = (RelativeLayout) findViewById(R.id.leavelist_bafflte_layout);//模态面板，遮罩层
		nodata_layout = (RelativeLayout) findViewById(R.id.leavelist_nodata_layout);//无数据布局
		
		title_layout.addView(navigationViewCommon);
		baffleLay.addView(waitingForView);
		baffleLay.setVisibility(View.GONE);
		nodata_layout.addView(noDataView);
		nodata_layout.setVisibility(View.GONE);
		
		//基本信息，家庭成员，收入情况，生产生活条件，结对帮扶，帮扶措施，帮扶日志，打卡记录
		String poorId = null;
		// poorId stays null for a new record and is passed that way to every page.
		if (!Objects.isNull(poor)) {
			poorId = poor.getPoorId();
		}
		// Only the basic-data page also receives the whole Poor object.
		baseDataFragment = new BaseDataFragment();
		Bundle baseArgs = new Bundle();//传递的参数值
		baseArgs.putString("extra_poor_id", poorId);
		baseArgs.putSerializable("extra_poor", poor);
		baseDataFragment.setArguments(baseArgs);
		// Only these four pages take the editable flag; they are the ones validated and submitted.
		baseDataFragment.setEditable(isEditable);
		
		memberFragment = new FamilyMemFragment();
		Bundle memArgs = new Bundle();//传递的参数值
		memberFragment.setArguments(memArgs);
		memberFragment.setEditable(isEditable);
		
		incomeFragment = new IncomeFragment();
		Bundle incomeArgs = new Bundle();//传递的参数值
		incomeFragment.setArguments(incomeArgs);
		incomeFragment.setEditable(isEditable);
		
		liveFragment = new CommonFragment();
		Bundle liveArgs = new Bundle();//传递的参数值
		liveFragment.setArguments(liveArgs);
		liveFragment.setEditable(isEditable);
		
		// The last four pages get only the record id and are added only for read-only records.
		doubleHelpFragment = new DoubleHelpFragment();
		Bundle doublehelpargs = new Bundle();
		doublehelpargs.putString("extra_poor_id", poorId);
		doubleHelpFragment.setArguments(doublehelpargs);
		
		helpMeasureTotalFragment = new HelpMeasureTotalFragment();
		Bundle measuretotalargs = new Bundle();
		measuretotalargs.putString("extra_poor_id", poorId);
		helpMeasureTotalFragment.setArguments(measuretotalargs);
		
		helplogFragment = new HelpLogFragment();
		Bundle helplogArgs = new Bundle();//传递的参数值
		helplogArgs.putString("extra_poor_id", poorId);
		helplogFragment.setArguments(helplogArgs);
		
		checkRecordFragment = new CheckRecordFragment();
		Bundle checkRecordArgs = new Bundle();//传递的参数值
		checkRecordArgs.putString("extra_poor_id", poorId);
		checkRecordFragment.setArguments(checkRecordArgs);
		
		//加入Fragment
		fragments.add(baseDataFragment);
		fragments.add(memberFragment);
		fragments.add(incomeFragment);
		fragments.add(liveFragment);
		// Order here must match titleArr, since titles are looked up by the same position.
		if (!isEditable) {//详情，添加以下页面
			fragments.add(doubleHelpFragment);
			fragments.add(helpMeasureTotalFragment);
			fragments.add(helplogFragment);
			fragments.add(checkRecordFragment);
		}
		
		//初始化适配器
		initPageAdapter();
		
		viewPager.setAdapter(pagerAdapter);
		
		indicatorView.setHasSubTitle(true);
		// The indicator reads its tabs from the pager, so the adapter must be set first.
		indicatorView.setViewPager(viewPager);
		indicatorView.setOnPageChangeListener(new IndicatorViewListener());
	}
	
	/**
	 * 初始化事件
	 */
	private void initListener() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressLint({"NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all request codes.
		if (resultCode == RESULT_OK) {
			Message msg = null;
			HeadUtils headUtil;
			ArrayList<FileBean> list;
			switch (requestCode) {
			// Photo results are forwarded to the basic-data page's headUtil handler under the same
			// code; nothing happens if that page or its headUtil is missing.
			case 3001:// 打开相册
				if (!Objects.isNull(baseDataFragment) && (!Objects.isNull(baseDataFragment.headUtil))) {
					headUtil = baseDataFragment.headUtil;
					// Gallery result carries the chosen images as a FileBean list under
					// "image_urls".
					list = (ArrayList<FileBean>) data.getSerializableExtra("image_urls");
					msg = new Message();
					msg.what = 3001;
					msg.obj = list;
					headUtil.getNotifyChangePhoto().sendMessage(msg);
				}
				
				break;
			case 3002:// 打开相机
				if (!Objects.isNull(baseDataFragment) && (!Objects.isNull(baseDataFragment.headUtil))) {
					headUtil = baseDataFragment.headUtil;
					headUtil.getNotifyChangePhoto().sendEmptyMessage(3002);
				}
				
				break;
			case 3003:// 裁切图片
				if (!Objects.isNull(baseDataFragment) && (!Objects.isNull(baseDataFragment.headUtil))) {
					headUtil = baseDataFragment.headUtil;
					// Crop result needs an Intent; when it is missing the user is told the image
					// could not be obtained.
					if (!Objects.isNull(data)) {
						msg = new Message();
						msg.what = 3003;
						headUtil.getNotifyChangePhoto().sendMessage(msg);
		
					} else {
						T.showShort(FPApp.getInstance(), "获取图片失败");
					}
				}
				
				break;
			case 1002://帮扶措施，帮扶日志
				if (!Objects.isNull(helplogFragment)) {
					// A returned HelpLog means a log was added or changed; a returned
					// extra_del_log_id means one was deleted; either one triggers a refresh, and
					// both together refresh twice.
					Serializable serializableData = data.getSerializableExtra("data");
					String id = data.getStringExtra("extra_del_log_id");
					if (!Objects.isNull(serializableData) && serializableData instanceof HelpLog) {
						helplogFragment.refresh();
					}
					if (!StringUtil.isEmpty(id)) {
						helplogFragment.refresh();
					}
				}
				// A measure edited ("isModified") or deleted ("delItem") reloads the 帮扶措施 page.
				if (!Objects.isNull(helpMeasureTotalFragment) && (data.getBooleanExtra("isModified", false) || data.hasExtra("delItem"))) {
					helpMeasureTotalFragment.refresh();
				}
				if (!Objects.isNull(baseDataFragment)) {
					baseDataFragment.refreshAcceptance();//刷新基本信息页面
				}
				// Marks that the caller's list is stale, so later exits set RESULT_OK.
				isNeedRefreshList = true;
				break;
			// A newly added log only needs the log page reloaded.
			case REQUEST_CODE_ADD://添加成功
				if (!Objects.isNull(helplogFragment)) {
					helplogFragment.refresh();
				}
				break;
			}
		}
	}
	
	private class IndicatorViewListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
	
		}
	
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
		}
	
		@Override
		public void onPageSelected(int position) {
			// Stored for removeOtherFragments, which clamps it when pages disappear.
			currentIndex = position;
		}
	}
	
	/**
	 * 初始化标题列表
	 */
	private void initTitleList() {
		// Rebuilds the list from titleArr, so calling it again resets it to all eight titles.
		if(titleList == null) {
			titleList = new ArrayList<String>();
		}
		titleList.clear();
		for (int i = 0; i < titleArr.length; i++) {
			titleList.add(titleArr[i]);
		}
	}

	/**
	 * 移除结对帮扶，帮扶措施，帮扶日志，打卡记录
	 */
	private void removeOtherFragments() {
		//移除fragment
		removeFragsByTrans();
		// removeFragsByTrans must run before this, because it walks positions 4 onward in the list
		// that removeFragments then empties.
		removeFragments();
		removeTitle();//移除title
		
		// A fresh adapter and re-binding make the pager and tabs drop the removed pages instead of
		// keeping cached ones.
		initPageAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		indicatorView.setViewPager(viewPager);
		indicatorView.notifyDataSetChanged();
		// Only positions 0 to 3 remain, so a selection on a removed page falls back to the last
		// remaining one; e.g. index 6 becomes 3.
		if (currentIndex > 3) {
			currentIndex = 3;
		}
		indicatorView.setCurrentItem(currentIndex);
		
	}

	private void initPageAdapter() {
		// 初始化适配器
		pagerAdapter = null;
		// Reads fragments and titleList on each call, so it reflects whatever the lists hold when
		// the pager asks.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
	
			@Override
			public int getCount() {
				return fragments.size();
			}
	
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// 页面被移除时调用
				super.destroyItem(container, position, object);
			}
	
			@Override
			public CharSequence getPageTitle(int position) {
				// The modulo keeps the lookup in range if titles are fewer than pages; e.g. 4
				// titles and position 5 gives title 1.
				return titleList.get(position % titleList.size());
			}
	
			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				// 方法在与页面切换的时候调用完成。
				super.setPrimaryItem(container, position, object);
				
			}
		};
	}
	
	//通过FragmentTransaction移除Fragment
	@SuppressLint("NewApi")
	private void removeFragsByTrans() {
		// Detaches the detail-only fragments from the FragmentManager so the new adapter does not
		// reuse them.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Size is read once before the loop; the list itself is not changed here.
		for (int i = 4, size = fragments.size(); i < size; i++) {
			ft.remove(fragments.get(i));
		}
		// Allows committing even after state was saved, accepting that the removal may be lost on
		// restore.
		ft.commitAllowingStateLoss();
	}
	
	//移除Fragment
	private void removeFragments() {
		// Removal by object, so it works whatever position each fragment held.
		fragments.remove(doubleHelpFragment);
		fragments.remove(helpMeasureTotalFragment);
		fragments.remove(helplogFragment);
		fragments.remove(checkRecordFragment);
	}

	//移除title
	private void removeTitle() {
		// Decrementing i after each removal keeps the index at 4, so every title from position 4
		// on is deleted; e.g. 8 titles become 4.
		for (int i = 4; i < titleList.size(); i++){
			titleList.remove(i--);
		}
	}
	
	/**
	 * @ClassName: EditHandler   
	 * @Description: 自定义headler，接收NavigationLeftBtn和NavigationRightBtn的点击事件   
	 */
	private class EditHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// BACK is the navigation back button and follows the same rule as the hardware back
			// key.
			case NavigationViewCommon.BACK://返回
				// Same close rule as the hardware back key in dispatchKeyEvent.
				if (isShowDialog()) {//编辑
					showDialog();//退出编辑确认弹窗
				} else {
					if (isNeedRefreshList) {
						setResult(RESULT_OK);
					}
					finish();
				}
				break;
			case NavigationViewCommon.RIGHT://右侧按钮
				if (!Objects.isNull(baseDataFragment)) {
					// Editable means the button reads SUBMIT; otherwise it reads EDIT and switches
					// modes.
					if (baseDataFragment.getEditable()) {//提交时
						ArrayList<Indicator> indicators = new ArrayList<Indicator>();
						ArrayList<FamilyMember> members = null;
						ArrayList<String> delMembers = null;
						
						String error;
						//基本信息
						if (!Objects.isNull(baseDataFragment)) {
							// Validation uses the full indicator while only the changed part is
							// submitted, so untouched invalid values still block submit.
							Indicator indicator = baseDataFragment.getChangedIndicator();//获取对象基本信息中被修改的内容
							Indicator allindicator = baseDataFragment.getAllIndicator();//获取对象基本信息中的内容
							if (!Objects.isNull(allindicator)) {
								// isValuesLegal returns an error message; a non-empty one is shown
								// and submission stops.
								error = PoorUtil.isValuesLegal(allindicator.getItems());
								if (!StringUtil.isEmpty(error)) {
									T.showLong(PoorDetailFragmentActivity.this, error);
									break;
								}
								if (!Objects.isNull(indicator)) {
									indicators.add(indicator);
								}
							}
						}
						
						//家庭成员
						if (!Objects.isNull(memberFragment)) {
							// Both lists come from the member page: current members and ids of
							// members removed during editing.
							members = memberFragment.getFamilyMembers();
							delMembers = memberFragment.getDelFamilyMembers();
							boolean hasFamilyLeader = false;
							FamilyMember member;
							if (!Objects.isNull(members)) {
								// Stops at the first non-null leader found.
								for (Iterator<FamilyMember> iterator = members.iterator(); iterator.hasNext();) {
									member = iterator.next();
									if (!Objects.isNull(member) && member.isLeader()) {
										hasFamilyLeader = true;
										break;
									}
								}
							}
							
							// Submission is refused when no leader exists, including when the
							// member list is null.
							if (!hasFamilyLeader) {
								T.showLong(PoorDetailFragmentActivity.this, "家庭成员必须有户主");
								break;
							}
		
							if (!Objects.isNull(members)) {
								if (members.size() > 0) {
									for (FamilyMember familyMember : members) {
										if (!Objects.isNull(familyMember) && !Objects.isNull(familyMember.getItems())) {
											error = PoorUtil.isValuesLegal(familyMember.getItems());
											if (!StringUtil.isEmpty(error)) {
												T.showLong(PoorDetailFragmentActivity.this, error);
												// Exits at the first member whose items fail
												// validation, leaving later members unchecked.
												return;
											}
										}
									}
								}
							}
						}
						
						//收入情况
						if (!Objects.isNull(incomeFragment)) {
							// Income and living conditions follow the same validate-all,
							// send-changed-only pattern as basic data.
							Indicator indicator = incomeFragment.getChangedIndicator();
							Indicator allindicator = incomeFragment.getAllIndicator();//获取对象收入情况中的内容
							if (!Objects.isNull(allindicator)) {
								error = PoorUtil.isValuesLegal(allindicator.getItems());
								if (!StringUtil.isEmpty(error)) {
									T.showLong(PoorDetailFragmentActivity.this, error);
									break;
								}
								if (!Objects.isNull(indicator)) {
									indicators.add(indicator);
								}
								
							}
						}
						
						//生产生活条件
						if (!Objects.isNull(liveFragment)) {
							Indicator indicator = liveFragment.getChangedIndicator();
							Indicator allindicator = liveFragment.getAllIndicator();//获取对象生产生活条件中的内容
							if (!Objects.isNull(allindicator)) {
								error = PoorUtil.isValuesLegal(allindicator.getItems());
								if (!StringUtil.isEmpty(error)) {
									T.showLong(PoorDetailFragmentActivity.this, error);
									break;
								}
								if (!Objects.isNull(indicator)) {
									indicators.add(indicator);
								}
							}
						}
						
						// Indicators may be empty if nothing changed; the request is still sent
						// with the members and deleted members.
						replace(!Objects.isNull(poor) ? poor.getPoorId() : null, indicators, members, delMembers);
					} else {//编辑时
						// Entering edit mode: the button becomes SUBMIT, the four data pages
						// become editable and the detail-only pages are removed.
						navigationViewCommon.showRightTv(SUBMIT);
						baseDataFragment.setEditable(true);
						memberFragment.setEditable(true);
						incomeFragment.setEditable(true);
						liveFragment.setEditable(true);
						
						removeOtherFragments();//移除结对帮扶，帮扶措施，帮扶日志，打卡记录
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
