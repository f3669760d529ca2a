/*
 * Holds one check record as plain fields with getters and setters. It is Serializable, so lists of
 * records can travel in a Bundle or an Intent extra, as the list and place screens do. checkTime
 * is in epoch milliseconds and is shown through CheckUtil.transferLongToTime. Latitude and
 * longitude, with the address, decide which records the place view groups together.
 */
package com.cyvonia.fp.android.phone.check.bean;

import java.io.Serializable;

/**
 * One check record: who checked in, at which household, when and where.
 */
public class CheckList implements Serializable {
	private String checkPeopleId;
	private String checkName;
	private String poor;
	private long checkTime;
	private String address;
	private double lng;
	private double lat;
	private String phone;
	/**
	 * The text turned into pinyin syllables for the name search of the place view.
	 */
	private String phonetic;
	/**
	 * Must hold a decimal integer: the place view parses it to build its search index and compares
	 * the found numbers back as text.
	 */
	private String tempRecordId;
	private int checkSum;

	public CheckList() {
	}

	/**
	 * Leaves phonetic, tempRecordId and checkSum unset, i.e. null, null and 0.
	 */
	public CheckList(String checkPeopleId, String checkName, String poor, long checkTime, String address,
			double lng, double lat, String phone) {
		this.checkPeopleId = checkPeopleId;
		this.checkName = checkName;
		this.poor = poor;
		this.checkTime = checkTime;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
		this.phone = phone;
	}

	public String getCheckPeopleId() {
		return checkPeopleId;
	}

	public void setCheckPeopleId(String checkPeopleId) {
		this.checkPeopleId = checkPeopleId;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getPoor() {
		return poor;
	}

	public void setPoor(String poor) {
		this.poor = poor;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getTempRecordId() {
		return tempRecordId;
	}

	public void setTempRecordId(String tempRecordId) {
		this.tempRecordId = tempRecordId;
	}

	/**
	 * The checker's days of valid check-ins.
	 */
	public int getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}
}
