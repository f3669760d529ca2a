/*
 * Builds the home menu of function entries for the logged-in user from permission flags and
 * division data held on the FPApp singleton. setFucPermission must run first, because getFucs
 * reads the flags it writes. The three division checks each walk the user's root division codes,
 * look each one up in the app's division map, and sort it by parent code and children: no parent
 * means county level, a parent with children means town level, and a parent with no children means
 * village level.
 */
package com.cyvonia.fp.android.phone.base.util;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.FucBean;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.login.util.RoleUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 同步更新受权限控制的菜单功能方法
 */
public class FucUtil {

	/**
	 * 
	 * 根据当前登录用户的权限生成功能菜单<br>
	 * 当前登录用户为空时返回null
	 */
	public static ArrayList<FucBean> getFucs() {
		// Without a current user no menu is built and callers get null, not an empty list.
		if(FPApp.getInstance() != null && FPApp.getInstance().getCurrentUser() != null) {
			ArrayList<FucBean> fucs = new ArrayList<>();
			// 基础菜单，该类菜单不分角色，都显示出来
			fucs.add(initFunction(FucCon.FUNCTION_NOTIFY, "通知公告", R.drawable.notify));
			fucs.add(initFunction(FucCon.FUNCTION_NEWS, "政策新闻", R.drawable.news));
			// 旗、镇基本信息：根据登录用户的区划显示
			if(FPApp.getInstance().isCountyTownInfo
					&& FucUtil.isCountyDataPermission()) {
				fucs.add(initFunction(FucCon.FUNCTION_QIINFO, "旗基本信息", R.drawable.divisioninfo));
			} else if(FPApp.getInstance().isCountyTownInfo && FucUtil.isTownDataPermission()) {
				fucs.add(initFunction(FucCon.FUNCTION_TOWNINFO, "镇基本信息", R.drawable.divisioninfo));
			}
			// 行政村基本信息：根据登录用户的行政村显示
			if(FPApp.getInstance().getCurrentUser().isTeamLeader() 
					|| FPApp.getInstance().getCurrentUser().isSecretary() 
					|| FPApp.getInstance().getCurrentUser().isTeamMember()) {
				// The village entry needs both a matching role and a childless root division with
				// a parent; a user holding the role but no such division gets no entry.
				if(!StringUtil.isEmpty(FucUtil.getCunDataPermission())){
					fucs.add(initFunction(FucCon.FUNCTION_COUNTRYINFO, "村基本信息", R.drawable.divisioninfo));
				}
			}
			// 打卡功能
			if(FPApp.getInstance().isCheckIn) {
				fucs.add(initFunction(FucCon.FUNCTION_CHECK, "打卡", R.drawable.checkfuction3x));
			}
			// 请假相关功能
			if(FPApp.getInstance().isSubmitLeave) {
				fucs.add(initFunction(FucCon.FUNCTION_LEAVE, "请假", R.drawable.leave_logo));
			}
			if(FPApp.getInstance().isApproveLeave) {
				fucs.add(initFunction(FucCon.FUNCTION_LEAVEAUDIT, "请假审批", R.drawable.leaveaudit_logo));
			}
			// 打卡记录查询入口，如果没有查看打卡记录权限且无打卡权限，则屏蔽该菜单
			if(FPApp.getInstance().isLookupCheckRecord || FPApp.getInstance().isCheckIn) {
				fucs.add(initFunction(FucCon.FUNCTION_CHECK_RECORD, "打卡记录", R.drawable.check_record_3x));
			}
			// 帮扶对象
			fucs.add(initFunction(FucCon.FUNCTION_POOR, "帮扶对象", R.drawable.poor_3x));
			// 15帮扶措施
			if(FPApp.getInstance().getCurrentUser().isHelper()) {
				fucs.add(initFunction(FucCon.FUNCTION_HELPMEASURE, "帮扶措施", R.drawable.help_measure));
			}
			// 填写帮扶日志、查看帮扶圈共用一个菜单
			if(FPApp.getInstance().isAddHelpLog || FPApp.getInstance().isLookupHelpLog) {
				fucs.add(initFunction(FucCon.FUNCTION_HELPLOG, "帮扶圈", R.drawable.helplog));
			}
			// 12：确认帮扶对象，帮扶人可见
			if(FPApp.getInstance().getCurrentUser().isHelper() 
					&& FPApp.isAllowAffirmPoor) {
				fucs.add(initFunction(FucCon.FUNCTION_AFFIRM_POOR, "确认帮扶对象", R.drawable.affirm_poor_icon));
			}
			// 13:数据采集
			fucs.add(initFunction(FucCon.FUNCTION_DATACOLLECTION, "数据采集", R.drawable.datacollection_logo));
			//16:帮扶成本总览
			fucs.add(initFunction(FucCon.FUNCTION_HELPCOST, "帮扶成本总览", R.drawable.helpcost));
			return fucs;
		} else {
			return null;
		}
	}

	/**
	 * 
	 * 初始化一个FucBean实体对象
	 */
	public static FucBean initFunction(int fucTag, String fucName, int iconId) {
		// Each call creates a new FucBean, so entries in the list are never shared.
		FucBean fuc = new FucBean();
		fuc.setTag(fucTag);
		fuc.setName(fucName);
		fuc.setIconID(iconId);
		return fuc;
	}

	/**
	 *
	 * 设置登录用户功能权限,true表示有权限，false表示无权限
	 */
	public static void setFucPermission(long flags){
		// Flag indices 0 to 7 map in turn to the app's function flags; every flag is overwritten
		// on each call, so a later call with different flags takes entries away as well as adding
		// them.
		FPApp.getInstance().isPovertyReduceOverview = RoleUtil.isRole(flags,0);
		FPApp.getInstance().isCountyTownInfo = RoleUtil.isRole(flags,1);
		FPApp.getInstance().isAddHelpLog = RoleUtil.isRole(flags,2);
		FPApp.getInstance().isLookupHelpLog = RoleUtil.isRole(flags,3);
		FPApp.getInstance().isCheckIn = RoleUtil.isRole(flags,4);
		FPApp.getInstance().isLookupCheckRecord = RoleUtil.isRole(flags,5);
		FPApp.getInstance().isSubmitLeave = RoleUtil.isRole(flags,6);
		FPApp.getInstance().isApproveLeave = RoleUtil.isRole(flags,7);
	}
	
	/**
	 * 判断是否有旗区域数据权限
	 */
	public static boolean isCountyDataPermission(){
		// A null or empty code list, codes missing from the division map, and divisions that all
		// have parents each fall through to false.
		if(FPApp.getInstance().getRootAdmDivisionCode() != null && FPApp.getInstance().getRootAdmDivisionCode().size() > 0 ){
			for(String div : FPApp.getInstance().getRootAdmDivisionCode()){
				AdmDivision rootDiv = FPApp.getInstance().getDivisionMap().get(div);
				if(rootDiv != null){
					/**
					 * 如果上级区划代码为空
					 * 则当前分级管理员的区划代码即为当前旗区划代码
					 */
					if(StringUtil.isEmpty(rootDiv.getParentCode())){
						// The first matching code ends the search; the other codes are not
						// checked.
						return true;
					}
				} 
			}
		}
		return false;
	}
	
	/**
	 * 判断是否有镇区域数据权限
	 */
	public static boolean isTownDataPermission(){
		if(FPApp.getInstance().getRootAdmDivisionCode() != null && FPApp.getInstance().getRootAdmDivisionCode().size() > 0 ){
			for(String div : FPApp.getInstance().getRootAdmDivisionCode()){
				AdmDivision rootDiv = FPApp.getInstance().getDivisionMap().get(div);
				if(rootDiv != null){
					/**
					 * 如果上级区划代码不为空
					 * 子区划集合不为空
					 * 则当前分级管理员的区划代码即为当前镇区划代码
					 */
					if(StringUtil.isEmpty(rootDiv.getParentCode()) == false){
						// A parent code alone is not enough; a division with a parent but no
						// children is treated as village level instead.
						if(rootDiv.getChilds() != null && rootDiv.getChilds().size() > 0){
							return true;
						}
					}
				} 
			}
		}
		return false;
	}
	
	/**
	 * 获取村数据权限
	 */
	public static String getCunDataPermission(){
		if(FPApp.getInstance().getRootAdmDivisionCode() != null && FPApp.getInstance().getRootAdmDivisionCode().size() > 0 ){
			for(String div : FPApp.getInstance().getRootAdmDivisionCode()){
				AdmDivision rootDiv = FPApp.getInstance().getDivisionMap().get(div);
				if(rootDiv != null){
					/**
					 * 如果上级区划代码不为空
					 * 子区划集合为空
					 * 则当前分级管理员的区划代码即为当前村区划代码
					 */
					if(StringUtil.isEmpty(rootDiv.getParentCode()) == false){
						if(rootDiv.getChilds() == null || rootDiv.getChilds().size() <= 0){
							// When several root divisions qualify, the code of the first in list
							// order is returned.
							return rootDiv.getCode();
						}
					}
				} 
			}
		}
		// Null here is read in getFucs as empty, which hides the village entry.
		return null;
	}
}
