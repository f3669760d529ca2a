/*
 * Fetches one household by id and parses it with the list parser, so it comes out with the same
 * fields as a list entry.
 */
package com.cyvonia.fp.android.phone.poor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * One household as the lists show it. what 0 with the Poor; what 2 with the explanation.
 */
public class PoorInfoTask extends BaseAsyncTask {

	public PoorInfoTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// The "poor" object is wrapped in a one-element array for PoorListTask.parse and element 0
		// is taken; parse reads it with no null check, so a successful reply must carry it.
		mHandler.sendMessage(Helper.check(result)
				? Message.obtain(mHandler, 0, PoorListTask.parse(new JSONArray().put(result.optJSONObject("poor"))).get(0))
				: createLogicErrorMsg(result));
	}

	public void exe(String poorId) {
		// If building or sending throws, the exception is only printed and no message is sent.
		try {
			send(ReqUrl.Path.PoorInfo, new JSONObject().put(PoorCon.POOR_ID, poorId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
