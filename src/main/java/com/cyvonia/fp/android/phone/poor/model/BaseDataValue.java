package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;

/**
 * A chosen option of a base data or division item: its code and name.
 */
public class BaseDataValue implements Serializable {
	public String code;
	public String name;

	public BaseDataValue(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
