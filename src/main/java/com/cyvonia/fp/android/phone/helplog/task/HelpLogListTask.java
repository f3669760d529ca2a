/*
 * Requests one page of help logs with post, then parses the reply in onPostExecute into HelpLog
 * objects. Each entry of "loglist" becomes one log, with its household, log type, measure name and
 * pictures built from nested fields. The list and the "hasmore" flag go to the handler with what
 * 0. Measure names are looked up in HelpTypeCache, so the cache must be filled before the reply is
 * parsed, or assistName stays null.
 */
package com.cyvonia.fp.android.phone.helplog.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLog;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Help logs, newest first: of a household, of a help measure, or all the user may see. what 0
 * with a Bundle of "list" and "hasmore"; otherwise what 2 with the explanation.
 */
public class HelpLogListTask extends BaseAsyncTask {

	public HelpLogListTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<HelpLog> logs = new ArrayList<HelpLog>();
		JSONArray array = result.optJSONArray("loglist");
		// A missing "loglist" yields an empty list, which is still reported as success.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			HelpLog log = new HelpLog();
			log.id = json.optString("id");
			log.userid = json.optString("userid");
			log.username = json.optString("username");
			log.fileid = json.optString("fileid");
			log.poorid = json.optString("poorid");
			JSONObject poor = json.optJSONObject("poor");
			if (poor != null) {
				log.poor = new SimplePoorBean();
				// The household's id is copied from the log's own poorid; no id is read from the
				// nested object.
				log.poor.poorid = log.poorid;
				log.poor.name = poor.optString("name");
				log.poor.fileid = poor.optString("fileid");
				log.poor.familynumber = poor.optInt("familynumber");
				log.poor.state = poor.optInt("state");
				log.poor.cause = poor.optString("cause");
				log.poor.helpcount = poor.optInt("helpcount");
				log.poor.expecttime = poor.optLong("expecttime");
			}
			JSONObject type = json.optJSONObject("logtype");
			// The reply carries no parent code for a log type, so it is left empty.
			log.logType = type == null ? null : new HelpLogTypeBean(type.optString("code"), "", type.optString("name"));
			log.isPublic = json.optBoolean("ispublic");
			log.assistType = json.optString("assisttype");
			// The lookup uses the assisttype code. An unknown code gives null, and the adapter
			// then leaves the measure out of the type line.
			log.assistName = HelpTypeCache.getHelpTypeMap().containsKey(log.assistType)
					? HelpTypeCache.getHelpTypeMap().get(log.assistType).name : null;
			log.content = json.optString("content");
			// After parsing, pics is never null, though it may be empty.
			log.pics = new ArrayList<FileBean>();
			JSONArray fileids = json.optJSONArray("fileids");
			for (int j = 0; fileids != null && j < fileids.length(); j++) {
				FileBean pic = new FileBean();
				pic.setId(fileids.optString(j));
				pic.setType(1);
				log.pics.add(pic);
			}
			// optDouble returns NaN for a missing lat or lng, while optLong gives 0 for a missing
			// date.
			log.lat = json.optDouble("lat");
			log.lng = json.optDouble("lng");
			log.address = json.optString("address");
			log.date = json.optLong("date");
			log.acceptance = json.optBoolean("acceptance");
			logs.add(log);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", logs);
		// A missing "hasmore" reads as false, which means no further page.
		bundle.putBoolean("hasmore", result.optBoolean("hasmore"));
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * The logs of the household poorId, else of the help measure measureId, else all visible.
	 */
	public void post(String poorId, String measureId, int offset, int limit) {
		try {
			JSONObject json = new JSONObject();
			// Null ids are dropped by put, so only the filters given are sent; offset and limit
			// select the page.
			json.put("poorid", poorId);
			json.put("measureid", measureId);
			json.put("offset", offset);
			json.put("limit", limit);
			send(ReqUrl.Path.HelpLogList, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
