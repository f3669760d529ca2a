/*
 * Holds a family member's id and the items of its page. Name, id card, relationship and the leader
 * flag are kept in step with those items by IndicatorTask.updateMember, which both reply parsing
 * and the member page call.
 */
package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of a household: the items of the member page with this member's values.
 */
public class FamilyMember implements Serializable {
	private String id;
	private String name;
	private String gender;
	private String idcard;
	private String relationship;
	/**
	 * False until a relationship item holding the leader code is taken in.
	 */
	private boolean leader;
	/**
	 * Null until setItems is called, because the constructor leaves it unset.
	 */
	private ArrayList<Item> items;

	public FamilyMember(String id, String name, String gender, String idcard) {
		this.id = id;
		this.name = name;
		this.gender = gender;
		this.idcard = idcard;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public boolean isLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}
}
