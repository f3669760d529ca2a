/*
 * Holds shared constants for the rest of the program. These are string keys such as "familyid" or
 * "inputtype", small int codes grouped by prefix (alignment, date format, input type, selection
 * model, state), a few int sizes, and a handful of mutable static String fields. Nothing here is
 * computed. Every final constant is a compile-time literal, so Java inlines it into the classes
 * that reference it, and changing a value means rebuilding those classes too. Several keys share
 * the same text, as noted at their declarations.
 */
package com.cyvonia.fp.android.phone.poor.common;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument
 * constructor and instances hold no state of their own.
 */
public class PoorCon {
	public static final int ALIGNMENT_FOLLOW = 0;
	
	public static final int ALIGNMENT_LEFT = 1;
	
	public static final String ALIGNMENT = "alignment";

	public static final String BASEDATA = "basedata";

	public static final String BASEDATA_ID = "basedataid";

	public static final String CHANGES = "changes";

	public static final String CODE = "code";

	public static final String DATE_TYPE = "datetype";
	
	/**
	 * DATE_TYPE above is the key; these two ints are the values it pairs with by name, 0 and 1.
	 */
	public static final int DATE_TYPE_FORMAT_ALL = 0;

	public static final int  DATE_TYPE_FORMAT_WITHOUT_TIME = 1;
	
	public static final int DECIMAL_LEFT_NUMBER_MAX = 11;

	public static final String DECIMAL_MAX_VALUE = "decimalmaxvalue";
	
	public static final String DECIMAL_MIN_VALUE = "decimalminvalue";
	
	public static final String DECIMAL_MAX = "decimalmax";
	
	public static final String DECIMAL_PLACES = "decimalplaces";

	public static final String DEFINITIONS = "definitions";

	public static final String DEL_FAMILIES = "delfamilies";

	/**
	 * The name EDL_ENABLE and the text "delenable" differ in letter order; any key comparison uses
	 * the string, not the constant name.
	 */
	public static final String EDL_ENABLE = "delenable";

	/**
	 * EMPTY holds the non-empty text "无", so isEmpty or length checks will not match it; compare
	 * with equals against this constant.
	 */
	public static final String EMPTY = "无";

	/**
	 * EMPTY_EDIT and INDICATOR_ID_BASE both hold "0", so a value equal to one also equals the
	 * other.
	 */
	public static final String EMPTY_EDIT = "0";

	public static final String END_DATE = "enddate";

	public static final String FAMILIES = "families";

	public static final String FAMILY_ID = "familyid";

	public static final String FAMILY_IDS = "familyids";

	public static final String FAMILY_INFO = "familyinfo";
	
	public static final String FAMILY_LEADER_CODE = "familyleadercode"; 

	public static final String FAMILY_NUMBER = "familynumber";

	public static final String HELP_COUNT = "helpcount";
	
	/**
	 * 帮扶期
	 */
	public static final String HELP_PERIOD = "helpperiod";
	
	public static final String HINT = "hint";

	public static final String IDCARD = "idcard";
	
	public static final String INDICATOR_ID_BASE = "0";

	public static final String INDICATOR_ID_FAMILY_MEMBER = "1";

	public static final String INDICATOR_ID = "indicatorid";

	public static final String INDICATOR_UNIT = "indicatorunit";

	public static final String INDICATOR_VALUE = "indicatorvalue";
	
	public static final String SUB_INDICATOR = "subindicator";
	
	public static final String SUB_INDICATOR_VALUE = "subindicatorvalue";

	public static final String INPUT_TYPE = "inputtype";

	/**
	 * Input type codes cover 0 to 5 with no repeats but are declared out of order (STRING is 1,
	 * DATE is 2), so branch on the values, not their position here.
	 */
	public static final int INPUT_TYPE_BASEDATA = 0;

	public static final int INPUT_TYPE_DATE = 2;

	public static final int INPUT_TYPE_STRING = 1;

	public static final int INPUT_TYPE_INT = 3;

	public static final int  INPUT_TYPE_DECIMAL = 4;
	
	public static final int  INPUT_TYPE_DIVISION = 5;


	public static final String ITEMS = "items";

	public static final String ITEM_ID = "itemid";

	public static final String ITEM_NAME = "itemname";

	public static final String ITEM_RULE = "itemrule";

	public static final String ITEM_VALUE = "itemvalue";

	public static final String KEY = "key";
	
	public static final String MAX_LENGTH = "maxlength";

	public static final String MAX_VALUE = "maxvalue";

	public static final String MIN_LENGTH = "minlength";

	public static final String MIN_VALUE = "minvalue";

	public static final String MODEL = "model";
	
	/**
	 * Selection model codes: MULTIPLE is 1 and SINGLE is 0, paired by name with the MODEL key.
	 */
	public static final int MODEL_MULTIPLE = 1;

	public static final int  MODEL_SINGLE = 0;

	public static final String MODIFY_ENABLE = "modifyenable";

	public static final String NAME = "name";

	public static final String NEED_DEL = "needdel";

	public static final String NOT_NULL = "notnull";

	public static final String ONLY_READ = "onlyread";

	public static final String PAGE_TITILE = "pagetitle";

	public static final String PARENT_CODE = "parentcode";

	public static final String POORDETAIL_BASIC = "basic";

	public static final String POORDETAIL_BR = "br";

	public static final String POORDETAIL_FAMILY = "family";

	/**
	 * POORDETAIL_FAMILYINFO has the same text as FAMILY_INFO, and POORDETAIL_KEY and
	 * POORDETAIL_VALUE likewise match KEY and VALUE, so equals cannot tell these pairs apart.
	 */
	public static final String POORDETAIL_FAMILYINFO = "familyinfo";

	public static final String POORDETAIL_GENDER = "gender";

	public static final String POORDETAIL_KEY = "key";

	public static final String POORDETAIL_LIST = "list";

	public static final String POORDETAIL_RELATIONSHIP = "relationship";

	public static final String POORDETAIL_TITLE = "title";

	public static final String POORDETAIL_VALUE = "value";
		
	public static final String POOR_ADDRESS = "address";

	public static final String POOR_CAUSE = "cause";

	public static final String POOR_EXPECTTIME = "expecttime";
	
	
	/**
	 * POOR_FACEID holds "fileid", the same text as FILE_ID below.
	 */
	public static final String POOR_FACEID = "fileid";
	
	/**
	 * POOR_FAMILYNUMBER, POOR_HELPCOUNT, POOR_NAME and POOR_STATE repeat the text of
	 * FAMILY_NUMBER, HELP_COUNT, NAME and STATE.
	 */
	public static final String POOR_FAMILYNUMBER = "familynumber";

	public static final String POOR_HELPCOUNT = "helpcount";

	public static final String POOR_ID = "poorid";

	public static final String POOR_LIST = "poorlist";

	public static final String POOR_NAME = "name";

	
	public static final String POOR_SEARCH = "search";
	
	public static final String POOR_STATE = "state";

	public static final String REACHE_STANDARD = "reachstandard";

	public static final String RELATIONHSIP_ID = "relationshipid";

	public static final String RELATIONHSIP_OWNER_CODE = "relationshipownercode";

	public static final String RELATIONHSIP_OWNER_NAME = "relationshipownername";

	public static final String START_DATE = "startdate";

	public static final String STATE = "state";

	public static final String VALUE = "value";

	public static final String VALUES = "values";

	public static final String VERSION = "version";
	
	public static final String NAME_ID = "nameid";
	
	public static final String GENDER_ID = "genderid";
	
	public static final String IDCARD_ID = "idcardid";

	public static final int PADDING_DP = 12;

	public static final int ITEM_TEXTSIZE_DP = 16;

	public static final int LINE_TEXTSIZE_DP = 14;

	public static final int TITLE_LINE_TEXTSIZE_DP = 15;
	
	public static final int BASE_DATA_ID_RELATIONSHIP = 0;
	
	/**
	 * The literal text, spelling included, is the key itself; renaming the constant is harmless,
	 * but editing the string produces a different key.
	 */
	public static final String SP_DEFINITION = "sp_poor_detail_defination";
	
	public static final String SP_DEFINITION_VERSION = "sp_poor_detail_defination_version";
	
	public static final String FILE_ID = "fileid";

	
	/**
	 * Unlike the constants, these static fields are not final. They start null and hold whatever
	 * was last assigned, shared by all code in the same class loader, so readers must allow for
	 * null before any assignment.
	 */
	public static String familyLeaderId = null; //户主id
	
	public static String memberNameId = null;// 姓名id
	
	public static String memberGenderId = null;//性别id
	
	public static String memberIdcardId = null;// 身份证id
	
	public static String memberRelationshipId = null; //与户主关系
	
	public static String memberRelationshipLeaderCode = null; //代表户主
	
	/**
	 * The only mutable field with a non-null starting value, the text "户主", which stays until
	 * something overwrites it.
	 */
	public static String memberRelationshipLeaderName = "户主"; //与户主关系 默认户主
	
	public static final String IS_SHOW_SEPARATOR = "isshowseparator";
	
	public static final String REGULAR_EXPRESSION = "regularexpression";

	public static final String IS_TREE = "istree";

	public static final String ONLY_REACH_STANDARD = "onlyreachstandard";
	
	public static final String DEFAULT_VALUE = "defaultvalue";

	public static final String MAX_LINES = "maxlines";
	
	/**
	 * State codes run consecutively from 0 to 3, one per STATE_POOR constant.
	 */
	public static final int STATE_POOR_ON = 0;

	public static final int STATE_POOR_OFF = 1;

	public static final int STATE_POOR_PLAN = 2;
	
	public static final int STATE_POOR_AGAIN = 3;
	
	public static final String TAG = "poordetail";
	
	/**
	 * The separator is the full-width comma "，", not the ASCII ",", so splitting on "," will not
	 * break text joined with this constant.
	 */
	public static final String OPTIONS_SEPARATOR = "，";
	
	public static final String HELPER_INFO = "helperinfo";
	public static final String HELPERID = "helperid";
	public static final int BETWEEN_EDGE = 20;

	public static final int RIGHT_EDGE = 20;

}
