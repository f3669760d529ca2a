package com.cyvonia.fp.android.phone.leave.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.leave.bean.Leave;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists of leaves: the user's own by state, those the user audits by state (3 = all), or a
 * division's leaves of today. what 0 with a Bundle of "list", "hasmore" and "pending" (the
 * leaves waiting for this auditor); otherwise what 2 with the explanation.
 */
public class LeaveListTask extends BaseAsyncTask {
	public static final String MINE = "mine";
	public static final String AUDIT = "audit";
	public static final String TODAY = "today";

	public LeaveListTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<Leave> list = new ArrayList<Leave>();
		JSONArray array = result.optJSONArray("leavelist");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			Leave leave = new Leave();
			leave.id = json.optString("id");
			leave.name = json.optString("name");
			leave.startTime = json.optLong("starttime");
			leave.endTime = json.optLong("endtime");
			leave.reason = json.optString("reason");
			leave.state = json.optInt("state");
			leave.rejectReason = json.optString("rejectreason");
			list.add(leave);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		bundle.putBoolean("hasmore", result.optBoolean("hasmore"));
		bundle.putInt("pending", result.optInt("pending"));
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * scope MINE or AUDIT with a type and a page, or TODAY with a division code.
	 */
	public void post(String scope, int type, String code, int offset, int limit) {
		try {
			JSONObject json = new JSONObject();
			json.put("scope", scope);
			json.put("type", type);
			json.put("code", code);
			json.put("offset", offset);
			json.put("limit", limit);
			send(ReqUrl.Path.LeaveList, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
