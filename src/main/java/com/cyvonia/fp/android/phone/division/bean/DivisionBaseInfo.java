/*
 * A serializable holder of a division's base information: two office holders' names, a planned
 * year, household, people, resident and worker counts, poverty counts, income figures and a
 * poverty ratio. All fields are plain properties, and no method computes or checks a value.
 */
package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;

/**
 * The base information of a division: its secretary and director, the year it plans to leave poverty, households, people, residents, workers, incomes and the poverty ratio.
 */
public class DivisionBaseInfo implements Serializable {
	private String secretary;
	private String director;
	/**
	 * Reads 0 until set, the default of an int field.
	 */
	private int takeoffYear;
	/**
	 * The four population counts are longs while the poverty counts below are ints, so moving a
	 * value from these into those needs a cast.
	 */
	private long familyCount;
	private long peopleCount;
	private long residents;
	private long workCount;
	private int povertyFamily;
	private int povertyPeople;
	/**
	 * Both incomes are doubles, and nothing here ties averIncome to totalIncome and a count, so
	 * each must be set on its own.
	 */
	private double averIncome;
	private double totalIncome;
	/**
	 * A float with no fixed scale in this class; whether it holds a fraction or a percentage
	 * depends on whoever sets it.
	 */
	private float povertyRatio;

	public String getSecretary() {
		return secretary;
	}

	public void setSecretary(String secretary) {
		this.secretary = secretary;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public int getTakeoffYear() {
		return takeoffYear;
	}

	public void setTakeoffYear(int takeoffYear) {
		this.takeoffYear = takeoffYear;
	}

	public long getFamilyCount() {
		return familyCount;
	}

	public void setFamilyCount(long familyCount) {
		this.familyCount = familyCount;
	}

	public long getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(long peopleCount) {
		this.peopleCount = peopleCount;
	}

	public long getResidents() {
		return residents;
	}

	public void setResidents(long residents) {
		this.residents = residents;
	}

	public long getWorkCount() {
		return workCount;
	}

	public void setWorkCount(long workCount) {
		this.workCount = workCount;
	}

	public int getPovertyFamily() {
		return povertyFamily;
	}

	public void setPovertyFamily(int povertyFamily) {
		this.povertyFamily = povertyFamily;
	}

	public int getPovertyPeople() {
		return povertyPeople;
	}

	public void setPovertyPeople(int povertyPeople) {
		this.povertyPeople = povertyPeople;
	}

	public double getAverIncome() {
		return averIncome;
	}

	public void setAverIncome(double averIncome) {
		this.averIncome = averIncome;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public float getPovertyRatio() {
		return povertyRatio;
	}

	public void setPovertyRatio(float povertyRatio) {
		this.povertyRatio = povertyRatio;
	}
}
