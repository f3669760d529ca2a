/*
 * Holds one choice: its id, its shown name and whether it is selected. ChooseFlowView flips
 * isSelect in place.
 */
package com.cyvonia.fp.android.phone.helplog.bean;

/**
 * One choice of a ChooseFlowView.
 */
public class ChooseBean {
	public String id;
	public String name;
	public boolean isSelect;

	public ChooseBean(String id, String name, boolean isSelect) {
		this.id = id;
		this.name = name;
		this.isSelect = isSelect;
	}
}
