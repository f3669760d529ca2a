/*
 * The constructor registers the task under a random UUID in the caller's map, and onPostExecute
 * removes it. In between, doInBackground takes the URL and body from the HttpPost and sends them
 * through post over HttpURLConnection. Any exception becomes a reply with retcode -1, so
 * onPostExecute always gets a JSONObject. Subclasses start it through send and must call
 * super.onPostExecute to leave the map. FileUploadService also calls post directly.
 */
package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

/**
 * Posts a task's HttpJson request and hands onPostExecute the JSON reply. A failed connection
 * gives a reply with a retcode other than 0 and an explanation, never null.
 */
public class BaseAsyncTask extends AsyncTask<HttpJson, Integer, JSONObject> {
	public static final String HEADER_USER_ID = "userid";

	protected Context mContext;
	protected Handler mHandler;
	/**
	 * Shared with the creator, which can look up running tasks by id.
	 */
	private HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> mTaskMap;
	private final UUID mId = UUID.randomUUID();

	public BaseAsyncTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		this.mContext = context;
		this.mHandler = handler;
		this.mTaskMap = map;
		if (mTaskMap != null) {
			mTaskMap.put(mId, this);
		}
	}

	@Override
	protected JSONObject doInBackground(HttpJson... params) {
		try {
			// Only the first HttpJson is used; the HttpPost only carries the URL and body, and
			// post does the sending.
			HttpPost post = params[0].getPost();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (post.getEntity() != null) {
				post.getEntity().writeTo(body);
			}
			return post(post.getURI().toString(), body.toByteArray());
		} catch (Exception e) {
			FPLog.e("BaseAsyncTask", String.valueOf(e));
			JSONObject error = new JSONObject();
			try {
				// A retcode of -1 makes Helper.check false, so callers treat a network error like
				// a server refusal.
				error.put("retcode", -1);
				error.put("explanation", "网络连接失败");
			} catch (Exception ignored) {
			}
			return error;
		}
	}

	/**
	 * Posts a JSON body as the signed-in user and parses the JSON reply.
	 */
	public static JSONObject post(String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// Omits the header when the app is not yet created or no user is set.
		String userId = FPApp.getInstance() == null ? null : FPApp.getInstance().getCurrentUserId();
		if (userId != null) {
			conn.setRequestProperty(HEADER_USER_ID, userId);
		}
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// For status 400 and above the error body is read, so the server's own JSON error still
		// comes back. With no body at all the reply is empty and new JSONObject throws.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) != -1;) {
			reply.write(buf, 0, n);
		}
		conn.disconnect();
		// A non-JSON reply throws here; through doInBackground it becomes the retcode -1 reply.
		return new JSONObject(reply.toString("utf-8"));
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// The map entry is removed only here.
		super.onPostExecute(result);
		if (mTaskMap != null) {
			mTaskMap.remove(mId);
		}
	}

	/**
	 * Posts json to a path of the server; onPostExecute gets the reply.
	 */
	protected void send(ReqUrl.Path path, JSONObject json) {
		try {
			HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl().req(path));
			post.setEntity(new StringEntity(json.toString(), "utf-8"));
			execute(new HttpJson(post));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * what 2 with the reply's explanation as a String.
	 */
	protected Message createLogicErrorMsg(JSONObject result) {
		Message msg = Message.obtain();
		msg.what = 2;
		// A null result gives an empty text.
		msg.obj = result == null ? "" : result.optString("explanation");
		return msg;
	}
}
