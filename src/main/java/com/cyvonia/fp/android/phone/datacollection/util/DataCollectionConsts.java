/*
 * Holds the string names used for survey data: survey identity, display fields, time window, type,
 * version, lists of deleted and changed surveys, when a survey key was saved, and whether it was
 * submitted. Every member is a public static final String with no behavior, so callers share one
 * spelling for each name.
 */
package com.cyvonia.fp.android.phone.datacollection.util;

/**
 * 贫困情况调查常量类
 */
public class DataCollectionConsts {
	public static final String DATACOLLECTION_DATACOLLECTION = "datacollection";// 调查信息
	public static final String DATACOLLECTION_ID = "id";// 调查id
	public static final String DATACOLLECTION_NAME = "name";// 调查name
	public static final String DATACOLLECTION_LOGO = "logo";// 调查logo
	public static final String DATACOLLECTION_URL = "url";// 调查url
	public static final String DATACOLLECTION_STARTTIME = "starttime";// 开始时间
	public static final String DATACOLLECTION_ENDTIME = "endtime";// 截止时间
	public static final String DATACOLLECTION_TYPE = "type";// 调查类型
	public static final String DATACOLLECTION_VERSION = "version";// 当前版本号
	public static final String DATACOLLECTION_DELETELIST = "deletelist";// 要删除的调查列表
	public static final String DATACOLLECTION_CHANGELIST = "changelist";// 变化列表
	public static final String DATACOLLECTION_TIME = "time"; // 调查key保存时间
	public static final String DATACOLLECTION_HASSUBMIT = "hassubmit"; // 是否已经提交
}
