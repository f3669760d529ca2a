package com.cyvonia.fp.android.phone.helplog.bean;

import java.io.Serializable;

/**
 * The household a log is about, as the log screens show it.
 */
public class SimplePoorBean implements Serializable {
	public String poorid;
	public String name;
	public String fileid;
	public int familynumber;
	/** 0 未脱贫, 1 已脱贫. */
	public int state;
	public String cause;
	public int helpcount;
	public long expecttime;
	public String address;
	public boolean modifyEnable;
	public boolean delEnable;
	public boolean needDel;
	public boolean reachStandard;
}
