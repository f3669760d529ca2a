/*
 * A serializable holder of a division's summary figures, tied to the division by its code. Every
 * field is a plain property, with no checks and no derived values.
 */
package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;

/**
 * The summary figures of a division: people, residents, poor people, households and villages, and the year it leaves poverty.
 */
public class BaseDivisionInfo implements Serializable {
	private String code;
	/**
	 * totalPCount and totalPovertyPeople are stored apart from povertyPeople and nothing here
	 * derives one from another, so whoever fills the object must keep them consistent.
	 */
	private int totalPCount;
	/**
	 * This count is a long while the other counts are ints, so it can go beyond the int range.
	 */
	private long residentCount;
	private int povertyPeople;
	private int povertyFamily;
	private int povertyCountry;
	private int totalPovertyPeople;
	/**
	 * A year as a plain int; it reads 0 until it is set.
	 */
	private int leaveYear;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getTotalPCount() {
		return totalPCount;
	}

	public void setTotalPCount(int totalPCount) {
		this.totalPCount = totalPCount;
	}

	public long getResidentCount() {
		return residentCount;
	}

	public void setResidentCount(long residentCount) {
		this.residentCount = residentCount;
	}

	public int getPovertyPeople() {
		return povertyPeople;
	}

	public void setPovertyPeople(int povertyPeople) {
		this.povertyPeople = povertyPeople;
	}

	public int getPovertyFamily() {
		return povertyFamily;
	}

	public void setPovertyFamily(int povertyFamily) {
		this.povertyFamily = povertyFamily;
	}

	public int getPovertyCountry() {
		return povertyCountry;
	}

	public void setPovertyCountry(int povertyCountry) {
		this.povertyCountry = povertyCountry;
	}

	public int getTotalPovertyPeople() {
		return totalPovertyPeople;
	}

	public void setTotalPovertyPeople(int totalPovertyPeople) {
		this.totalPovertyPeople = totalPovertyPeople;
	}

	public int getLeaveYear() {
		return leaveYear;
	}

	public void setLeaveYear(int leaveYear) {
		this.leaveYear = leaveYear;
	}
}
