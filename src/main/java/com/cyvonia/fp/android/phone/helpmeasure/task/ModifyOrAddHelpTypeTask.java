/*
 * Puts all the fields of one measure into a single JSON body and sends it to the save path; on
 * success the reply's "id" goes back to the handler.
 */
package com.cyvonia.fp.android.phone.helpmeasure.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Saves a new (id null) or changed help measure. what 0 with the saved id as obj; what 2 with the
 * explanation.
 */
public class ModifyOrAddHelpTypeTask extends BaseAsyncTask {

	public ModifyOrAddHelpTypeTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// optString gives "" when the reply carries no id.
		mHandler.sendMessage(Helper.check(result) ? Message.obtain(mHandler, 0, result.optString("id"))
				: createLogicErrorMsg(result));
	}

	public void post(String id, String poorId, String familyId, Integer count, String fundFromId, String typeCode,
			double cost, long startTime, long endTime, String remark) {
		try {
			JSONObject json = new JSONObject();
			// org.json's put removes the key for a null value, so a new measure (id null) is sent
			// with no "id" field. The same holds for a null familyId, fundFromId or remark.
			json.put("id", id);
			json.put("poorid", poorId);
			json.put("familyid", familyId);
			json.put("count", count == null ? 0 : count);
			json.put("fundfrom", fundFromId);
			json.put("type", typeCode);
			json.put("cost", cost);
			json.put("starttime", startTime);
			json.put("endtime", endTime);
			json.put("remark", remark);
			send(ReqUrl.Path.SaveHelpMeasure, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
