/*
 * Plain bean for one row of the plan-versus-actual chart, filled by setters and read by getters,
 * with no logic of its own. The counts hold households or people depending on type, and
 * SortUtil.sortActual orders lists of these by actualCountFamily, largest first, whatever the
 * type.
 */
package com.cyvonia.fp.android.phone.home.bean;

/**
 * A child division's plan and actual count of households (type 4) or people (type 5) that reached the standard.
 */
public class PovertyReduce {
	private String povertyTitle;
	private int planCountFamily;
	private int actualCountFamily;
	private String code;
	private int year;
	/**
	 * Nothing here checks that type is 4 or 5.
	 */
	private int type;

	public String getPovertyTitle() {
		return povertyTitle;
	}

	public void setPovertyTitle(String povertyTitle) {
		this.povertyTitle = povertyTitle;
	}

	public int getPlanCountFamily() {
		return planCountFamily;
	}

	public void setPlanCountFamily(int planCountFamily) {
		this.planCountFamily = planCountFamily;
	}

	public int getActualCountFamily() {
		return actualCountFamily;
	}

	public void setActualCountFamily(int actualCountFamily) {
		this.actualCountFamily = actualCountFamily;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
