/*
 * Asks the server for the figures of every child division of a code and delivers them to the
 * Handler given to the constructor. getPovertyStatus sends the code and the years back to the
 * PovertyChildStatus path through send. onPostExecute checks the reply with Helper.check and turns
 * each entry of statuslist into a PovertyStatus with PovertyStatusTask.parse.
 */
package com.cyvonia.fp.android.phone.home.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.home.bean.PovertyStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The poverty figures of each child of a division, this year or years back. what 0 with the
 * ArrayList of PovertyStatus; what 2 with the explanation.
 */
public class PovertyChildStatusTask extends BaseAsyncTask {

	public PovertyChildStatusTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<PovertyStatus> list = new ArrayList<PovertyStatus>();
		JSONArray array = result.optJSONArray("statuslist");
		// A missing statuslist yields an empty list rather than an error. An entry that is not an
		// object makes parse return null, and that null is added as it is.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(PovertyStatusTask.parse(array.optJSONObject(i)));
		}
		mHandler.sendMessage(Message.obtain(mHandler, 0, list));
	}

	public void getPovertyStatus(String code) {
		// 0 years back means the current year.
		getPovertyStatus(code, 0);
	}

	/** The figures of yearsBack years before this one. */
	public void getPovertyStatus(String code, int yearsBack) {
		try {
			send(ReqUrl.Path.PovertyChildStatus, new JSONObject().put("code", code).put("year", yearsBack));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
