package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The double help of a village: the units helping it and its work team.
 */
public class DoubleHelp implements Serializable {
	private ArrayList<HelpPeople> peoples;
	private ArrayList<TeamMate> teamMates;

	public ArrayList<HelpPeople> getPeoples() {
		return peoples;
	}

	public void setPeoples(ArrayList<HelpPeople> peoples) {
		this.peoples = peoples;
	}

	public ArrayList<TeamMate> getTeamMates() {
		return teamMates;
	}

	public void setTeamMates(ArrayList<TeamMate> teamMates) {
		this.teamMates = teamMates;
	}
}
