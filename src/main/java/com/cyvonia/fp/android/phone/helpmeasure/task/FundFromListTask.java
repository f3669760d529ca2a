/*
 * Requests the fund sources with an empty JSON body and turns the reply's "fundfromlist" array
 * into FundFrom objects built from each entry's id and name.
 */
package com.cyvonia.fp.android.phone.helpmeasure.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.home.bean.FundFrom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The fund sources. what 0 with the ArrayList of FundFrom, what 2 with the explanation.
 */
public class FundFromListTask extends BaseAsyncTask {

	public FundFromListTask(Context context, Handler handler) {
		// No task map is passed to the base class.
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<FundFrom> list = new ArrayList<FundFrom>();
		JSONArray array = result.optJSONArray("fundfromlist");
		// A missing array ends the loop at once, so the handler still gets what 0, with an empty
		// list.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new FundFrom(array.optJSONObject(i).optString("id"), array.optJSONObject(i).optString("name")));
		}
		mHandler.sendMessage(Message.obtain(mHandler, 0, list));
	}

	public void post() {
		send(ReqUrl.Path.FundFromList, new JSONObject());
	}
}
