package com.cyvonia.fp.android.phone.helpmeasure.bean;

import com.cyvonia.fp.android.phone.home.bean.FundFrom;

import java.io.Serializable;

/**
 * A help measure of a household: its type (a code of the type tree) and count, cost and fund
 * source, from when to when, and when and whether the user may still change it.
 */
public class HelpType implements Serializable {
	public String id;
	public String poorId;
	public String poorName;
	public String familyId;
	public String type;
	public String unit;
	public int count;
	public double cost;
	public FundFrom fundfrom;
	public long startTime;
	public long endTime;
	public String remark;
	public long createTime;
	public boolean editable;

	public String getId() {
		return id;
	}

	public String getPoorId() {
		return poorId;
	}

	public String getPoorName() {
		return poorName;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public int getCount() {
		return count;
	}

	public double getCost() {
		return cost;
	}

	public FundFrom getFundfrom() {
		return fundfrom;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getRemark() {
		return remark;
	}

	public long getCreateTime() {
		return createTime;
	}

	/** Whether the user made it, and so may change it while FPApp.typevalid allows. */
	public boolean isEditable() {
		return editable;
	}
}
