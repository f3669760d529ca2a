/*
 * Sends one audit decision and reports the reply. LeaveAudit puts the leave id, the target state
 * and the reject reason into JSON and sends it to ReqUrl.Path.LeaveAudit. onPostExecute sends what
 * 0 when Helper.check accepts the reply, otherwise what 1 with its explanation.
 */
package com.cyvonia.fp.android.phone.leave.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.leave.bean.Leave;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Approves or rejects a leave. what 0 when done, what 1 with the explanation when not.
 */
public class LeaveAuditTask extends BaseAsyncTask {
	/** The action that rejects; any other approves. */
	public static final int ACTION_REJECT = 1;
	/**
	 * Any action other than ACTION_REJECT maps to Leave.STATE_PASS.
	 */
	public static final int ACTION_PASS = 0;

	public LeaveAuditTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (Helper.check(result)) {
			mHandler.sendEmptyMessage(0);
		} else {
			// optString yields an empty string when the reply carries no explanation.
			mHandler.sendMessage(Message.obtain(mHandler, 1, result.optString("explanation")));
		}
	}

	public void LeaveAudit(int action, String id, String reason) {
		try {
			JSONObject json = new JSONObject();
			json.put("leaveid", id);
			// Example: action 1 sends state 2; action 0, or any other value such as 5, sends state
			// 1.
			json.put("state", action == ACTION_REJECT ? Leave.STATE_REJECT : Leave.STATE_PASS);
			// org.json drops a key whose value is null, so a pass with a null reason sends no
			// rejectreason at all.
			json.put("rejectreason", reason);
			send(ReqUrl.Path.LeaveAudit, json);
		} catch (Exception e) {
			// An exception here is only printed, and no message reaches the handler through this
			// path.
			e.printStackTrace();
		}
	}
}
