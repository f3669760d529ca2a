package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;

/**
 * A helper of a village and the unit it comes from.
 */
public class HelpPeople implements Serializable {
	private String name;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
