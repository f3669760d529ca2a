package com.cyvonia.fp.android.phone.base.transfer.bean;

import java.io.Serializable;

/**
 * A picture or video of a log or household: its local path until uploaded, its server id after.
 */
public class FileBean implements Serializable {
	public static final int STATUS_WAIT = 0;
	public static final int STATUS_UPLOADING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 3;

	private String id;
	private String path;
	private int type;
	private int status;
	private int progress;
	public boolean isCamera;
	public boolean isVideoThumb;
	/** The server's id of the uploaded file. */
	public String newfileid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** Whether the server holds the file: uploaded now, or one it sent. */
	public boolean isOnServer() {
		return status == STATUS_SUCCESS || path == null;
	}
}
