/*
 * Sends the start time, end time and reason of a new leave to ReqUrl.Path.SubmitLeave. The reply
 * is turned into what 0, or into the error message built by createLogicErrorMsg.
 */
package com.cyvonia.fp.android.phone.leave.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;

import org.json.JSONObject;

/**
 * Submits a new leave. what 0 when saved, what 2 with the explanation when not.
 */
public class SubmitLeaveTask extends BaseAsyncTask {

	public SubmitLeaveTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Both outcomes go to mHandler, so the caller handles success and failure in one place.
		mHandler.sendMessage(Helper.check(result) ? mHandler.obtainMessage(0) : createLogicErrorMsg(result));
	}

	public void post(long startTime, long endTime, String reason) {
		try {
			JSONObject json = new JSONObject();
			json.put("starttime", startTime);
			json.put("endtime", endTime);
			json.put("reason", reason);
			send(ReqUrl.Path.SubmitLeave, json);
		} catch (Exception e) {
			// An exception is only printed, and the handler then receives nothing.
			e.printStackTrace();
		}
	}
}
