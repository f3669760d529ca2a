package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;

/**
 * An option of a base data: its code, its parent's code in a tree, and its name.
 */
public class BaseDataOption implements Serializable {
	public String code;
	public String parentcode;
	public String name;

	public BaseDataOption(String code, String parentcode, String name) {
		this.code = code;
		this.parentcode = parentcode;
		this.name = name;
	}
}
