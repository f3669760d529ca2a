/*
 * Sends a delete request for one household id and reports the outcome to the handler when the
 * reply returns.
 */
package com.cyvonia.fp.android.phone.poor.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Deletes a household. what 0 when done, what 1 when cancelled, what 2 with the explanation.
 */
public class DelPoorTask extends BaseAsyncTask {

	public DelPoorTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Cancellation is checked first, so a cancelled task reports 1 without checking the reply.
		mHandler.sendMessage(isCancelled() ? mHandler.obtainMessage(1)
				: Helper.check(result) ? mHandler.obtainMessage(0) : createLogicErrorMsg(result));
	}

	public void exe(String poorId) {
		// If building or sending the request throws, the exception is only printed and this method
		// sends the handler nothing.
		try {
			send(ReqUrl.Path.DelPoor, new JSONObject().put(PoorCon.POOR_ID, poorId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
