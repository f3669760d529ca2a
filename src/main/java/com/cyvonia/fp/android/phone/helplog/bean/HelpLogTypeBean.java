/*
 * Holds a log type as its code, parent code and name.
 */
package com.cyvonia.fp.android.phone.helplog.bean;

import java.io.Serializable;

/**
 * A log type (base data 17).
 */
public class HelpLogTypeBean implements Serializable {
	public String code;
	public String parentcode;
	public String name;

	public HelpLogTypeBean(String code, String parentcode, String name) {
		this.code = code;
		this.parentcode = parentcode;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash go by code alone, so contains finds a cached type from any instance
		// with the same code. String.valueOf turns a null code into "null", so two types with null
		// codes count as equal.
		return o instanceof HelpLogTypeBean && String.valueOf(code).equals(((HelpLogTypeBean) o).code);
	}

	@Override
	public int hashCode() {
		return String.valueOf(code).hashCode();
	}
}
