package com.cyvonia.fp.android.phone.home.bean;

import java.io.Serializable;

/**
 * A source of the funds a help measure spends.
 */
public class FundFrom implements Serializable {
	private final String id;
	private final String name;

	public FundFrom(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
