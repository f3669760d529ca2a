/*
 * Location settings: two location-result type codes, two coordinate-system names, and a repeat
 * interval of 5 * 1000 = 5000 milliseconds.
 */
package com.cyvonia.fp.android.phone.base.common;

public class MapConsts {
	
    public static final int    BDLOCATION_GPS                = 61;      // 定位类型为gps
    public static final int    BDLOCATION_NETWORK            = 161;     // 定位类型为网络
    public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
    public static final String GCJ_COOR_TYPE = "gcj02";  // 系统类型为火星坐标系
    public static final String COOR_TYPE = "bd09ll";     // 系统类型为百度坐标系
    public static final int SCAN_SPAN = 5 * 1000;        // 周期性定位(5秒)
    
}
