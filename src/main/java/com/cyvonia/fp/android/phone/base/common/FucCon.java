/*
 * Two independent sets of int codes, function ids and item ids, each given a label in its trailing
 * comment. The item set starts again at 0 and reuses values from the function set, so a code means
 * something only together with the set it came from.
 */
package com.cyvonia.fp.android.phone.base.common;

public class FucCon {

    //功能id
    public static final int FUNCTION_POOR = 1; //精准贫困
    public static final int FUNCTION_CHECK_RECORD = 2; //考核积分
    public static final int FUNCTION_QIINFO = 3;   //县乡村信息
    public static final int FUNCTION_COUNTRYINFO = 5; //乡镇信息
    public static final int FUNCTION_TOWNINFO = 4; //村信息
    public static final int FUNCTION_CHECK = 7;   //绩效考核
    public static final int FUNCTION_NEWS = 8;   //人事头条
    public static final int FUNCTION_NOTIFY = 9;   //知照通告
    public static final int FUNCTION_LEAVE = 10;
    public static final int FUNCTION_LEAVEAUDIT = 11;
    public static final int FUNCTION_AFFIRM_POOR = 12; //认定贫困
    public static final int FUNCTION_DATACOLLECTION = 13; //数据采集情况
    public static final int FUNCTION_DATACOLLECTIONDETAIL = 14; //数据采集明细
    public static final int FUNCTION_HELPMEASURE = 15; //帮扶措施
    public static final int FUNCTION_HELPCOST = 16; //帮扶费用
    //事项id
    public static final int FUNCTION_TIP_NOTIFY = 0; //知照通告
    public static final int FUNCTION_TIP_NEWS = 1; //人事头条
    public static final int FUNCTION_TIP_QITOWNINFO = 2; //县乡村信息
    public static final int FUNCTION_TIP_COUNTRYINFO = 3; //乡镇信息
    public static final int FUNCTION_TIP_POOR = 4; //精准贫困
    public static final int FUNCTION_TIP_AFFIRM_POOR = 5; // 认定贫困
    public static final int FUNCTION_TIP_DATACOLLECTION = 6; //数据采集
    /**
     * Holds 6, the same value as FUNCTION_TIP_DATACOLLECTION. Java rejects duplicate case labels,
     * so a switch can name only one of the two.
     */
    public static final int FUNCTION_HELPLOG = 6; //帮扶日志

}
