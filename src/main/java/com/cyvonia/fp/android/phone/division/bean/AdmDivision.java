/*
 * A serializable node of the division tree. Code, name, parent code and coordinates are plain
 * properties. setParentDivision keeps the parent link and the parent's child list in step, so
 * linking a child also registers it with its parent.
 */
package com.cyvonia.fp.android.phone.division.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An administrative division (county, town or village) and its place in the division tree.
 */
public class AdmDivision implements Serializable {
	private String code;
	private String name;
	private String parentCode;
	private double lat;
	private double lng;
	private boolean showChilds;
	private AdmDivision parentDivision;
	/**
	 * The list starts empty so setParentDivision can add to it; if setChilds stores null, later
	 * children are no longer registered.
	 */
	private ArrayList<AdmDivision> childs = new ArrayList<AdmDivision>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public boolean isShowChilds() {
		return showChilds;
	}

	public void setShowChilds(boolean showChilds) {
		this.showChilds = showChilds;
	}

	public ArrayList<AdmDivision> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<AdmDivision> childs) {
		this.childs = childs;
	}

	public AdmDivision getParentDivision() {
		return parentDivision;
	}

	/**
	 * Links this division under parent and adds it to the parent's children.
	 */
	public void setParentDivision(AdmDivision parent) {
		this.parentDivision = parent;
		// contains compares by identity here because equals is not overridden, so linking the same
		// object twice adds it once; the child is not removed from any earlier parent's list.
		if (parent != null && parent.childs != null && !parent.childs.contains(this)) {
			parent.childs.add(this);
		}
	}
}
