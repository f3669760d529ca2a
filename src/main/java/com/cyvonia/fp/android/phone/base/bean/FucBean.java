package com.cyvonia.fp.android.phone.base.bean;

/**
 * One entry of the function menu: its tag (FucCon id), name and icon.
 */
public class FucBean {
	private int tag;
	private String name;
	private int iconID;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}
}
