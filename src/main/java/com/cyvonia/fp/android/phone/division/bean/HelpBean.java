package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;

/**
 * One action of a leave plan: its name and what it brings.
 */
public class HelpBean implements Serializable {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
