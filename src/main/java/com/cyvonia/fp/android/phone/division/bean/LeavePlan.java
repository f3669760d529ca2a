/*
 * A serializable leave-poverty plan holding a target year, the households and people to lift, and
 * the list of actions that HelpIncomeAdapter can show as key and value rows.
 */
package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plan to leave poverty: the year, the households and people to lift, and the actions.
 */
public class LeavePlan implements Serializable {
	private int leaveYear;
	private int reduceFamily;
	private int reducePeople;
	/**
	 * Null until set; HelpIncomeAdapter counts a null list as zero rows, so an unset plan shows
	 * nothing instead of failing.
	 */
	private ArrayList<HelpBean> actionBeans;

	public int getLeaveYear() {
		return leaveYear;
	}

	public void setLeaveYear(int leaveYear) {
		this.leaveYear = leaveYear;
	}

	public int getReduceFamily() {
		return reduceFamily;
	}

	public void setReduceFamily(int reduceFamily) {
		this.reduceFamily = reduceFamily;
	}

	public int getReducePeople() {
		return reducePeople;
	}

	public void setReducePeople(int reducePeople) {
		this.reducePeople = reducePeople;
	}

	public ArrayList<HelpBean> getActionBeans() {
		return actionBeans;
	}

	public void setActionBeans(ArrayList<HelpBean> actionBeans) {
		this.actionBeans = actionBeans;
	}
}
