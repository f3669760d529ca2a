/*
 * Holds the fields of one news or notice row through plain getters and setters.
 * NewsOrNotifyListActivity reads publishTime from the last row as the cursor for older rows.
 */
package com.cyvonia.fp.android.phone.news.bean;

/**
 * One news item or notice of the list.
 */
public class NewsOrNotifyEntity {
	private String id;
	private String title;
	private int readCount;
	private String from;
	private String link;
	private String picUrl;
	/**
	 * Read from the last row shown when the next page is requested; 0 until it is set.
	 */
	private long publishTime;
	private boolean readed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
