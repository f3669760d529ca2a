package com.cyvonia.fp.android.phone.helplog.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A help measure type of the type tree; a leaf may have a unit that measures are counted in.
 */
public class HelpTypeBean implements Serializable {
	public String name;
	public String code;
	public String parentcode;
	public HelpTypeBean parent;
	public ArrayList<HelpTypeBean> childTypes = new ArrayList<HelpTypeBean>();
	public String cost;
	public String unit;
	public String remark;
	public boolean isshow = true;

	public HelpTypeBean(String name, String code) {
		this(name, code, null);
	}

	public HelpTypeBean(String name, String code, String parentcode) {
		this.name = name;
		this.code = code;
		this.parentcode = parentcode;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HelpTypeBean && String.valueOf(code).equals(((HelpTypeBean) o).code);
	}

	@Override
	public int hashCode() {
		return String.valueOf(code).hashCode();
	}
}
