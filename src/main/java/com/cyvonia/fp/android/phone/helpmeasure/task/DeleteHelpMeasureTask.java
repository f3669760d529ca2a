/*
 * Sends the delete request for one measure id and reports the outcome to the handler. Helper.check
 * on the reply chooses between an empty what 0 message and the error message built by
 * createLogicErrorMsg.
 */
package com.cyvonia.fp.android.phone.helpmeasure.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Deletes a help measure. what 0 when done, what 2 with the explanation.
 */
public class DeleteHelpMeasureTask extends BaseAsyncTask {

	public DeleteHelpMeasureTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		mHandler.sendMessage(Helper.check(result) ? mHandler.obtainMessage(0) : createLogicErrorMsg(result));
	}

	/**
	 * If building the JSON throws, the stack trace is printed and neither a request nor a handler
	 * message follows.
	 */
	public void post(String id) {
		try {
			send(ReqUrl.Path.DelHelpMeasure, new JSONObject().put("id", id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
