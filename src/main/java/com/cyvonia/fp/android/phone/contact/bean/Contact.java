/*
 * A serializable contact holding an id, name, phone and fileid as plain string properties;
 * ContactListTask builds one per element of the server's contact array.
 */
package com.cyvonia.fp.android.phone.contact.bean;

import java.io.Serializable;

/**
 * A person of the contact list.
 */
public class Contact implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String fileid;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
}
