/*
 * An Android screen for creating a help log, or for editing one passed in under EXTRA_HELP_LOG. It
 * keeps helplog as the untouched original and builds modifyHelplog as the working copy. The
 * pickers, location callbacks, photo results and cost watchers write into that working copy or
 * into fields read at submit. Submitting checks the text, then sends the log at once through
 * DoEditLogTask, or first starts FileUploadService and waits for FileUploadReceiver broadcasts.
 * Handlers hide the overlay, then either show an error or finish with the log as the result.
 * Location updates are requested once per tap and stopped as soon as a fix or failure arrives.
 */
package com.cyvonia.fp.android.phone.helplog.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.MapConsts;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.base.multiphoto.activity.PhotoActivity;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.service.FileUploadService;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.FPLog;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.PermissionUtil;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.NoScrollGrid;
import com.cyvonia.fp.android.phone.base.view.SlipButton;
import com.cyvonia.fp.android.phone.check.util.CheckUtil;
import com.cyvonia.fp.android.phone.contact.bean.Contact;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;
import com.cyvonia.fp.android.phone.helplog.dialog.LogTypeChooseDialog;
import com.cyvonia.fp.android.phone.helplog.event.AdressListener;
import com.cyvonia.fp.android.phone.helplog.task.DoEditLogTask;
import com.cyvonia.fp.android.phone.helplog.task.GetMyPoorListTask;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogTypeCache;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogUtil;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;
import com.cyvonia.fp.android.phone.helplog.util.PhotoUtil;
import com.cyvonia.fp.android.phone.helplog.view.ChooseFlowView;
import com.cyvonia.fp.android.phone.helplog.view.ChooseStateView;
import com.cyvonia.fp.android.phone.helpmeasure.activity.HelpTypeListActivity;
import com.cyvonia.fp.android.phone.home.view.CircleTextImageView;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AddLogActivity extends Activity {
	/**
	 * Most digits kept after the decimal point in a cost field; CostWatcher cuts "12.345" down to
	 * "12.34".
	 */
	private final static int DECIMAL_DIGITS = 2;
	/**
	 * Request code whose result onActivityResult merges with parent types and turns into cost rows
	 * through setTypeView.
	 */
	public final static int FORRESULT_HELPTYPE = 9797 ;
	/**
	 * Request code used when the help-type row opens HelpTypeListActivity; its result becomes
	 * assist.
	 */
	public final static int FORRESULT_CHOOSE_ASSIST = 9798 ;
	/**
	 * Selected assist measure, taken from the edited log, from HelpTypeListActivity or cleared by
	 * the delete icon; submit copies its code into modifyHelplog.
	 */
	private HelpTypeBean assist;
	private FPApp app;
	private ReqUrl res ;
	private LayoutProportion proportion;
	private RelativeLayout titleLay ;
	private RelativeLayout gobacklay ;
	private ImageView gobackImg ;
	private TextView title ;
	
	private RelativeLayout logTypeLay;
	private LinearLayout bodyOfAddWorkLog;
	private RelativeLayout poorinfoAllLay;
	/**
	 * Working copy created in initData; the user's edits land here and this object is what
	 * DoEditLogTask sends and what the caller receives on success.
	 */
	private HelpLog modifyHelplog;
	private RelativeLayout workLogPoor;
	private RelativeLayout workLogPoorInfo;
	private RelativeLayout workLogType;
	private RelativeLayout assistDelIcon;
	private RelativeLayout workLogDateLay;
	private RelativeLayout workLogPoorState;
	private LinearLayout rlHelpCost;
	private SlipButton publicSlip;
	/**
	 * Overlay shown while network or photo work runs; the handlers and the upload receiver hide it
	 * again.
	 */
	public RelativeLayout baffleLay;
	private ProgressBar locProBar;
	private RelativeLayout btnLay;
	private TextView poorTitleTv;
	private TextView logTypeTv;
	private TextView poorNameTv;
	private TextView poorInfoStateTv;
	private TextView poorFamilyMemberTv;
	private TextView poorHelpCountTv;
	private TextView poorReasonTv;
	private TextView poorLeaveTv;
	private TextView typeName;
	private EditText content;
	private TextView locationName;
	private ImageView locationIcon;
	private NoScrollGrid photoGridView;
	private TextView worklogDateTv;
	private TextView poorStateTv;
	private Button submitBtn;
	private Button delBtn;
	private View poorStateLine;
	private CornerDialog chooseTypeDialog;
	private CornerDialog choosePoorDialog;
	private CornerDialog chooseStateDialog;
	private CornerDialog confirmDelDialog;
	private CornerDialog confirmDialog;
	private CornerDialog locDeniedDialog;
	private CornerDialog confirmCleanDialog;
	private CircleTextImageView poorHead;
	private final String noneAddress = "定位失败";
	/**
	 * Texts placed in the location row while a fix is requested or after the stored location is
	 * cleared.
	 */
	private final String gettingAddress = "正在获取位置····";
	private final String clickGettingAddress = "点击获取位置";
	private final String clickAgainGettingAddress = "点击重新获取位置";
	private final String currentAddress = "当前位置：";
	public static final String EXTRA_HELP_LOG = "extra_help_log";
	/**
	 * Original log from the intent; null means create mode, otherwise goback compares it with
	 * modifyHelplog to detect unsaved edits.
	 */
	private HelpLog helplog;
	private LayoutInflater mInflater;
	private TencentLocationManager locationManager;
	private TencentLocationRequest request;
	private AdressListener adressListener;
	/**
	 * Chosen log type list; submit uses element 0 when the list is not empty.
	 */
	private ArrayList<HelpLogTypeBean> logTypes;
	/**
	 * Household list cached after the first successful fetch; PoorChooseListener fetches again
	 * while it is empty.
	 */
	private ArrayList<SimplePoorBean> poorList = new ArrayList<SimplePoorBean>();
	private FileUploadReceiver fileUploadReceiver;
	/**
	 * True from submit until the submit handler or the receiver reports back; goback does nothing
	 * meanwhile, so the back key is swallowed.
	 */
	private boolean isUploading = false;
	private PhotoUtil photoUtil;
	/**
	 * Maps a parent help-type code to its read-only cost field, so CostWatcher can rewrite the
	 * parent's child sum.
	 */
	private HashMap<String, EditText> rootEtmap = new HashMap<String, EditText>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		setContentView(R.layout.activity_add_worklog);
		app = (FPApp) getApplication() ;
		proportion = app.getProportion();
		res = app.getReqUrl();
		this.mInflater = LayoutInflater.from(this) ;
		avatarImageFetcher = app.getPoorAvatarImageFetcher();
		avatarImageFetcher.restore();
		// A missing extra leaves helplog null, which puts every later step into create mode.
		helplog = (HelpLog)getIntent().getSerializableExtra(EXTRA_HELP_LOG);
		initView();
		initMap();
		setProportion();
		initEvent();
		initData();
		registerFileUploadReceiver();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		HelpTypeCache.clearCost();
		unregisterFileUploadReceiver();
		try{
			stopLoc();
		}catch(Throwable e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return another result code and leave the form unchanged.
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
				// Photo results are forwarded to PhotoUtil's handler with the request code as the
				// message what, so PhotoUtil updates the grid itself.
				case 3001 : //处理拍照
					ArrayList<FileBean> list = (ArrayList<FileBean>) data.getSerializableExtra("image_urls");
					Message msg = new Message() ;
					msg.what = 3001 ;
					msg.obj = list ;
					photoUtil.getNotifyChangePhoto().sendMessage(msg);
					break;
				case 3002:
					photoUtil.getNotifyChangePhoto().sendEmptyMessage(3002);
					break ;
				case 3003 : //处理从相册返回
					if(data != null){
						// The overlay stays up while PhotoUtil handles the picked files;
						// baffleHandler, handed to PhotoUtil in initView, hides it on any message.
						baffleLay.setVisibility(View.VISIBLE);
						ArrayList<FileBean> paths = (ArrayList<FileBean>) data.getSerializableExtra(PhotoActivity.PATHS);
						Message msgVideo = new Message() ;
						msgVideo.what = 3003 ;
						msgVideo.obj = paths ;
						photoUtil.getNotifyChangePhoto().sendMessage(msgVideo);
					}else{
						T.showShort(FPApp.getInstance(), "获取图片失败");
					}
					
					break ;
				case 3006: //查看图片
					FileBean fileBean = (FileBean) data.getSerializableExtra("data");
					Message photoShow = new Message() ;
					photoShow.what = 3006 ;
					photoShow.obj = fileBean ;
					photoUtil.getNotifyChangePhoto().sendMessage(photoShow);
					break ;
				case FORRESULT_HELPTYPE://选择帮扶措施成功
					// For each selected type the parents are collected and reversed, so ancestors
					// come before the child, and added without duplicates. If getAllParentType
					// gives A for both B and C, the result is [A, B, C], which is sorted for
					// display. modifyHelplog.type keeps the selection with parent types removed.
					selectTypes = (ArrayList<HelpTypeBean>) data.getSerializableExtra("intent_select");
					ArrayList<HelpTypeBean> result = new ArrayList<HelpTypeBean>();//存储最后的结果数据
					for (HelpTypeBean typeBean : selectTypes) {//遍历选中的数据
						ArrayList<HelpTypeBean> parents = new ArrayList<HelpTypeBean>();
						HelpLogUtil.getAllParentType(parents, typeBean);
						Collections.reverse(parents);
						for (HelpTypeBean temp : parents) {//存储父级
							if(temp == null)
								continue;
							if(!result.contains(temp))
								result.add(temp);
						}
						if(!result.contains(typeBean))
							result.add(typeBean);
					}
					modifyHelplog.type = HelpLogUtil.removeParentType(selectTypes);
					setTypeView(HelpLogUtil.sortHelpTypeList(result));
					break;
				case FORRESULT_CHOOSE_ASSIST:
					if(data!= null){
						// The chosen assist is written into both helplog and modifyHelplog so the
						// two copies agree, and the delete icon becomes visible.
						assist = (HelpTypeBean) data.getSerializableExtra("chooseBean");
						if(assist!=null){
							assistDelIcon.setVisibility(View.VISIBLE);
							if(helplog != null){
								helplog.assistName = assist.name;
								helplog.assistType = assist.code;
							}
							if(modifyHelplog != null){
								modifyHelplog.assistName = assist.name;
								modifyHelplog.assistType = assist.code;
							}
							typeName.setText(assist.name);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shared avatar loader from the app; setPoorView uses it for the household head image.
	 */
	private ImageFetcher avatarImageFetcher;
	/**
	 * Binds the views, sets the date text to today, creates PhotoUtil with the grid column width
	 * and baffleHandler, and pre-creates the dialogs. logModifyLimit is read here, so this must
	 * run before initData.
	 */
	private void initView(){
		titleLay = (RelativeLayout)findViewById(R.id.addlog_title_lay);
		gobacklay = (RelativeLayout) findViewById(R.id.addlog_goback);
		gobackImg = (ImageView)findViewById(R.id.addlog_goback_icon);
		title = (TextView)findViewById(R.id.addlog_title);
		logTypeLay = (RelativeLayout)findViewById(R.id.log_type_lay);
		bodyOfAddWorkLog = (LinearLayout)findViewById(R.id.bodyofaddlog);
		poorinfoAllLay = (RelativeLayout)findViewById(R.id.log_poor_person);
		workLogPoor = (RelativeLayout)findViewById(R.id.log_poor_person);
		workLogPoorInfo = (RelativeLayout)findViewById(R.id.poor_info_layout);
		workLogType = (RelativeLayout)findViewById(R.id.log_help_type);
		assistDelIcon = (RelativeLayout) findViewById(R.id.type_del_icon_outer);
		workLogDateLay = (RelativeLayout)findViewById(R.id.log_help_date);
		workLogPoorState = (RelativeLayout)findViewById(R.id.log_poor_state);
		rlHelpCost = (LinearLayout) findViewById(R.id.ll_help_cost);
		publicSlip = (SlipButton)findViewById(R.id.public_switch);
		baffleLay = (RelativeLayout) findViewById(R.id.addlog_baffle_layer);
		ProgressBar pro = (ProgressBar) findViewById(R.id.addlog_baffle_progress);
		btnLay = (RelativeLayout)findViewById(R.id.worklog_btn_lay);
		poorTitleTv = (TextView)findViewById(R.id.log_poor_title);
		logTypeTv = (TextView)findViewById(R.id.log_type);
		poorHead = (CircleTextImageView)findViewById(R.id.poor_head);
		poorNameTv = (TextView)findViewById(R.id.poor_person_name);
		poorInfoStateTv = (TextView)findViewById(R.id.poor_person_state);
		poorFamilyMemberTv = (TextView)findViewById(R.id.poor_person_family_member);
		poorHelpCountTv = (TextView)findViewById(R.id.poor_person_help_count);
		poorReasonTv = (TextView)findViewById(R.id.poor_person_reson);
		poorLeaveTv = (TextView)findViewById(R.id.poor_person_leave_date);
		typeName = (TextView)findViewById(R.id.typename);
		content = (EditText)findViewById(R.id.help_content_edit);
		locationName = (TextView)findViewById(R.id.locationname);
		locationIcon = (ImageView)findViewById(R.id.locationicon);
		locProBar = (ProgressBar)findViewById(R.id.loc_pro);
		photoGridView = (NoScrollGrid)findViewById(R.id.photo_grid);
		worklogDateTv = (TextView)findViewById(R.id.help_date);
		poorStateTv = (TextView)findViewById(R.id.poor_state);
		poorStateLine = findViewById(R.id.worklog_line5);
		submitBtn = (Button)findViewById(R.id.submit_btn);
		delBtn = (Button)findViewById(R.id.del_btn);
		worklogDateTv.setText(Helper.formatTime(System.currentTimeMillis(), "yyyy年M月d日"));
		photoUtil = new PhotoUtil(this, photoGridView,1,calcColumnWidth(),baffleHandler); 
		choosePoorDialog = new CornerDialog(this);
		chooseTypeDialog = new CornerDialog(this);
		chooseStateDialog = new CornerDialog(this);
		confirmDialog = new CornerDialog(this);
		locDeniedDialog = new CornerDialog(this);
		confirmCleanDialog = new CornerDialog(this);
		// Edit window read from the app; iniDataByAnother treats 0 and -1 as special values.
		logModifyLimit = FPApp.getInstance().logvalid;
	}
	
	/**
	 * Edit window in hours, as the delete button label states; 0 hides editing and -1 removes the
	 * time check.
	 */
	private int logModifyLimit ;//日志可编辑时间
	/**
	 * Create mode preselects the first cached log type, hides delete, sets acceptance false, shows
	 * an empty photo grid and starts location. Edit mode copies the existing log and leaves its
	 * stored location in place.
	 */
	private void initData(){
		modifyHelplog = new HelpLog() ;	
		// The current user id is set in both modes, before either branch runs.
		modifyHelplog.userid = FPApp.getInstance().getCurrentUserId(); 
		if(helplog == null){//新建
			title.setText("新建");
			ArrayList<HelpLogTypeBean> types = HelpLogTypeCache.getHelpLogTypeBeans();
			if(types!=null&&types.size()>0){
				HelpLogTypeBean bean = types.get(0);
				logTypeTv.setText(bean.name);
				logTypes = new ArrayList<HelpLogTypeBean>();
				logTypes.add(bean);
			}
			delBtn.setVisibility(View.GONE);
			modifyHelplog.acceptance = false;
			poorStateTv.setText(HelpLogUtil.getAcceptance(modifyHelplog.acceptance));
			photoUtil.setPhoto();
			startLoc();
		}else{
			title.setText("编辑");
			delBtn.setVisibility(View.VISIBLE);
			iniDataByAnother(helplog);
			// initEvent already ran and its setOnClickListener made the row clickable; this later
			// call turns that off, so an edited log cannot start a new location fix.
			locationName.setClickable(false);
		}
	}
	
	/**
	 * 编辑时，根据已有日志初始化数据
	 * @param helpLog
	 */
	private void iniDataByAnother(HelpLog helpLog){
		if(helpLog == null)
			return;
		modifyHelplog.id = helpLog.id;
		modifyHelplog.logType = helpLog.logType;
		if(helpLog.logType!=null){
			logTypes = new ArrayList<HelpLogTypeBean>();
			logTypes.add(helpLog.logType);
		}
		// The slip button and isPublic are set together because submit reads isPublic, not the
		// button.
		publicSlip.setStatus(helpLog.isPublic);
		isPublic = helpLog.isPublic;
		modifyHelplog.poor = helpLog.poor;
		modifyHelplog.poorid = helpLog.poorid;
		if(StringUtil.isEmpty(helpLog.assistName)){
			assistDelIcon.setVisibility(View.GONE);
		}else{
			assist = new HelpTypeBean(helpLog.assistName,helpLog.assistType);
			typeName.setText(helpLog.assistName);
			assistDelIcon.setVisibility(View.VISIBLE);
		}
		modifyHelplog.content = helpLog.content ;
		modifyHelplog.pics = HelpLogUtil.clonePiclist(helpLog.pics);
		modifyHelplog.lat = helpLog.lat ;
		modifyHelplog.lng = helpLog.lng ;
		modifyHelplog.address = helpLog.address ;
		modifyHelplog.date = helpLog.date ;
		modifyHelplog.acceptance = helpLog.acceptance;
		// Called with a null household, setPoorView resets modifyHelplog.acceptance to false. The
		// state text set below then shows that value rather than the acceptance just copied in.
		setPoorView(modifyHelplog.poor);
		if(modifyHelplog.logType!=null&&!StringUtil.isEmpty(modifyHelplog.logType.name)){
			logTypeTv.setText(modifyHelplog.logType.name);
		}
		if(!StringUtil.isEmpty(modifyHelplog.content)){
			content.setText(modifyHelplog.content);
		}
		if(modifyHelplog.pics!=null&&modifyHelplog.pics.size()>0){
			photoUtil.setPics(modifyHelplog.pics);
		}else{
			photoUtil.setPhoto();
		}
		// The location row is hidden when the coordinates count as failed or no address was
		// stored.
		if(Helper.isLocFailed(modifyHelplog.lat, modifyHelplog.lng)||StringUtil.isEmpty(modifyHelplog.address))
			locationName.setVisibility(View.GONE);
		else{
			locationName.setVisibility(View.VISIBLE);
			locationName.setText(modifyHelplog.address);
		}
		// A date of 0 keeps the current date that initView put in the text.
		if(modifyHelplog.date!=0){
			worklogDateTv.setText(Helper.formatTime(modifyHelplog.date, "yyyy年M月d日"));
		}
		poorStateTv.setText(HelpLogUtil.getAcceptance(modifyHelplog.acceptance));
		// logModifyLimit 0 hides both submit and delete, and -1 always shows them. Any other value
		// shows them only while Helper.isLogInEditTime accepts the log date. Outside that window,
		// both are hidden.
		if(logModifyLimit == 0){
			submitBtn.setVisibility(View.GONE);
			delBtn.setVisibility(View.GONE);
		}else if(logModifyLimit == -1){
			submitBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.VISIBLE);
		}else if(Helper.isLogInEditTime(modifyHelplog.date, logModifyLimit)){
			submitBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.VISIBLE);
			// With a limit of 24 the label reads "删除(24小时内可以删除)"; the span from index 2 shrinks
			// everything after the first two characters to 0.8 size.
			String delTxt = "删除("+logModifyLimit+"小时内可以删除)";
			SpannableString spannableString = new SpannableString(delTxt);
			spannableString.setSpan(new RelativeSizeSpan(0.8f), 2, delTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			delBtn.setText(spannableString);
		}else{
			submitBtn.setVisibility(View.GONE);
			delBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Screen width minus 121dp of gaps, split into three columns. On a 1080 px screen at density
	 * 3, 1080 - 363 = 717, and 717 / 3 = 239 px per column.
	 */
	private int calcColumnWidth(){
		int screenwidth = DensityUtil.getScreenWidth(this);
		//四周以及photoGrid间隙=121.0dp
		return ( screenwidth - DensityUtil.dip2px(this, 121.0f) ) / 3 ;
	}
	
	
	
	/**
	 * Latest selection from the FORRESULT_HELPTYPE result.
	 */
	private ArrayList<HelpTypeBean> selectTypes;
	/**
	 * Kept in step with the slip button by EnableMeetPushListener and by iniDataByAnother.
	 */
	private boolean isPublic = false;//是否公开

	/**
	 * 初始化地图
	 */
	private void initMap(){
		locationManager = TencentLocationManager.getInstance(this);
		this.request = TencentLocationRequest.create();
		this.request.setInterval(MapConsts.SCAN_SPAN);
		this.request.setAllowCache(false);
		this.request.setRequestLevel(4);
		adressListener = new AdressListener();
		adressListener.setRefreshLocationistener(new RefreshLocation());
	}

	/**
	 * Removes the listener; RefreshLocation calls it on the first fix or failure, so each startLoc
	 * yields one result.
	 */
	private void stopLoc(){
		if(locationManager!=null){
			locationManager.removeUpdates(adressListener);
		}
	}

	/**
	 * If either permission check passes, the row shows the pending text and updates are requested.
	 * The spinner appears only when the manager, listener and request all exist. Otherwise the row
	 * shows failure and the permission dialog opens.
	 */
	private void startLoc(){
		if(PermissionUtil.checkOp(this,0)
		|| PermissionUtil.checkOp(this,1)){
			locationName.setText(gettingAddress);
			if(locationManager!=null && adressListener!=null && request!=null){
				showLocProgress(true);
				locationManager.requestLocationUpdates(request, adressListener);
			}
		}else{
			locationName.setText("定位失败");
			showLocProgress(false);
			showLocDeniedDialog();
		}
	}
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		logTypeLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Keys read by LogTypeChooseDialog; the current logTypes are passed when present
				// so the dialog can show the existing choice.
				Bundle bundle = new Bundle() ;
				bundle.putBoolean("extra_isdivision", false);
				bundle.putString("extra_pagetitle", getResources().getString(R.string.log_type));
				bundle.putInt("extra_basedata_model", 0);
				bundle.putInt("extra_basedataid", 0);
				bundle.putBoolean("extra_isnotnull", false);
				if(logTypes!=null){
					bundle.putSerializable("extra_select_datas",logTypes);
				}
				LogTypeChooseDialog dialog = new LogTypeChooseDialog(AddLogActivity.this,bundle);
				ItemResultListener listener = new ItemResultListener();
				dialog.setResultListener(listener);
				dialog.showDialog();
			}
		});
		workLogPoor.setOnClickListener(new PoorChooseListener());
		workLogType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AddLogActivity.this,HelpTypeListActivity.class);
				// The current assist code, or null when there is none, goes to the list screen as
				// measureType.
				String code = assist!=null&&!StringUtil.isEmpty(assist.code)? assist.code:null;
				intent.putExtra("measureType", code);
				startActivityForResult(intent, FORRESULT_CHOOSE_ASSIST);
			}
		});
		workLogPoorState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showStateChooseDialog();
			}
		});
		gobacklay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				goback();
			}
		});
		locationName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				locationName.setText(gettingAddress);
				startLoc();
			}
		});
		// Clears the stored location to 0.0, 0.0 and a null address, hides icon and spinner, and
		// leaves the prompt for a new tap.
		locationIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showLocProgress(false);
				setLocInModifyLog(0.0,0.0,null);
				locationName.setText(clickGettingAddress);
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showConfirmDelDialog();
			}
		});
		publicSlip.setOnChangedListener(new EnableMeetPushListener());
		// Removes the assist from assist, helplog and modifyHelplog, so submit sends no assist
		// type, and hides the icon.
		assistDelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				assist = null;
				if(helplog!=null){
					helplog.assistName = null;
					helplog.assistType = null;
				}
				if(modifyHelplog!=null){
					modifyHelplog.assistName = null;
					modifyHelplog.assistType = null;
				}
				assistDelIcon.setVisibility(View.GONE);
				typeName.setText("");
			}
		});
	}
	
	/**
	 * Does nothing while an upload or submit runs. In edit mode it compares household, content,
	 * pictures and acceptance with the original and asks before leaving if any differ. Create mode
	 * finishes at once.
	 */
	private void goback(){
		if(!isUploading){
			if(helplog!=null){
				String contentStr = content.getText().toString().trim();
				modifyHelplog.pics = photoUtil.getPicList();
				HelpLogUtil.removeAddImg(modifyHelplog.pics) ;//删除多余的添加图片对象
				// The original's list is stripped the same way, so isSamePics compares real
				// pictures on both sides.
				HelpLogUtil.removeAddImg(helplog.pics);
				if(!HelpLogUtil.isSamePoorid(helplog, modifyHelplog)||!helplog.content.equals(contentStr)
						||!HelpLogUtil.isSamePics(modifyHelplog.pics, helplog.pics)||helplog.acceptance!=modifyHelplog.acceptance){
					showConfirmCleanDialog();
					return;
				}
			}
			this.finish();
		}
	}
	
	/**
	 * Checks run in order: a log type label, non-empty content, then at least five characters
	 * after trimming, so "abcd" is rejected. Then the form is copied into modifyHelplog, the
	 * overlay shown and the log sent, with any pending pictures uploaded first.
	 */
	private void submit(){
		// The log sent to DoEditLogTask therefore carries a household object even when none was
		// chosen.
		if(modifyHelplog.poor==null)
			modifyHelplog.poor = new SimplePoorBean();
		String logTypeStr = logTypeTv.getText().toString();
		if(StringUtil.isEmpty(logTypeStr)){
			T.showShort(FPApp.getInstance(), "请选择日志类别");
			return;
		}
		String contentString = content.getText().toString().trim();
		if(StringUtil.isEmpty(contentString)){
			T.showShort(FPApp.getInstance(), "内容不能为空");
			return;
		}
		if(contentString.length()<5){
			T.showShort(FPApp.getInstance(), "内容需超过5个字");
			return;
		}
		if(logTypes!=null&&logTypes.size()>0){
			HelpLogTypeBean bean = logTypes.get(0);
			if(bean!=null){
				modifyHelplog.logType = bean;
			}
		}
		modifyHelplog.isPublic = isPublic;
		// With no assist the field is left as is; the delete icon has already set it to null in
		// that case.
		if(assist!=null){
			modifyHelplog.assistType = assist.code;
		}
		modifyHelplog.content = contentString;
		//浮层
		baffleLay.setVisibility(View.VISIBLE);
		isUploading = true;
		// If some pictures are not uploaded yet, FileUploadService gets the list and
		// FileUploadReceiver sends the log once PhotoUtil reports them all successful. Otherwise
		// the log is sent now.
		if(photoUtil!=null&&photoUtil.getPicList().size()>0&&!photoUtil.isAllSuccess()){
			Intent fileupload = new Intent(AddLogActivity.this, FileUploadService.class);
			fileupload.putExtra("list", photoUtil.getPicList());
			startService(fileupload);
		}else{
			modifyHelplog.pics = photoUtil.getPicList();
			new DoEditLogTask(AddLogActivity.this, submitHandler,null).doEdit(modifyHelplog);
		}
	}
	
	/**
	 * Needs a server id; deleteHandler handles the reply after the overlay is shown.
	 */
	private void delete(){
		if(!StringUtil.isEmpty(modifyHelplog.id)){
			baffleLay.setVisibility(View.VISIBLE);
			new DoEditLogTask(AddLogActivity.this, deleteHandler,null).doDel(modifyHelplog.id);
		}else
			T.showLong(FPApp.getInstance(), "日志id为空");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			
			goback();
			return true ;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Applies the app-wide title bar height and back icon size from LayoutProportion.
	 */
	private void setProportion(){
		titleLay.getLayoutParams().height = proportion.titleH;
		Helper.setHeightAndWidth(gobackImg, proportion.title_backH, proportion.title_backW);
	}
	
	/**
	 * 定位监听
	 */
	public class RefreshLocation implements AdressListener.RefreshLocationListener{

		@Override
		public void onRefreshMap(double lat, double lng, float accuracy, String address) {
			stopLoc();
			lat = Helper.getLimitNumber(lat);
			lng = Helper.getLimitNumber(lng);
			setLocInModifyLog(lat,lng, address);
			if (Helper.isLocFailed(lat,lng)) {
				setLocInModifyLog(0.0, 0.0, address);
				locationName.setText("定位失败，点击重新获取位置");
				showLocProgress(false);
			}else{
				setLocInModifyLog(lat, lng, address);
				locationName.setText(currentAddress+address);
				// Success hides the spinner and shows the icon, which showLocProgress(false) would
				// hide as well.
				locProBar.setVisibility(View.GONE);
				locationIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFail(String reason,int code) {
			stopLoc();
			setLocInModifyLog(0.0, 0.0, null);
			showLocProgress(false);
			locationName.setText("定位失败，点击重新获取位置");
			if(code == 1001){//没有权限
				showLocDeniedDialog();
			}else{
				T.showLong(FPApp.getInstance(), reason);
			}
		}
	}
	
	/**
	 * The single place that writes the location into modifyHelplog; the fields are sent with the
	 * log at submit.
	 */
	private void setLocInModifyLog(double lat,double lng,String address){
		modifyHelplog.lat = lat;
		modifyHelplog.lng = lng;
		modifyHelplog.address = address;
	}
	
	/**
	 * While loading, the icon turns INVISIBLE, keeping its space, and the spinner shows. Otherwise
	 * both are GONE.
	 */
	private void showLocProgress(boolean isShow){
		if(isShow){
			locationIcon.setVisibility(View.INVISIBLE);
			locProBar.setVisibility(View.VISIBLE);
		}else{
			locationIcon.setVisibility(View.GONE);
			locProBar.setVisibility(View.GONE);
		}
	}
	/**
	 * The label changes only for a non-empty result string, but logTypes is replaced in any case.
	 * An empty list then leaves modifyHelplog.logType as it was at submit.
	 */
	private class ItemResultListener implements LogTypeChooseDialog.ResultListener{

		@Override
		public void onResult(ArrayList<HelpLogTypeBean> result,
				String resultstr, boolean ischooseFamilyleader,boolean isClearFamilyLeader) {
			
			if (!StringUtil.isEmpty(resultstr)) {
				if(logTypeTv!=null)
					logTypeTv.setText(resultstr);
			}
			logTypes = result;
		}
		
	}
	
	/**
	 * Given to PhotoUtil; any message from it hides the overlay.
	 */
	private Handler baffleHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(baffleLay!=null)
				baffleLay.setVisibility(View.GONE);
		}
		
	};
	/**
	 * 获取贫困户列表成功失败处理
	 */
	private Handler poorChooseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(baffleLay!=null)
				baffleLay.setVisibility(View.GONE);
			if(msg.what == 0){
				if (msg.obj != null) {
					poorList = (ArrayList<SimplePoorBean>) msg.obj;
					if (poorList.size() > 0) {
						showPoorChooseDialog();
					} else {
						T.showLong(FPApp.getInstance(), "没有我的帮扶对象");
					}
				}
			}else{
				if (msg.obj != null&&msg.obj instanceof String) {
					T.showLong(FPApp.getInstance(), (String) msg.obj);
				} else {
					T.showLong(FPApp.getInstance(), "获取帮扶对象失败");
				}
			}
			
		}
		
	};
	
	/**
	 * Reuses the cached list when it has entries; otherwise it shows the overlay and fetches, and
	 * poorChooseHandler continues.
	 */
	private class PoorChooseListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(poorList!=null&&poorList.size()>0){
				showPoorChooseDialog();
			}else{
				baffleLay.setVisibility(View.VISIBLE);
				new GetMyPoorListTask(AddLogActivity.this, poorChooseHandler,null).getMyPoorList();
			}
		}
	}
	
	/**
	 * 状态选择对话框
	 */
	private void showStateChooseDialog(){
		if(StringUtil.isEmpty(modifyHelplog.poorid)){
			T.showLong(FPApp.getInstance(), "请先选择帮扶对象");
			return;
		}
		if(chooseStateDialog==null){
			chooseStateDialog = new CornerDialog(this);
		}
		ChooseStateView choosestateView = new ChooseStateView(this);
		chooseStateDialog.setTitle("是否稳定达到脱贫待验收标准");
		chooseStateDialog.setTitleTextColor("#e61616");
		chooseStateDialog.hideNegativeButton();
		chooseStateDialog.hidePositiveButton();
		chooseStateDialog.hideBottom();
		chooseStateDialog.setCancelable(true);
		chooseStateDialog.setCanceledOnTouchOutside(true);
		chooseStateDialog.setBody(choosestateView);
		choosestateView.setListener(new ChooseStateView.ChooseStateListener() {
			
			@Override
			public void onChooseState(boolean acceptance) {
				chooseStateDialog.dismiss();
				if(acceptance){
					showConfirmLeavePoor();
				}else{
					modifyHelplog.acceptance = acceptance;
					poorStateTv.setText(HelpLogUtil.getAcceptance(modifyHelplog.acceptance));
				}
			}
		});
		chooseStateDialog.showDialog();;
	}
	
	/**
	 * The settings button closes the dialog and calls PermissionUtil.gotoMiuiPermission; cancel
	 * just closes it.
	 */
	private void showLocDeniedDialog(){
		if (locDeniedDialog == null) {
			locDeniedDialog = new CornerDialog(this);
		}
		locDeniedDialog.setTitle("提示");
		locDeniedDialog.setTextContent("获取定位权限失败，请到\"设置-示例应用\"开启定位权限");
		locDeniedDialog.setCancelable(true);
		locDeniedDialog.setCanceledOnTouchOutside(true);
		locDeniedDialog.setPositiveButton("设置", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				locDeniedDialog.dismiss();
				PermissionUtil.gotoMiuiPermission(AddLogActivity.this);
			}
		});
		locDeniedDialog.setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				locDeniedDialog.dismiss();
			}
		});
		locDeniedDialog.showDialog();;
	}

	/**
	 * 删除确认对话框
	 */
	private void showConfirmDelDialog(){
		if (confirmDelDialog == null) {
			confirmDelDialog = new CornerDialog(this);
		}
		confirmDelDialog.setTitle("提示");
		confirmDelDialog.setTextContent("确定删除该日志吗？");
		confirmDelDialog.setCancelable(true);
		confirmDelDialog.setCanceledOnTouchOutside(true);
		confirmDelDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDelDialog.dismiss();
				delete();
			}
		});
		confirmDelDialog.setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				confirmDelDialog.dismiss();
			}
		});
		confirmDelDialog.showDialog();;
	}
	
	/**
	 * Confirming finishes without setting a result, so the caller gets nothing back and the edits
	 * are dropped.
	 */
	private void showConfirmCleanDialog(){
		if (confirmCleanDialog == null) {
			confirmCleanDialog = new CornerDialog(this);
		}
		confirmCleanDialog.setTitle("提示");
		confirmCleanDialog.setTextContent("是否放弃当前编辑内容？");
		confirmCleanDialog.setCancelable(true);
		confirmCleanDialog.setCanceledOnTouchOutside(true);
		confirmCleanDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmCleanDialog.dismiss();
				AddLogActivity.this.finish();
			}
		});
		confirmCleanDialog.setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				confirmCleanDialog.dismiss();
			}
		});
		confirmCleanDialog.showDialog();;
	}
	
	/**
	 * 确认离贫
	 */
	private void showConfirmLeavePoor(){
		if(confirmDialog==null){
			confirmDialog = new CornerDialog(this);
		}
		confirmDialog.setTitle("提示");
		confirmDialog.setTextContent("是否确认 " + modifyHelplog.poor.name + " 稳定达到脱贫待验收标准?");
		confirmDialog.setCancelable(true);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDialog.dismiss();
				modifyHelplog.acceptance = true;
				poorStateTv.setText(HelpLogUtil.getAcceptance(modifyHelplog.acceptance));
			}
		});
		confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.showDialog();
	}
	
	/**
	 * 弹出选择帮扶对象对话框
	 */
	private void showPoorChooseDialog(){
		if (choosePoorDialog == null) {
			choosePoorDialog = new CornerDialog(this);
		}
		final ChooseFlowView choosePoorFlowView = new ChooseFlowView(this,0,false);
		choosePoorDialog.hideTitle();
		choosePoorDialog.hideNegativeButton();
		choosePoorDialog.setCancelable(true);
		choosePoorDialog.setCanceledOnTouchOutside(true);
		choosePoorFlowView.setData(HelpLogUtil.getChooseBeansByPoorList(poorList,modifyHelplog.poorid));
		choosePoorDialog.setBody(choosePoorFlowView);
		choosePoorDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choosePoorDialog.dismiss();
				SimplePoorBean poorBean = null;
				poorBean = HelpLogUtil.convertChooseBean2Poor(choosePoorFlowView.getSelectChooseBean(), poorList);
				if(poorBean!=null){
					modifyHelplog.poor = poorBean;
					modifyHelplog.poorid = poorBean.poorid;
				}else{
					modifyHelplog.poor = new SimplePoorBean();
					modifyHelplog.poorid = null;
				}
				setPoorView(poorBean);
			}
		});
		choosePoorDialog.showDialog();
	}
	/**
	 * A null household shows the placeholder title, hides the info and acceptance rows and clears
	 * acceptance. Details are filled in create mode, or when the household has a name. In edit
	 * mode a nameless household leaves the views untouched.
	 */
	private void setPoorView(SimplePoorBean poor){
		if(poor == null){
			poorTitleTv.setVisibility(View.VISIBLE);
			poorHead.setVisibility(View.GONE);
			workLogPoorInfo.setVisibility(View.GONE);
			modifyHelplog.acceptance = false;
			poorStateLine.setVisibility(View.GONE);
			workLogPoorState.setVisibility(View.GONE);
		}else if(helplog==null||!StringUtil.isEmpty(poor.name)){
			poorTitleTv.setVisibility(View.INVISIBLE);
			poorHead.setVisibility(View.VISIBLE);
			workLogPoorInfo.setVisibility(View.VISIBLE);
			FileBean avatar = new FileBean() ;
			avatar.setId(poor.fileid);
			avatar.setType(3);
			avatarImageFetcher.restore();
			avatarImageFetcher.loadImage(avatar,poorHead,0);
			poorNameTv.setText(poor.name);
			poorInfoStateTv.setText(HelpLogUtil.getState(poor.state));
			// A household out of poverty, or one with no poorid, hides the acceptance row.
			if(poor.state == PoorCon.STATE_POOR_OFF||StringUtil.isEmpty(poor.poorid)){
				poorStateLine.setVisibility(View.GONE);
				workLogPoorState.setVisibility(View.GONE);
			}else{
				poorStateLine.setVisibility(View.VISIBLE);
				workLogPoorState.setVisibility(View.VISIBLE);
			}
			// The red span starts at index 5 because "帮扶次数：" has five characters. For helpcount 12
			// the text is "帮扶次数：12次" and the span covers indices 5 to 7, the "12".
			String textHelpCount = "帮扶次数："+poor.helpcount+"次";
			String textFamilyMember;
			if(poor.familynumber==0||poor.familynumber==-1){
				textFamilyMember = "家庭人口：无";
			}else{
				textFamilyMember = "家庭人口："+poor.familynumber+"人";
			}
			String textTitle = "帮扶对象";
			Paint textPaint = new Paint();
			TextView tvTextView = new TextView(this);
			tvTextView.setTextSize(16.0f);
			textPaint.setTextSize(tvTextView.getTextSize());
			// Widths are measured at a 16sp text size. If title, help count and family member text
			// plus 63dp reach the screen width, the help count moves below the family member line;
			// otherwise it sits to its right.
			int titleWidth = (int) Math.ceil(textPaint.measureText(textTitle));
			int helpCountWidth = (int) Math.ceil(textPaint.measureText(textHelpCount));
			int familyMemberWidth = (int) Math.ceil(textPaint.measureText(textFamilyMember));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 一行放不下时，帮扶次数换到家庭人口下方
			if((helpCountWidth + familyMemberWidth + titleWidth + DensityUtil.dip2px(this, 63.0f)) >= DensityUtil.getScreenWidth(this)){
				// 替换布局
				params.addRule(RelativeLayout.BELOW, poorFamilyMemberTv.getId());
				params.setMargins(0, DensityUtil.dip2px(this, 6.0f), 0, 0);
			}else{
				// 原布局
				params.addRule(RelativeLayout.BELOW, poorNameTv.getId());
				params.addRule(RelativeLayout.RIGHT_OF, poorFamilyMemberTv.getId());
				params.setMargins(DensityUtil.dip2px(this, 10.0f), DensityUtil.dip2px(this, 6.0f), 0, 0);
			}
			// poorHelpCount的布局
			poorHelpCountTv.setLayoutParams(params);
			SpannableString ss = new SpannableString(textHelpCount);
			int length = String.valueOf(poor.helpcount).length();
			ss.setSpan(new ForegroundColorSpan(0xffe61616), 5, 5+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			poorFamilyMemberTv.setText(textFamilyMember);
			poorHelpCountTv.setText(ss);
			if(StringUtil.isEmpty(poor.cause)){
				poorReasonTv.setText("致贫原因："+"无");
			}else{
				poorReasonTv.setText("致贫原因："+poor.cause);
			}
			if(poor.expecttime==0||poor.expecttime==-1){
				poorLeaveTv.setText("预计脱贫时间："+"无");
			}else{
				poorLeaveTv.setText("预计脱贫时间："+Helper.formatTime(poor.expecttime,"yyyy年M月d日"));
			}
		}
	}
	
	/**
	 * 设置帮扶措施及金额输入项
	 */
	private void setTypeView(ArrayList<HelpTypeBean> types){
		if(types != null && types.size() > 0){
			typeName.setText("");
			int maxnamelength = HelpLogUtil.getMaxHelpTypeNameLength(types);
			StringBuilder textTitle = new StringBuilder();
			int len = 0;
			while(len < maxnamelength){
				textTitle.append("一");
				len++;
			}
			Paint textPaint = new Paint();
			TextView tvTextView = new TextView(this);
			tvTextView.setTextSize(16.0f);
			textPaint.setTextSize(tvTextView.getTextSize());
			int titleWidth = (int) Math.ceil(textPaint.measureText(textTitle.toString()));
			rlHelpCost.removeAllViews();
			boolean ishasrequestfocus = false;
			for (final HelpTypeBean helpTypeBean : types) {
				View view = mInflater.inflate(R.layout.item_help_cost, null);
				TextView tvname = (TextView) view.findViewById(R.id.tv_title);
				EditText etCost = (EditText) view.findViewById(R.id.et_cost);
				if(!StringUtil.isEmpty(helpTypeBean.cost)){//编辑时设置金额
					String cost = Helper.subZeroAndDot(helpTypeBean.cost);
					etCost.setText(cost);
					etCost.setSelection(cost.length());
				}
				
				if(helpTypeBean.childTypes.size()>0){//父级
					rootEtmap.put(helpTypeBean.code, etCost);
					etCost.setText(HelpLogUtil.getChildTypesSumCost(helpTypeBean.code, types));
					etCost.setEnabled(false);
					// Parent fields are disabled and capped at 20 characters.
					etCost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				}
				if(!helpTypeBean.isshow)//不需要填写金额
					etCost.setEnabled(false);
				// The watcher is added after the prefilled text is set, so filling the rows does
				// not trigger it.
				etCost.addTextChangedListener(new CostWatcher(helpTypeBean,types,etCost));
				tvname.setText(helpTypeBean.name);
				rlHelpCost.addView(view);
				tvname.getLayoutParams().width = titleWidth;
				// A single row is 50dp high; with more rows each is 40dp.
				if(types.size() == 1){
					view.getLayoutParams().height = DensityUtil.dip2px(this, 50);
				}else{
					view.getLayoutParams().height = DensityUtil.dip2px(this, 40);
				}
				//让第一个可编辑的空金额输入框获取焦点
				if(etCost.isEnabled()&&StringUtil.isEmpty(etCost.getText().toString())&&!ishasrequestfocus){
					ishasrequestfocus = true;
					etCost.requestFocus();
				}
			}
		}else{
			typeName.setText("");
			rlHelpCost.removeAllViews();
		}
	}
	/**
	 * Normalises typed cost text, stores it on its HelpTypeBean and recomputes the sums shown in
	 * ancestor fields. The types list is the one shared with setTypeView, so the sums see every
	 * row's latest cost.
	 */
	private class CostWatcher implements TextWatcher{
		private HelpTypeBean helpTypeBean;
		private ArrayList<HelpTypeBean> types;
		private EditText editText;
		public CostWatcher(HelpTypeBean helpTypeBean,ArrayList<HelpTypeBean> types ,EditText editText){
			this.helpTypeBean = helpTypeBean;
			this.types = types;
			this.editText = editText;
		}
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			
		}
		@Override
		public void afterTextChanged(Editable editable) {
		String temp = editable.toString();
        // 删除"."后面超过2位后的数据
        if (temp.contains(".") && temp.length() - 1 - temp.indexOf(".") > DECIMAL_DIGITS) {
            // For "3.456" the dot is at index 1, so the substring up to 4 gives "3.45". setText
            // re-enters the watcher with the shorter text.
            temp = temp.substring(0,temp.indexOf(".") + DECIMAL_DIGITS + 1);
        	editText.setText(temp);
        	editText.setSelection(temp.length());
        }
        // A lone "." becomes "0." with the cursor after it. The method returns because setText
        // already ran the watcher on the new text.
        if (temp.trim().substring(0).equals(".")) {
        	temp = 0 + temp;
			editText.setText(temp);
			editText.setSelection(2);
			return ;
		}
        else if (temp.startsWith("0")&&temp.trim().length()>1) {
            // A leading zero must be followed by a dot: "05" is cut back to "0" and the method
            // returns, while "0.5" passes through.
            if(!temp.substring(1,2).equals(".")){
            	editText.setText(temp.substring(0,1));
            	editText.setSelection(1);
            	return ;
            }
        }
        // Ancestor codes are looked up in rootEtmap; parents with no code or no registered field
        // are skipped.
        helpTypeBean.cost = temp;
        ArrayList<HelpTypeBean> parents = new ArrayList<HelpTypeBean>();
		HelpLogUtil.getAllParentType(parents, helpTypeBean);
		for (HelpTypeBean parent : parents) {
			if(parent == null||StringUtil.isEmpty(parent.code))
				continue;
			EditText etroot = rootEtmap.get(parent.code);
			if(etroot!=null)
				etroot.setText(HelpLogUtil.getChildTypesSumCost(parent.code, types));
		}
		}
	}
	
	/**
	 * Creates the receiver lazily so register and unregister share one instance.
	 */
	private FileUploadReceiver getFileUploadReceiverInstance(){
		if(fileUploadReceiver==null)
			fileUploadReceiver = new FileUploadReceiver();
		return fileUploadReceiver;
	}
	/**
	 * Listens for the upload service's "fileupload_update_filter" action. From API level 33 the
	 * receiver is registered as not exported, so other apps cannot deliver to it.
	 */
	private void registerFileUploadReceiver() {
		IntentFilter intentFilter = new IntentFilter("fileupload_update_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(getFileUploadReceiverInstance(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(getFileUploadReceiverInstance(), intentFilter);
		}
	}
	/**
	 * Any throwable from unregistering, for example when the receiver was never registered, is
	 * printed and ignored.
	 */
	private void unregisterFileUploadReceiver(){
		if(fileUploadReceiver!=null){
			try {
				unregisterReceiver(fileUploadReceiver);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	//日志图片上传广播接收器
	private class FileUploadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			FileBean fileBean = (FileBean) intent.getSerializableExtra("filebean");
			if (fileBean == null) {
				return;
			}
			boolean isVideoThumb = fileBean.isVideoThumb;
			int status = fileBean.getStatus();
			String id = fileBean.getId();
			int progress = fileBean.getProgress();
			String newfileid = fileBean.newfileid;
			if (photoUtil != null) {
				photoUtil.updatePicState(isVideoThumb,id,status,progress,newfileid);
			}
			// A failed upload of any file drops the overlay and requires the user to submit again.
			if(status == FileBean.STATUS_FAILED){
				isUploading = false;
				if(baffleLay!=null)
					baffleLay.setVisibility(View.GONE);
				T.showLong(FPApp.getInstance(), "上传失败，请重新提交");
			}else if(photoUtil!=null&&photoUtil.isAllSuccess()){
				isUploading = false;
				modifyHelplog.pics = photoUtil.getPicList();
				new DoEditLogTask(AddLogActivity.this, submitHandler,null).doEdit(modifyHelplog);
			}
		}
		
	}
	/**
	 * what 0 returns RESULT_OK with the deleted id under extra_del_log_id and closes the screen.
	 * Other codes show the string in obj or a default message.
	 */
	private Handler deleteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(baffleLay!=null){
				baffleLay.setVisibility(View.GONE);
			}
			if(msg.what == 0){
				T.showLong(FPApp.getInstance(), "删除成功");
				Intent intent = new Intent();
				intent.putExtra("extra_del_log_id", modifyHelplog.id);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				if(msg.obj==null||!(msg.obj instanceof String)){
					T.showLong(FPApp.getInstance(), "删除失败");
				}else{
					T.showLong(FPApp.getInstance(), (String) (msg.obj));
				}
			}
		}
	};
	/**
	 * Clears isUploading and the overlay first, so a failed submit can be retried. On success the
	 * server's id and non-zero time override the local values. The add-image placeholders are
	 * removed and the log is returned under "data".
	 */
	private Handler submitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isUploading = false;
			if(baffleLay!=null){
				baffleLay.setVisibility(View.GONE);
			}
			if(msg.what == 0){
				Bundle bundle = msg.getData();
				if(bundle!=null){
					String id = bundle.getString("id");
					if(!StringUtil.isEmpty(id)){
						modifyHelplog.id = id;
					}
					long time = bundle.getLong("time");
					FPLog.e("mytag", "add time="+CheckUtil.transferLongToTime(time));
					if(time!=0){
						modifyHelplog.date = time;
					}
				}
				T.showLong(FPApp.getInstance(), "提交成功");
				Intent intent = new Intent();
				HelpLogUtil.removeAddImg(modifyHelplog.pics);
				String userid = FPApp.getInstance().getCurrentUserId();
				if(!StringUtil.isEmpty(userid)){
					// The author's name comes from the contact map when it holds the user, otherwise
					// from the current user, so the caller can show the log at once.
					HashMap<String,Contact> map = FPApp.getInstance().getContactMap();
					Contact contact = map == null ? null : map.get(userid);
					if(contact!=null){
						modifyHelplog.username = contact.getName();
						modifyHelplog.fileid = contact.getFileid();
					}else if(FPApp.getInstance().getCurrentUser()!=null){
						modifyHelplog.username = FPApp.getInstance().getCurrentUser().getName();
					}
				}
				intent.putExtra("data", modifyHelplog);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				if(msg.obj==null||!(msg.obj instanceof String)){
					T.showLong(FPApp.getInstance(), "提交失败");
				}else{
					T.showLong(FPApp.getInstance(), (String) (msg.obj));
				}
			}
		}
	};

	/**
	 * 切换日志是否公开
	 */
	private class EnableMeetPushListener implements SlipButton.OnChangedListener {

		@Override
		public void OnChanged(boolean CheckState) {
			isPublic = CheckState;
		}
	}
}
