/*
 * Shared string keys for single JSON fields in check requests and replies. CheckRecordListTask
 * reads LIST, POOR, TIME, ADDRESS and CHECK_PEOPLE_ID from each record it parses.
 */
package com.cyvonia.fp.android.phone.check.common;

/**
 * json需要上传的参数
 * 这里边只定义json单个参数时用到的键
 * 
 */
public class JSONCon {
	public static final String PEOPLE_LIST = "peoplelist";//人员列表
	public static final String LEAVE_PEOPLE = "leavepeople";//离群人员
	public static final String CHECK_PEOPLE_ID = "checkpeopleid";//巡检人员的ID
	public static final String DIVISION = "division";//区域
	public static final String CODE = "code";//行政区划代码
	/**
	 * Key of the record array in a check-list reply.
	 */
	public static final String LIST = "list";
	public static final String DATE = "date";
	public static final String POOR = "poor";//贫困户名字
	public static final String TIME = "time";//巡检时间
	public static final String ADDRESS = "address";//巡检地址
	public static final String EXPLANATION = "explanation";//被巡检人的概况
	public static final String CHECK_PEPPLE = "checkpeople";//巡检人员信息
	public static final String CHECK_DAY="checkday";//累计访问
	public static final String LAT = "lat";
	public static final String LNG ="lng";
}
