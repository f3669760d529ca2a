/*
 * Mutable holder that PovertyStatusTask.parse fills from one server JSON object, one setter per
 * key, and that both status tasks pass to their Handler. Most integer figures and the ratio arrive
 * as -1 when their key is missing, so code that shows or sums them must test for -1 first.
 * leaderCount falls back to 0 and yearCount to 1 instead, and parse never sets perHelpFamily, so
 * it keeps its default of 0.
 */
package com.cyvonia.fp.android.phone.home.bean;

/**
 * The poverty figures of a division for a year; -1 marks a figure that is absent.
 */
public class PovertyStatus {
	private String code;
	private int pCountry;
	private int pFamily;
	private int pPeople;
	/**
	 * A double, so the -1 default from parse reads as -1.0 and has to be compared as such.
	 */
	private double pRatio;
	private int planPReduce;
	private int actualPReduce;
	private int planPReducePeople;
	private int actualPReducePeople;
	private int dailyLeave;
	private int dailyCheck;
	/**
	 * Defaults to 0, not -1, when the key is missing, so a missing count cannot be told from a
	 * real zero.
	 */
	private int leaderCount;
	private float perHelpFamily;
	/**
	 * An empty string, not null, when the server omits pdescription, because parse uses optString.
	 */
	private String pDescription;
	private int startRed;
	private int endRed;
	/**
	 * Defaults to 1 when yearcount is missing.
	 */
	private int yearCount;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getpCountry() {
		return pCountry;
	}

	public void setpCountry(int pCountry) {
		this.pCountry = pCountry;
	}

	public int getpFamily() {
		return pFamily;
	}

	public void setpFamily(int pFamily) {
		this.pFamily = pFamily;
	}

	public int getpPeople() {
		return pPeople;
	}

	public void setpPeople(int pPeople) {
		this.pPeople = pPeople;
	}

	public double getpRatio() {
		return pRatio;
	}

	public void setpRatio(double pRatio) {
		this.pRatio = pRatio;
	}

	public int getPlanPReduce() {
		return planPReduce;
	}

	public void setPlanPReduce(int planPReduce) {
		this.planPReduce = planPReduce;
	}

	public int getActualPReduce() {
		return actualPReduce;
	}

	public void setActualPReduce(int actualPReduce) {
		this.actualPReduce = actualPReduce;
	}

	public int getPlanPReducePeople() {
		return planPReducePeople;
	}

	public void setPlanPReducePeople(int planPReducePeople) {
		this.planPReducePeople = planPReducePeople;
	}

	public int getActualPReducePeople() {
		return actualPReducePeople;
	}

	public void setActualPReducePeople(int actualPReducePeople) {
		this.actualPReducePeople = actualPReducePeople;
	}

	public int getDailyLeave() {
		return dailyLeave;
	}

	public void setDailyLeave(int dailyLeave) {
		this.dailyLeave = dailyLeave;
	}

	public int getDailyCheck() {
		return dailyCheck;
	}

	public void setDailyCheck(int dailyCheck) {
		this.dailyCheck = dailyCheck;
	}

	public int getLeaderCount() {
		return leaderCount;
	}

	public void setLeaderCount(int leaderCount) {
		this.leaderCount = leaderCount;
	}

	public float getPerHelpFamily() {
		return perHelpFamily;
	}

	public void setPerHelpFamily(float perHelpFamily) {
		this.perHelpFamily = perHelpFamily;
	}

	public String getpDescription() {
		return pDescription;
	}

	public void setpDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public int getStartRed() {
		return startRed;
	}

	public void setStartRed(int startRed) {
		this.startRed = startRed;
	}

	public int getEndRed() {
		return endRed;
	}

	public void setEndRed(int endRed) {
		this.endRed = endRed;
	}

	public int getYearCount() {
		return yearCount;
	}

	public void setYearCount(int yearCount) {
		this.yearCount = yearCount;
	}
}
