/*
 * Sends a help log to the server as JSON, through doEdit to save it or doDel to delete it, and
 * reports back through the handler in onPostExecute. When Helper.check rejects the reply, the
 * handler gets the logic error message built by createLogicErrorMsg. Otherwise the saved id and
 * time go out with what 0. If building the request throws, the exception is printed, nothing is
 * sent and the handler gets no message.
 */
package com.cyvonia.fp.android.phone.helplog.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Saves (new or edited) or deletes a help log. what 0 when done, with a Bundle of the saved "id"
 * and "time"; what 2 with the explanation when not.
 */
public class DoEditLogTask extends BaseAsyncTask {

	public DoEditLogTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("id", result.optString("id"));
		bundle.putLong("time", result.optLong("time"));
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	public void doEdit(HelpLog log) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", log.id);
			json.put("poorid", log.poorid);
			// JSONObject.put with a null value removes the key, so a log without an id or without
			// a type omits that field instead of sending null.
			json.put("logtype", log.logType == null ? null : log.logType.code);
			json.put("ispublic", log.isPublic);
			json.put("assisttype", log.assistType);
			json.put("content", log.content);
			json.put("acceptance", log.acceptance);
			json.put("lat", log.lat);
			json.put("lng", log.lng);
			json.put("address", log.address);
			JSONArray fileids = new JSONArray();
			for (int i = 0; log.pics != null && i < log.pics.size(); i++) {
				FileBean pic = log.pics.get(i);
				// Each picture sends its newfileid when one is set and its getId() otherwise, in
				// list order; no pics sends an empty array.
				fileids.put(pic.newfileid != null ? pic.newfileid : pic.getId());
			}
			json.put("fileids", fileids);
			send(ReqUrl.Path.EditHelpLog, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doDel(String id) {
		try {
			// A delete carries only the log id.
			send(ReqUrl.Path.DelHelpLog, new JSONObject().put("id", id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
