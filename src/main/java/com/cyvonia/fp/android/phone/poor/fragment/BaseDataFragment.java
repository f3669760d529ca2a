/*
 * Builds the basic-data page of a household detail. drawUtil draws the divider, the
 * head-of-household section (avatar, name, ID card, state, family size, help count, reach-standard
 * flag, expected exit time) and the items into itemsLay, and adds a delete button when allowed.
 * editable switches between edit mode, where name, ID card and avatar can change, and view mode,
 * where the summary rows are shown instead. Each edit of the leader name or ID card goes to
 * drawUtil and is broadcast under LEADER_FILTER, while "family_leader_filter" broadcasts write
 * leader data back into the fields. Deletion goes through a confirm dialog and DelPoorTask, and a
 * successful delete finishes the activity with a result. Receivers registered in onCreate or on
 * the first avatar tap are unregistered in onDestroy.
 */
package com.cyvonia.fp.android.phone.poor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.home.task.GetApplyRedCountTask;
import com.cyvonia.fp.android.phone.home.util.HeadUtils;
import com.cyvonia.fp.android.phone.home.util.pageindicator.BasePoorDetailFragment;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListFragmentActivity;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.Poor;
import com.cyvonia.fp.android.phone.poor.task.DelPoorTask;
import com.cyvonia.fp.android.phone.poor.task.PoorInfoTask;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.util.ArrayList;

public class BaseDataFragment extends
		BasePoorDetailFragment<Item> {
	
	/**
	 * Household id read from the "extra_poor_id" argument. It is used for deletion and for the
	 * avatar editor.
	 */
	private String poorid;
	/**
	 * Cached root view, so the page keeps its drawn content when the fragment's view is recreated.
	 */
	private View mView;
	private CornerDialog dialog;
	private FamilyLeaderReceiver familyLeaderReceiver;
	
	/**广播过滤相关,家庭户主输入框**/
	private Intent leaderIntent;
	public static final String EXTRA_NAME = "extra_name_basedata";
	public static final String EXTRA_IS_NAME = "extra_isname";
	public static final String EXTRA_IDCARD = "extra_idcard_basedata";
	public static final String LEADER_FILTER = "basedata_family_leader_filter";
	
	public HeadUtils headUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册广播接收者
		if(familyLeaderReceiver == null){
			registerFamilyLeaderReceiver();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		poorid = getArguments().getString("extra_poor_id");
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		if (mView != null) {
	        ViewGroup parent = (ViewGroup) mView.getParent();
	        if (parent != null) {
	            parent.removeView(mView);
	        }
	    } else {
	        mView = initUI(inflater,container);
	    }
	    return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * unregisterReceiver throws when the receiver is not registered. The catch keeps onDestroy
	 * from failing in that case, for example when the avatar receiver was never registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(getActivity() != null){
			try {
				if(familyLeaderReceiver != null){
					getActivity().unregisterReceiver(familyLeaderReceiver);
				}
				if(headUtil != null && headUtil.getFileReceiver() != null){
					getActivity().unregisterReceiver(headUtil.getFileReceiver());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page stops being the visible one, as in a pager, the soft keyboard is hidden so
		// it does not stay open over another page.
		if(!isVisibleToUser){
			if(getActivity() != null){
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null) {
					imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
				}
			}
		}
	}

	
	@Override
	protected void requestData() {
		
	}



	/**
	 * Nothing is drawn until both drawUtil and indicator are set. The order is divider, leader
	 * section, items, then the delete button and bottom blank. The button needs a loaded poor, a
	 * non-empty poorid and poor.isDelEnable().
	 */
	@Override
	protected void refreshData() {
		if (drawUtil != null && indicator != null) {
			
			drawUtil.drawDivider(itemsLay);
			setFamilyLeaderLay();
			
			drawUtil.drawItems(itemsLay);
			
			//删除按钮
			if(poor != null && !StringUtil.isEmpty(poorid) && poor.isDelEnable()){
				//重画删除按钮
				drawUtil.drawBtn(itemsLay, "删除", new DelPoorOnClickListener(), true);
				//底部留白
				drawUtil.drawBottomBlank(itemsLay);
			}
		}
	}
	
	/**家庭户主姓名、家庭面貌*/
	private void setFamilyLeaderLay() {
		// Fills the head-of-household section from indicator and poor. In edit mode the name and
		// ID card fields are enabled and the family, expected-time, reach-standard and delete-icon
		// rows are hidden. The state field is always disabled.
		if (indicator != null && getActivity() != null){
			//家庭户主头像
			setFace();
			leaderNameTv.setEnabled(editable);
			leaderIdcardTv.setEnabled(editable);
			stateTv.setEnabled(false);
			// The name is filled before this call's watcher is attached, so the initial fill is
			// not sent on by that watcher.
			setFamilyLeaderName();
			leaderNameTv.addTextChangedListener(new FamilyLeaderNameAndIdcardTextWatcher(true));
			// The state text is set only when PoorUtil maps the state to a non-empty string,
			// otherwise the field keeps its current text.
			if(!StringUtil.isEmpty(PoorUtil.getStateStr(indicator.getPoorState()))){
				stateTv.setText(PoorUtil.getStateStr(indicator.getPoorState()));
			}
			setFamilyLeaderIdcard();
	        leaderIdcardTv.addTextChangedListener(new FamilyLeaderNameAndIdcardTextWatcher(false));
	        if (editable){
	        	helpCntLay.setVisibility(View.GONE);
	        }else{
	        	helpCntLay.setVisibility(View.VISIBLE);
	        	// For example, a family number of 4 gives "家庭人口：4人".
	        	family.setText(new StringBuilder("家庭人口：").append(indicator.getFamilyNumber()).append("人").toString());
	        	helpCount.setText(String.valueOf(indicator.getHelpCount()));
	        }
	        
	        //是否达到脱贫标准
	        setReachStandradView();
	        
	        //添加预计脱贫时间
	        if(editable){
	        	expectTimeLay.setVisibility(View.GONE);
	        }else{
	        	expectTimeLay.setVisibility(View.VISIBLE);
	        	// Only a positive expected time is formatted. With 0, the text view keeps its
	        	// previous content.
	        	if(poor.getExpecttime() > 0){
	        		expectTimeTv.setText(PoorUtil.getDateTextStr(poor.getExpecttime(), PoorCon.DATE_TYPE_FORMAT_WITHOUT_TIME));
	        	}
	        }
	        
	        //删除贫困户图标
	        if(editable){
	        	delPoorImg.setVisibility(View.GONE);
	        }else if(poor.isNeedDel()){
	        	delPoorImg.setVisibility(View.VISIBLE);
	        }else{
	        	delPoorImg.setVisibility(View.GONE);
	        }
		}
	}

	/**
	 * Writes "是" or "否" from poor.isReachStandard(). It is also called again by poorInfoHandler
	 * after a changed result.
	 */
	private void setReachStandradView(){
		if(editable){
        	reachStandradLay.setVisibility(View.GONE);
        }else{
        	reachStandradLay.setVisibility(View.VISIBLE);
        	if(poor.isReachStandard()){
        		reachStandradTv.setText("是");
        	}else{
        		reachStandradTv.setText("否");
        	}
        }
	}
	
	/**
	 * In edit mode the avatar is editable. The face id is taken from the uploaded file beans, a
	 * default drawable stands in when there is no id, and a tap opens the avatar dialog. In view
	 * mode the avatar is loaded straight from indicator's face id.
	 */
	private void setFace(){
		faceLay.setVisibility(View.VISIBLE);
		if (editable) {
			if(headUtil != null && headUtil.filebeans != null){
				// Each file bean overwrites the face id in turn, so with uploads with ids a then
				// b, indicator ends up with b.
				for (FileBean filebean : headUtil.filebeans) {
					indicator.setFaceId(filebean.getId());
				}
			}
			//家庭户主头像
			if (StringUtil.isEmpty(indicator.getFaceId())) {
				//没有头像，先默认空头像
				faceImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pickpoor_avatar));
			} else {
				ImageFetcher imageFetcher = FPApp.getInstance().getPoorAvatarImageFetcher();
				if(imageFetcher != null){
					imageFetcher.restore();
					imageFetcher.loadCircleImage(PoorUtil.getPoorFileBean(indicator.getFaceId()), faceImg, 0);
				}
			}
			faceImg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Poor poor = new Poor();
					poor.setPoorId(poorid);
					if (!StringUtil.isEmpty(indicator.getFaceId())) {
						poor.setFaceId(indicator.getFaceId());
					}
					// HeadUtils is created on the first tap only, and its upload receiver is
					// registered once under "fileupload_update_filter". Later taps reuse it and
					// only swap in the fresh Poor.
					if (headUtil == null) {
						headUtil = new HeadUtils(getActivity(), faceImg, poor);
						if(getActivity() != null){
							IntentFilter intentFilter = new IntentFilter("fileupload_update_filter");
							getActivity().registerReceiver(headUtil.getFileReceiver(), intentFilter);
						}
						headUtil.setIndicator(indicator);
					}
					headUtil.setPoor(poor);
					headUtil.showAvatarDialog();
				}
			});
		} else {
			ImageFetcher imageFetcher = FPApp.getInstance().getPoorAvatarImageFetcher();
			if(imageFetcher != null){
				imageFetcher.restore();
				imageFetcher.loadCircleImage(PoorUtil.getPoorFileBean(indicator.getFaceId()), faceImg, 0);
			}
		}
		
	}

	/** 发送家庭户主广播 **/
	private void sendLeaderBroad(String leaderInfo,boolean isLeaderName) {
		// isLeaderName chooses the extra: EXTRA_NAME for the name and EXTRA_IDCARD for the ID
		// card. EXTRA_IS_NAME is set every time.
		if (leaderIntent == null) {
			leaderIntent = new Intent(LEADER_FILTER);
		}
		leaderIntent.putExtra(EXTRA_IS_NAME, isLeaderName);
		if(isLeaderName){
			leaderIntent.putExtra(EXTRA_NAME, leaderInfo);
		}else{
			leaderIntent.putExtra(EXTRA_IDCARD, leaderInfo);
		}
		getActivity().sendBroadcast(leaderIntent);
	}
	
	/**设置户主姓名**/
	private void setFamilyLeaderName(){
		if (!StringUtil.isEmpty(indicator.getLeaderName())) {
			leaderNameTv.setText(indicator.getLeaderName());
		}
	}

	private void setFamilyLeaderIdcard() {
		if (!StringUtil.isEmpty(indicator.getLeaderIdcard())) {
			leaderIdcardTv.setText(indicator.getLeaderIdcard());
		}
	}

	/**
	 * 显示删除家庭成员提示对话框
	 */
	private void showDialog() {
		// The dialog cannot be cancelled by back or an outside touch, so only its two buttons
		// close it.
		dialog = new CornerDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTextContent("确定删除该帮扶对象吗？");
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delFamilyMember(poorid);
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showDialog();
	}
	
	/**删除帮扶对象**/
	private void delFamilyMember(String poorId) {
		// The baffle is shown once the task has started, and delMemberHandler hides it again for
		// every result.
		DelPoorTask task = new DelPoorTask(getActivity(), delMemberHandler, null);
		task.exe(poorId);
		showHideBaffle(true);
	}
	
	//删除帮扶对象回调
	private Handler delMemberHandler = new Handler(){
		// The baffle is hidden for every result. On 0 the activity returns RESULT_OK with
		// set_result_poor_deleted and closes. On 2, obj may hold an explanation to show. 1 needs
		// nothing more.
		public void handleMessage(android.os.Message msg) {
			showHideBaffle(false);
			switch(msg.what){
			case 0:
				
				Intent intent = new Intent();
				intent.putExtra("set_result_poor_deleted", true);
				getActivity().setResult(Activity.RESULT_OK, intent);
				
				getActivity().finish();
				break;
			case 1:
				break;
			case 2:
				String explanation = (String) msg.obj;
				if(!StringUtil.isEmpty(explanation)){
					T.showLong(getActivity(), explanation);
				}
				break;
			}
		};
	};
	
	/**正在加载设置**/
	private Handler baffleHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				showHideBaffle(true);
			}else if(msg.what == 1){
				showHideBaffle(false);
			}
		}
	};
	
	private void updataView(ArrayList<CheckList> list, boolean hasMore) {
		
	}
	
	/**注册家庭户主广播接收者**/
	private void registerFamilyLeaderReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (familyLeaderReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("family_leader_filter");
			familyLeaderReceiver = new FamilyLeaderReceiver();
			getActivity().registerReceiver(familyLeaderReceiver, intentFilter);
		}
	}

	/**家庭户主改变广播**/
	private class FamilyLeaderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String leaderName = intent.getStringExtra("extra_leader_name");
			String leaderIdcard = intent.getStringExtra("extra_leader_idcard");
			// Leader data is applied only when indicator's id is "0", and any other id ignores the
			// broadcast. setText fires the field watchers, so a received change is passed on to
			// drawUtil and rebroadcast under LEADER_FILTER, which is a different action from the
			// one received here.
			if(indicator != null && !StringUtil.isEmpty(indicator.getId()) && indicator.getId().equals("0")){
				indicator.setLeaderName(leaderName);
				indicator.setLeaderIdcard(leaderIdcard);
				leaderNameTv.setText(leaderName);
				leaderIdcardTv.setText(leaderIdcard);
			}
		}
	}
	
	public void refresh() {
		requestData();
	}
	
	/**
	 * Re-queries household info so the reach-standard row can update without redrawing the page.
	 */
	public void refreshAcceptance() {
		requestReachStandard();
	}
	
	/**
	 * One watcher class serves both fields, and isLeaderName picks the field that a change is
	 * reported for.
	 */
	class FamilyLeaderNameAndIdcardTextWatcher implements TextWatcher{
		/**是家庭户主**/
		private boolean isLeaderName;

		public FamilyLeaderNameAndIdcardTextWatcher(boolean isLeaderName) {
			this.isLeaderName = isLeaderName;
		}

		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {
			
		}

		public void onTextChanged(CharSequence charSequence, int start,int before, int count) {
			
		}

		/**
		 * Runs after every change, including each keystroke, and each one produces a broadcast.
		 */
		public void afterTextChanged(Editable editable) {
			String valueStr = editable.toString();
			if (drawUtil != null) {
				drawUtil.setLeaderName(valueStr, isLeaderName);
			}
			//通知改变
			sendLeaderBroad(valueStr,isLeaderName);
		}
	}
	
	/**删除帮扶对象点击事件**/
	private class DelPoorOnClickListener implements View.OnClickListener {
		//点击事件
		public void onClick(View v) {
			if (indicator != null) {// 删除联系人操作
				showDialog();
			}
		}
	}
	
	/*****************************************************************************************/
	/**对照脱贫标准回调处理**/
	private void requestReachStandard(){
		// No request is made without a loaded poor that has a non-empty id.
		if(poor != null && !StringUtil.isEmpty(poor.getPoorId())){
			//请求数据
			PoorInfoTask task = new PoorInfoTask(getActivity(), poorInfoHandler, null);
			task.exe(poor.getPoorId());
		}
	}
	
	private Handler poorInfoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				Poor newPoor = (Poor) msg.obj;
				if(newPoor != null) {
					// The condition is true only when the two flags differ. For example, current
					// false and new true updates the flag and redraws the row, while equal flags
					// leave the view untouched. Other what values are ignored.
					if((newPoor.isReachStandard() && !poor.isReachStandard()) || 
							(!newPoor.isReachStandard() && poor.isReachStandard())){
						//接口返回的脱贫状态与当前不同，更新显示
						poor.setReachStandard(newPoor.isReachStandard());
						setReachStandradView();
					}
				}
				break;
			}
		}
	};
	/*****************************************************************************************/

	//设置角标数字
	private Handler showbadgeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Missing "agree" or "reject" keys read as 0 from getInt. The badge is refreshed
				// even when the bundle is null.
				Bundle bundle = msg.getData();
				if(bundle != null){
					//同意数量
					FPApp.getInstance().setLeaveAffirmApproval(bundle.getInt("agree"));
					//拒绝数量
					FPApp.getInstance().setLeaveRejectApproval(bundle.getInt("reject"));
				}
				setTabBadge();
				break;
			case 1:
				break;
			case 2:
				break;
			}
		}
	};
	private void requestBadge(){
		if(getActivity() != null){
			// Asks for the red-dot counts of the leave function, and showbadgeHandler receives the
			// result.
			GetApplyRedCountTask task = new GetApplyRedCountTask(getActivity(),showbadgeHandler,null);
			task.exe(FucCon.FUNCTION_LEAVE);
		}
	}
	public void setTabBadge(){
		// The badge is updated only when the host activity is a LeaveListFragmentActivity.
		if(getActivity() != null && getActivity() instanceof LeaveListFragmentActivity){
			((LeaveListFragmentActivity)getActivity()).setBadge();
		}
	}
	
	/*****************************************************************************************/
	/**加载列表暂无数据**/
	public class OnEmptyListListener implements OnEmptyList {
		public OnEmptyListListener(){
			
		}
		
		@Override
		public void onEmptyList() {
			showErrorPage();
		}
	}
	/****************************************************************************************/
}
