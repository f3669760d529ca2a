package com.cyvonia.fp.android.phone.base.util.connect;

import org.apache.http.client.methods.HttpPost;

/**
 * One JSON request to the server: the HttpPost a task builds, run by BaseAsyncTask.
 */
public class HttpJson {

	private HttpPost post;

	public HttpJson(HttpPost post) {
		this.post = post;
	}

	public HttpPost getPost() {
		return post;
	}
}
