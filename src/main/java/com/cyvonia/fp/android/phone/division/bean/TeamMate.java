package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;

/**
 * A member of a village's work team: role, name, unit and days checked in.
 */
public class TeamMate implements Serializable {
	private String name;
	private String unit;
	private String role;
	private int checkDays;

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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getCheckDays() {
		return checkDays;
	}

	public void setCheckDays(int checkDays) {
		this.checkDays = checkDays;
	}
}
