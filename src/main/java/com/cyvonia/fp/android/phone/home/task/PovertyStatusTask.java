/*
 * Fetches one division's figures for a Handler and holds the parser that PovertyChildStatusTask
 * reuses for each child. getPovertyStatus sends the code and the years back to the PovertyStatus
 * path. When Helper.check accepts the reply, onPostExecute hands the reply's status object to
 * parse; otherwise it sends the message built by createLogicErrorMsg.
 */
package com.cyvonia.fp.android.phone.home.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.home.bean.PovertyStatus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * The poverty figures of a division, this year or years back. what 0 with the PovertyStatus (null
 * when the server has none); what 2 with the explanation.
 */
public class PovertyStatusTask extends BaseAsyncTask {

	public PovertyStatusTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// An accepted reply without a status object still sends what 0, with obj null.
		mHandler.sendMessage(Helper.check(result) ? Message.obtain(mHandler, 0, parse(result.optJSONObject("status")))
				: createLogicErrorMsg(result));
	}

	/** A division's figures as the server gives them; null for none. */
	public static PovertyStatus parse(JSONObject json) {
		// A reply without a status object, or a null array entry, maps to null here.
		if (json == null) {
			return null;
		}
		PovertyStatus status = new PovertyStatus();
		// Missing string keys give empty strings, and most figures below give -1, so a missing
		// figure differs from a real 0. leadercount gives 0 and yearcount gives 1 instead.
		status.setCode(json.optString("code"));
		status.setpCountry(json.optInt("pcountry", -1));
		status.setpFamily(json.optInt("pfamily", -1));
		status.setpPeople(json.optInt("ppeople", -1));
		status.setpRatio(json.optDouble("pratio", -1));
		status.setPlanPReduce(json.optInt("planpreduce", -1));
		status.setActualPReduce(json.optInt("actualpreduce", -1));
		status.setPlanPReducePeople(json.optInt("planpreducepeople", -1));
		status.setActualPReducePeople(json.optInt("actualpreducepeople", -1));
		status.setDailyLeave(json.optInt("dailyleave", -1));
		status.setDailyCheck(json.optInt("dailycheck", -1));
		status.setLeaderCount(json.optInt("leadercount"));
		status.setpDescription(json.optString("pdescription"));
		status.setStartRed(json.optInt("startred", -1));
		status.setEndRed(json.optInt("endred", -1));
		status.setYearCount(json.optInt("yearcount", 1));
		return status;
	}

	public void getPovertyStatus(String code) {
		getPovertyStatus(code, 0);
	}

	/** The figures of yearsBack years before this one. */
	public void getPovertyStatus(String code, int yearsBack) {
		try {
			// year carries the number of years back, not a calendar year.
			send(ReqUrl.Path.PovertyStatus, new JSONObject().put("code", code).put("year", yearsBack));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
