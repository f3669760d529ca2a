/*
 * Posts a household id and parses the reply into two lists, measures and helpers. Both go to the
 * handler together in the message's Bundle rather than in obj. Both fragments use this task, and
 * each reads only its own list. A failed check skips parsing and sends the error message instead.
 */
package com.cyvonia.fp.android.phone.helpmeasure.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.contact.bean.Contact;
import com.cyvonia.fp.android.phone.helpmeasure.bean.HelpType;
import com.cyvonia.fp.android.phone.home.bean.FundFrom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A household's help: its measures and the helpers paired with it. what 0 with a Bundle of
 * "measures" (ArrayList of HelpType) and "helpers" (ArrayList of Contact); what 2 with the
 * explanation.
 */
public class PoorHelpInfoTask extends BaseAsyncTask {

	public PoorHelpInfoTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<HelpType> measures = new ArrayList<HelpType>();
		JSONArray array = result.optJSONArray("measures");
		// A missing array yields an empty list rather than a failure, and the message is still
		// what 0.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			HelpType measure = new HelpType();
			// Absent fields fall back to the org.json defaults: "" for text, 0 for count and
			// times, and false for editable.
			measure.id = json.optString("id");
			measure.poorId = json.optString("poorid");
			measure.poorName = json.optString("poorname");
			measure.familyId = json.optString("familyid");
			measure.type = json.optString("type");
			measure.unit = json.optString("unit");
			measure.count = json.optInt("count");
			measure.cost = json.optDouble("cost");
			JSONObject fund = json.optJSONObject("fundfrom");
			// Readers of fundfrom must allow for null, which is set when the reply has no fundfrom
			// object.
			measure.fundfrom = fund == null ? null : new FundFrom(fund.optString("id"), fund.optString("name"));
			measure.startTime = json.optLong("starttime");
			measure.endTime = json.optLong("endtime");
			measure.remark = json.optString("remark");
			measure.createTime = json.optLong("createtime");
			measure.editable = json.optBoolean("editable");
			measures.add(measure);
		}
		ArrayList<Contact> helpers = new ArrayList<Contact>();
		array = result.optJSONArray("helpers");
		for (int i = 0; array != null && i < array.length(); i++) {
			Contact helper = new Contact();
			helper.setId(array.optJSONObject(i).optString("id"));
			helper.setName(array.optJSONObject(i).optString("name"));
			helper.setPhone(array.optJSONObject(i).optString("phone"));
			helpers.add(helper);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("measures", measures);
		bundle.putSerializable("helpers", helpers);
		// Message.obtain() has no target; sendMessage on mHandler sets it.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	public void post(String poorId) {
		try {
			// If building the JSON throws, the trace is printed and no request is made.
			send(ReqUrl.Path.PoorHelpInfo, new JSONObject().put("poorid", poorId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
