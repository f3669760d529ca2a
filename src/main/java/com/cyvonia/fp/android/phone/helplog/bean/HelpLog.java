package com.cyvonia.fp.android.phone.helplog.bean;

import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A help log: who wrote it when, for which household and measure type, what was done, where, and
 * its pictures.
 */
public class HelpLog implements Serializable {
	public String id;
	public String userid;
	public String username;
	/** The author's avatar file. */
	public String fileid;
	public String poorid;
	public SimplePoorBean poor;
	public HelpLogTypeBean logType;
	public boolean isPublic;
	public String assistName;
	public String assistType;
	public String content;
	public ArrayList<FileBean> pics;
	public double lat;
	public double lng;
	public String address;
	public long date;
	public boolean acceptance;
	public ArrayList<HelpTypeBean> type;
}
