/*
 * Requests the help cost for one division code. When Helper.check accepts the reply, each element
 * of its "costlist" array becomes a chart row, whose title comes from FPApp's division map by
 * code. The rows go to the handler as the message object. A rejected reply goes to the handler as
 * the base class's logic-error message.
 */
package com.cyvonia.fp.android.phone.helpcost.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cost of help of each child of a division, as chart rows of type 7: "title", "value" (Double
 * yuan), "statisticstype", "code" and "haschild". what 0 with the rows; what 2 with the
 * explanation.
 */
public class HelpCostTask extends BaseAsyncTask {

	public HelpCostTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		JSONArray array = result.optJSONArray("costlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			AdmDivision division = FPApp.getInstance().getDivisionMap().get(json.optString("code"));
			HashMap<String, Object> row = new HashMap<String, Object>();
			// A code missing from the division map is shown as the bar title itself.
			row.put("title", division == null ? json.optString("code") : division.getName());
			// optDouble gives NaN when "cost" is missing or not a number.
			row.put("value", json.optDouble("cost"));
			row.put("statisticstype", 7);
			row.put("code", json.optString("code"));
			row.put("haschild", json.optBoolean("haschild"));
			rows.add(row);
		}
		mHandler.sendMessage(Message.obtain(mHandler, 0, rows));
	}

	public void post(String code) {
		// If building the body throws, the exception is only printed and no request goes out.
		try {
			send(ReqUrl.Path.HelpCost, new JSONObject().put("code", code));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
