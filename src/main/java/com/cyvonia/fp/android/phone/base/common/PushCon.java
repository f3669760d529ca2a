/*
 * Codes and payload keys for push notifications. The int NOTIFICATION_ and BUSINESS_ constants
 * name notification types, and the String constants name the fields read from a push payload or
 * passed along with it. Several int codes share a value: 2, 10, 11 and 12 each appear under two
 * names. Those names are aliases, and since Java forbids duplicate case labels, a switch on the
 * type can list only one of each pair. The codes are not contiguous. They run from 0 to 37 with
 * gaps, and then from 100 to 107.
 */
package com.cyvonia.fp.android.phone.base.common;

public class PushCon {

    public final static String ID = "id";
    /**
     * Keys, not codes: the names under which an announcement or chat object is stored.
     */
    public static final String PUSH_ANNOUNCE_BEAN = "push_announce_bean";
    public static final String PUSH_CHAT_BEAN = "push_chat_bean";

    public static final int NOTIFICATION_NO = 0; // 无
    public static final int NOTIFICATION_NO_CHECK = 1; // 签到
    public static final int NOTIFICATION_AUDIT = 2; // 审核
    public static final int NOTIFICATION_AUDITED_LEAVE = 3; // 已审核请假
    public static final int NOTIFICATION_UNUSUAL_ATTE = 4; // 异常考勤
    public static final int NOTIFICATION_CHECK = 5; // 签到
    public static final int NOTIFICATION_LOC = 6; // 打卡
    public static final int NOTIFICATION_AUDITED_PHONENUM = 7; // 已审核手机号
    public static final int NOTIFICATION_MSGNOTIFY = 8; // 消息通知
    public static final int NOTIFICATION_WORKLOG = 9;  // 日志提及
    public static final int NOTIFICATION_CHAT = 10;  // 聊天

    /**
     * Same value as NOTIFICATION_CHAT. The two names below likewise share 11, so a type value of
     * 10 or 11 cannot show which name it came from.
     */
    public static final int NOTIFICATION_SINGLECHAT = 10;  // 单条聊天
    public static final int NOTIFICATION_GROUPCHAT = 11;  // 群聊天
    public static final int NOTIFICATION_RECENT = 11;  // 最近发言

    public static final int NOTIFICATION_ANNOUNCEMENT = 12; // 公告
    /**
     * Shares 12 with NOTIFICATION_ANNOUNCEMENT. The list variant is the next value, 13.
     */
    public static final int NOTIFICATION_ANNOUNCE_DETAIL = 12; // 公告明细
    public static final int NOTIFICATION_ANNOUNCE_LIST = 13; // 公告列表
    public static final int NOTIFICATION_MEETING = 14; // 会议
    /**
     * Holds 2, the same as NOTIFICATION_AUDIT, so a type of 2 matches both names.
     */
    public static final int NOTIFICATION_AUDITE_LEAVE = 2; // 请假
    public static final int NOTIFICATION_LEAVE_CC2ME = 16; // 抄送请假单给我
    public static final int NOTIFICATION_WAIT_OVERTIME = 20; // 待申请加班
    public static final int NOTIFICATION_AUDIT_OVERTIME =21; // 待办加班审核
    public static final int NOTIFICATION_CC_OVERTIME = 22; // 抄送加班单给我
    public static final int NOTIFICATION_MISSION = 23;    // 外勤任务
    public static final int NOTIFICATION_APPLY = 25; // 申请

    public static final int NOTIFICATION_OPEN_FILE_WITH_DAKA = 26; //消息推送打开文件时sdk还没有初始化，先打卡，打卡成功后再打开文件

    public static final int NOTIFICATION_FACE = 28;    // 人脸识别
    public static final int NOTIFICATION_COLLECT_FACE = 27;    // 采集人脸
    /**
     * String keys into the payload, not type codes. The role key's text is "isfacecollect", and
     * FACE_ID uses the same "faceid" text as JsonCon.FACEID.
     */
    public static final String NOTIFICATION_FACE_ROLE = "isfacecollect";    // 人脸识别角色

    public static final String NOTIFICATION_FACE_STATUS = "facestate";    // 采集人脸或人脸识别状态
    public static final String NOTIFICATION_FACE_ID = "faceid";    // 采集人脸或人脸识别id

    /**
     * There are two make-up-clock pairs. 29 and 30 go with PATCHECK_ID "patchcheckid", and 106 and
     * 107 further down go with PATCH_CLOCK_ID "newpatchcheckid".
     */
    public static final int NOTIFICATION_PATCHECK_AUDIT   =  29;  // 补卡待办
    public static final int NOTIFICATION_PATCHECK=30;             // 已补卡

    /**
     * Project and system codes take the consecutive values 101 to 107, apart from the 0-to-37
     * block.
     */
    public static final int NOTIFICATION_PROJECT = 101;//项目
    public static final int NOTIFICATION_PROJECT_DEPT = 102;//项目待办
    public static final int NOTIFICATION_SYSTEM_MSG = 103;//系统消息
    public static final int NOTIFICATION_PROJ_FILL_CHECK=104;//项目填报
    public static final int NOTIFICATION_PROJ_FILL_CHECK_AUDIT=105;//项目填报待办
    public static final int NOTIFICATION_PATCH_CLOCK = 106; //补卡
    public static final int NOTIFICATION_PATCH_CLOCK_AUDIT = 107;//补卡待办

    public static final int NOTIFICATION_WIFIPICK = 37;//wifi签到

    public static final String NOTIFICATION_PROJECT_ID = "projectid";
    /**
     * NOTIFICATION_TENANT "tenant" and NOTIFICATION_TENANT_ID "tenant_id" are separate keys.
     * NOTIFICATION_TENANTNAME further down is plain "name".
     */
    public static final String NOTIFICATION_TENANT = "tenant";
    public static final String NOTIFICATION_STAFF_ID = "staffid";
    public static final String NOTIFICATION_TENANT_ID= "tenant_id";
    public static final String NOTIFICATION_TYPE = "type";

    public static final String NOTIFICATION_TO = "to";
    public static final String NOTIFICATION_FROM = "from";
    public static final String NOTIFICATION_MEETING_ID = "meetingid";

    public static final String NOTIFICATION_CHECK_ID = "checkid";
    public static final String NOTIFICATION_LOCATION_ID = "locationid";
    public static final String NOTIFICATION_MSGNOTICE_TYPE = "msgnoticetype";

    public static final int NOTIFICATION_ECTERNALTODO = 34;//外部待办事项
    public static final int NOTIFICATION_VISIT_RELATED = 100;//关联拜访

    public static final String NOTIFICATION_TODO_ID = "todoid";

    public static final String NOTIFICATION_VISIT_STATE = "visitstate";//帮扶拜访_查看

    public static final String NOTIFICATION_CUSTOMER_ID="customerid";
    public static final String BUSINESS_FORM_ID = "busitravelid";
    public static final String BUSINESS_ROLE="role";

    /**
     * These BUSINESS_ codes take 17 to 19, which lie in the same number range as the NOTIFICATION_
     * codes between 16 and 20.
     */
    public static final int BUSINESS_AUDIT = 17; // 待办出差
    public static final int BUSINESS_MINE = 18; // 出差申请
    public static final int BUSINESS_CC= 19; // 抄送出差单给我

    public static final String NOTIFICATION_OVERTIME_ID="extworkid";

    public static final String NOTIFICATION_ATTENDANCE_ID = "attendanceid";

    public static final String NOTIFICATION_LEAVE_ID = "leaveid";
    public static final String NOTIFICATION_MSGNOTIFY_ID = "msgnoticeid";

    public static final String NOTIFICATION_APPLY_ID = "applyid";
    public static final String NOTIFICATION_APPLY_TYPE = "applytype";
    public static final String NOTIFICATION_APPLY_STATE = "applystate";

    public static final String NOTIFICATION_LOGDATE = "logdate";

    public static final String NOTIFICATION_STAFFNAME =  "staffname";
    public static final String NOTIFICATION_SYSTEM_ID = "sysmsgid";
    public static final String NOTIFICATION_TENANTNAME = "name";
    public static final String NOTIFICATION_PATCHECK_ID = "patchcheckid";
    public static final String NOTIFICATION_PATCH_CLOCK_ID = "newpatchcheckid";
    public static final String NOTIFICATION_FILL_CHECK_ID = "fillcheckid";
    public static final String NOTIFICATION_WORKTASK_ID = "worktaskid";

    /**
     * These two keys are camel case, "pushId" and "pushType", while the other keys are lowercase.
     * JSON member names are case sensitive, so the casing must be kept as written.
     */
    public static final String PUSH_ID = "pushId";
    public static final String PUSH_TYPE = "pushType";

    /**
     * The key text is "notification".
     */
    public static final String INTNET_NOTIFICATION = "notification";

}
