/*
 * An immutable household reference, Serializable so it can travel as an Intent extra, such as the
 * "poorBean" result of the household picker.
 */
package com.cyvonia.fp.android.phone.helpmeasure.bean;

import java.io.Serializable;

/**
 * A household a help measure can be for.
 */
public class PoorBean implements Serializable {
	private final String id;
	private final String name;
	private final String houseHolder;
	private final String familyId;

	/**
	 * familyId may be null, because the household picker passes none.
	 */
	public PoorBean(String id, String name, String houseHolder, String familyId) {
		this.id = id;
		this.name = name;
		this.houseHolder = houseHolder;
		this.familyId = familyId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHouseHolder() {
		return houseHolder;
	}

	public String getFamilyId() {
		return familyId;
	}
}
