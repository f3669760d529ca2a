/*
 * String keys for JSON fields sent to and read from the server, each key spelled in one place,
 * along with a few int values that travel inside those fields. Many keys are declared more than
 * once under different names with identical text. For example, STAFF_ID, STAFFID and JK_STAFFID
 * all hold "staffid". Those names are interchangeable when reading or writing, but editing one
 * constant leaves its twins unchanged. The int constants cover like actions, reply kinds, access
 * levels, recipient group scopes, a base data type and a page size of 20.
 */
package com.cyvonia.fp.android.phone.base.common;

public class JsonCon {

    public final static String STAFF_ID = "staffid";
    public final static String USER_NAME = "username";
    /**
     * The KEY_Host_ keys name the parts of a host description: address, domain name, value,
     * result, port, message gateway and path.
     */
    public final static String KEY_Host_ipadress = "ipadress";
    public final static String KEY_Host_domainname = "domainname";
    public final static String KEY_Host_value = "value";
    public final static String KEY_Host_result = "result";
    public final static String KEY_Host_port = "port";
    public final static String KEY_messagegateway = "messagegateway";
    public final static String KEY_Host_path = "path";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String PUBLISHTIME = "publishtime";
    public static final String CODE = "code";
    public static final String TOKEN = "token";
    public static final String HEAD = "head";
    /**
     * The text is "funtion", which is not the same as "function" held by HOMEFUNCTION and
     * JK_FUNCTION. JSON member names match exactly, so these two read different fields.
     */
    public static final String FUNCTION = "funtion";
    public static final String LAYOUT = "layout";
    public static final String POST_LIST = "postlist";
    public static final String POSTCODE = "postcode";
    public static final String FUNCNAME = "funcname";
    public static final String LIST = "list";
    public static final String TOTALROUTINE = "totalroutine";
    public static final String ROUTINE = "routine";
    public static final String SPECIAL = "special";
    public static final String ORDINARY = "ordinary";
    public static final String REGULAR = "regular";
    public static final String INVOICE = "invoice";
    public static final String SLOGAN = "slogan";
    public static final String TIME = "time";
    public static final String LOCATION = "location";
    public static final String ADDRESS = "address";
    public static final String DATA = "data";
    public static final String AMOUNT = "amount";// 扣款金额
    public static final String DESCRIPTION = "description";// 扣款说明
    public static final String FILEIDS = "fileids";//文件
    public static final String TYPEARRAY = "typeArray";// 上传不同附件的各自Array
    public static final String TODOLIST = "todolist";
    public static final String COUNT = "count";// 返回信息条数
    public static final String STARTTIME="starttime";
    public static final String ENDTIME="endtime";
    /**
     * Same text as STARTTIME, "starttime", so both constants address one field. ATT_FINISH_TIME is
     * paired with it and uses "finishtime" instead of ENDTIME's "endtime".
     */
    public static final String ATT_START_TIME="starttime";
    public static final String ATT_FINISH_TIME="finishtime";
    public static final String CREATETIME="createtime";
    public static final String HOUSEHOLDER="householder";
    public static final String TURN_NAME="turnname";
    public static final String ROLENAME="rolename";
    /**
     * Second copy of STAFF_ID's "staffid". JK_STAFFID further down is a third.
     */
    public static final String STAFFID="staffid";
    public static final String USERID="userid";
    /**
     * Same text as JK_TYPE and NOTIFICATION_TYPE in PushCon, "type".
     */
    public static final String TYPE="type";
    public static final String ISMINE="ismine";
    public static final String ISSHOW="isshow";
    public static final String ACCEPTANCE="acceptance";
    public static final String SOLUTION1="solution1";
    public static final String SOLUTION2="solution2";
    public static final String SOLUTION3="solution3";
    public static final String CAUSE="cause";
    public static final String EXECONTENT="execontent";
    public static final String EXEFILES="exefiles";
    public static final String FEEDBACK="feedback";
    public static final String COMMANDER="commander";
    public static final String COMMAND="command";
    public static final String REMARK="remark";
    public static final String ASSIST_ID="assistid";
    public static final String ASSIST_TYPE="assisttype";
    public static final String ASSIST_NAME ="assistname";
    /**
     * Same text as HAS_MORE further down.
     */
    public static final String HASMORE = "hasmore";
    public static final String MORNINGEXERCISE ="morningexercise";

    public static final String VIPCUSTOMER = "vipcustomer";
    public static final String SHOPID = "shopid";
    public static final String DIVISIONLIST = "divisionlist";
    public static final String UNITLIST = "unitlist";
    public static final String RECEPTIONTARGET = "receptiontarget";
    public static final String RECEPTIONCOUNT = "receptioncount";
    public static final String TODAYPENALTY = "todaypenalty";
    public static final String VISITTARGET = "visittarget";
    public static final String VISITCOUNT = "visitcount";
    public static final String TELEPHONETARGET = "telephonetarget";
    public static final String TELEPHONECOUNT = "telephonecount";
    public static final String TODAYTARGET = "todaytarget";
    public static final String TODAYSALETARGET = "todaysaletarget";
    public static final String WEEKSALETARGET = "weeksaletarget";
    public static final String DAYSALETARGET = "daysaletarget";
    public static final String WEEKSALEROOM = "weeksaleroom";
    public static final String DAYSALEROOM = "daysaleroom";
    public static final String WEEKBILLCOUNT = "weekbillcount";
    public static final String DAYBILLCOUNT = "daybillcount";
    public static final String WILLCOUNT = "willcount";
    public static final String WILLTARGET = "willtarget";
    public static final String POSTINFO = "postinfo";
    public static final String MEMO ="memo";
    public static final String EXPRESSNO ="expressno";
    public static final String EXPECTTIME ="expecttime";
    public static final String ITEMS ="items";
    public static final String HOMEFUNCTION ="function";
    /**
     * The constant name says editable, but the key sent is "caneditor". CANEDIT further down is a
     * different key, "canedit", so the two are not interchangeable.
     */
    public static final String ISEDITABLE ="caneditor";
    public static final String TYPELIST ="typelist";

    public static final String MESSAGE_F_ID = "messagefid";
    public static final String CHECKITEM = "checkitem";
    public static final String EXCEPTION = "exception";
    public static final String ISCHILDREN = "ischildren";
    public static final String POOR = "poor";
    public static final String POORLIST = "poorlist";
    public static final String POORID = "poorid";
    public static final String ISTREE = "istree";
    /**
     * "content" is held by CONTENT, JK_CONTENT and JK_FEEDCONTENT, so all three read the same
     * member of a given object.
     */
    public static final String JK_CONTENT = "content";
    public static final String JK_RETCODE = "retcode";
    public static final String DATE = "date";
    public static final String HELPCOUNT = "helpcount";
    public static final String PROBLEM = "problem";
    public static final String UNIT = "unit";
    public static final String COST = "cost";
    public static final String PROBLEMID = "problemid";
    public static final String EXTRA_CHATMSG = "extra_chatmsg";
    public static final String EXTRA_RECORDID = "extra_recordid";
    public final static String JK_LOGIN_PROFILE = "profile";

    public static final String IS_NEWS = "isnews";
    public static final String PIC_INFOS= "picinfos";

    public static final String HELPER_ID = "helperid";
    public static final String BASEDATA = "basedata";
    public static final String BASEDATAID = "basedataid";
    /**
     * The key text is the short "lng" and "lat", duplicated by LNG and LAT further down.
     */
    public static final String LONGITUDE = "lng";
    public static final String LATITUDE = "lat";
    /**
     * Same "version" text as JK_APPVERSION. JK_APPVERCODE is the separate "versioncode" key.
     */
    public static final String VERSION = "version";

    public static final String COMMENT_ID = "commentid";
    public static final String COMMENT_USER_ID = "commentuserid";
    public static final String LIKED_USER_ID = "likeduserid";
    public static final String COMMENT_USER_NAME = "commentusername";
    public static final String LIKE_USER_NAME = "likeusername";
    public static final String REPLY_USER_NAME = "replyusername";
    public static final String REPLY_COMMENT_ID = "replycommentid";
    public static final String COMMENT_TIME = "commenttime";
    /**
     * FILE_ID and FILEID are the same "fileid" key. FILEIDS at the top is the plural "fileids" and
     * FID is "fid", and each of those is its own field.
     */
    public static final String FILE_ID = "fileid";
    public static final String FILEID = "fileid";
    public static final String FID = "fid";
    public static final String COMMENTS = "comments";
    public static final String LIKES = "likes";
    public static final String ACTION = "action";
    /**
     * These are int values carried in the ACTION field, not keys. The two like codes are 1 and -1,
     * differing only in sign.
     */
    public static final int ACTION_ZAN = 1;
    public static final int ACTION_CANCEL_ZAN = -1;
    /**
     * Reply kinds 1 and 2. The value 1 is also ACTION_ZAN's, so an int from one field must not be
     * checked against the other set.
     */
    public static final int REPLY_ZAN = 1;
    public static final int REPLY_COMMENT = 2;
    public static final String THUMB = "thumb";
    public static final String THUMBPATH = "thumbpath";
    public static final String VIDEOID = "videoid";
    public static final String VIDEOPATH = "videopath";
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    public static final String IS_PUBLISH = "ispublish";

    public static final String FILES = "files";
    public static final String NEEDCONTENT = "needcontent";
    public static final String NEEDPICTURE = "needpicture";
    public static final String NEEDVIDEO = "needvideo";
    /**
     * Duplicate of OFFSET, "offset".
     */
    public static final String OFF_SET = "offset";
    public static final String HAS_MORE ="hasmore";

    public static final String JK_MESSAGE = "message";
    public static final String JK_TYPE = "type";
    public static final String JK_TENANTID = "tenantid";
    public static final String JK_DEVICEINFO = "deviceinfo";
    public static final String JK_RECORDID = "recordid";
    public static final String JK_APPINFOS = "appinfos";
    public static final String JK_PACKAGE = "package";
    public static final String JK_APPVERCODE = "versioncode";
    public static final String JK_APPVERSION = "version";
    public static final String JK_APPNAME= "name";
    public static final String ISQUALIFIED = "isqualified";

    public static final String JK_CURRENTDATE= "currentdate";
    public static final String JK_PICNAME= "picname";
    public static final String JK_UPLOADCRASH= "uploadcrash";
    public static final String JK_CRASHNAME= "crashname";
    /**
     * Third "staffid" constant, next to STAFF_ID and STAFFID.
     */
    public static final String JK_STAFFID= "staffid";
    public static final String JK_FACEIDENTIFY= "faceidentify";
    public static final String JK_FEEDCONTENT = "content";
    /**
     * The name suggests a path, but the key text is "feedbackid". The text is what decides which
     * field is read.
     */
    public static final String JK_SERVERPATH = "feedbackid";
    public static final String JK_USERAPP = "userapp";
    public static final String JK_UPLOADTIME = "uploadtime";

    public static final String CAN_UPLOAD_LOG= "canuploadlog";
    public static final String ACLS= "acls";
    public static final String ACL_TYPE= "acltype";
    public static final String IS_DELETED= "isdeleted";

    /**
     * Access levels 0, 1 and 2, meant to be used with the ACL_TYPE key "acltype" above.
     */
    public static final int ACL_PUBLIC = 0;
    public static final int ACL_PROTECT = 1;
    public static final int ACL_EXCEPT = 2;

    public static final String FACEID = "faceid";
    public final static String MAC = "mac";
    public static final String BASEDATA_TYPE = "basedatatype";

    /**
     * An int value kept among the string keys. It is a number to send or compare, not a field
     * name.
     */
    public static final int BASEDATA_TYPE_HELP_LOG_TYPE = 17;

    /**
     * TAG holds "result", the same text as KEY_Host_result, so it reads the same field whatever it
     * is used for.
     */
    public static final String TAG = "result";
    public static final String TAG2 = "mytag";
    public static final String JK_DH = "dh";
    public static final String JK_DW = "dw";
    public static final String JK_FUNCTION = "function";
    public static final String JK_EXPLANATION = "explanation";
    /**
     * Same "explanation" text as JK_EXPLANATION.
     */
    public static final String EXPLANATION = "explanation";
    public static final String JK_IMMOBILIZE = "immobilize";

    public static final String ALIAS="alias";

    public static final String IDS= "ids";

    public static final String CHECK_LIST= "checklist";
    /**
     * CHECK_ID sends "checkrecordid", not "checkid". MAP_CHECKID and PushCon's
     * NOTIFICATION_CHECK_ID hold "checkid".
     */
    public static final String CHECK_ID= "checkrecordid";
    public static final String CHECK_TIME= "checktime";
    public static final String CHECK_TYPE= "checktype";

    public static final String URL="url";
    public static final String TYPEVALID="typevalid";

    public static final String FAMILYNUMBER="familynumber";
    public static final String FAMILYLEADERCODE="familyleadercode";
    public static final String PARENTCODE="parentcode";
    public static final String PARENTTYPE="parenttype";
    /**
     * The name ends in ID, but the key text is just "parent".
     */
    public static final String PARENTID="parent";
    public static final String FAMILYID="familyid";
    public static final String LOGVALID ="logvalid";

    public static final String WORKLOG_STAFF_COUNT ="staffcount";
    /**
     * The date constant holds "limitday". The staff count above holds "staffcount", without the
     * worklog prefix.
     */
    public static final String WORKLOG_LIMIT_DATE ="limitday";
    public static final String WORKLOG_SETTING ="setting";
    public static final String WORKLOG_NEXT_TIME ="lognexttime";
    /**
     * These keys use underscores, such as "remind_writelog" and "next_alert_time", and must be
     * matched exactly as written.
     */
    public static final String WORKLOG_REMIND ="remind_writelog";
    public static final String WORKLOG_REMIND_TIME ="remind_writelog_time";
    public static final String INTENT_ALERT_TIME ="next_alert_time";
    public static final String INTENT_REMIND_TYPE ="remind_type";
    public static final String INTENT_DELTA_TIME ="delta";
    public static final String LOG_ID ="logid";
    public static final String LOG_CONTENT ="logcontent";


    public static final String MAP_CHECK_LOC ="checkloc";
    public static final String MAP_CHECKID ="checkid";
    /**
     * Same "picinfos" text as PIC_INFOS.
     */
    public static final String MAP_PICINFOS ="picinfos";
    public static final String MAP_SUBLEFT ="subleft";
    public static final String MAP_SUBRIGHT ="subright";

    public static final String TAXPAYERNO ="taxpayerno";
    public static final String BANKNAME ="bankname";
    public static final String BANKACCOUNT ="bankaccount";
    public static final String EMAILADDRESS ="emailaddress";
    public static final String COMPANYNAME ="companyname";
    /**
     * A charset name rather than a JSON key. "utf-8" is accepted by Charset.forName and by String
     * methods that take a charset name.
     */
    public static final String UTF8 = "utf-8";

    public static final String INVOICECOUNT = "invoicecount";
    public static final String INVOICEAMOUNT = "invoiceamount";

    public static final String MESSAGE_NUMBER = "messagenumber";

    public static final String FILTER = "filter";

    public static final String INVOICETYPE = "invoicetype";

    public static final String  POINTING= "pointing";

    public static final String  LAT= "lat";
    public static final String  LNG= "lng";

    public static final String  SEARCH= "search";

    public static final String  TELEPHONE = "telephone";
    /**
     * "name" is also held by JK_APPNAME and by PushCon's NOTIFICATION_TENANTNAME.
     */
    public static final String  NAME = "name";
    public static final String STATE = "state";
    public static final String ORDERTYPE = "ordertype";

    public static final String CANEDIT = "canedit";
    public static final String CONTACT = "contact";
    public static final String MAILINGADDRESS = "mailingaddress";
    public static final String FUNDFROM = "fundfrom";
    public static final String EMAIL="email";
    public static final String SALUTATION="salutation";
    public static final String MAIL="mail";
    public static final String LEAVEID="leaveid";
    public static final String RECEIVER="receiver";
    public static final String SENDTYPE="sendtype";

    /**
     * An int count of 20 rather than a key.
     */
    public static final int LIMIT_SIZE =20;

    public static final String GROUPS="groups";
    public static final String GROUP="group";

    /**
     * Recipient group scopes 0 through 4. Each value stands alone, and none combine as flags.
     */
    public static final int GROUP_STAFF = 0; // 机构下所有人员
    public static final int GROUP_DEPARTMENT = 1; // 指定部门人员
    public static final int GROUP_DESIGNATE_DEPARTMENT = 2; // 指定部门及递归的人员
    public static final int GROUP_DESIGNATE_DEPARTMENT_AND_SUB = 3; // 指定部门及及下级部门人员
    public static final int GROUP_COMMUNICATE_GROUP = 4; // 指定常用组下的人员
}
