/*
 * Requests one page of households and parses the reply into Poor objects; parse is static so
 * PoorInfoTask reuses it for a single household. Paging is by limit and offset, and the reply's
 * hasmore flag is passed on so the caller knows whether to ask for another page.
 */
package com.cyvonia.fp.android.phone.poor.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.Poor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * A page of households: the user's own or those of a division, found by name or its spelling.
 * what 0 with a Bundle of "poorlist" (ArrayList of Poor) and "hasmore"; what 2 on failure.
 */
public class PoorListTask extends BaseAsyncTask {

	public PoorListTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Failure stops here, before any parsing.
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(PoorCon.POOR_LIST, parse(result.optJSONArray(PoorCon.POOR_LIST)));
		// A reply without hasmore reads as false, so the caller treats the page as the last.
		bundle.putBoolean("hasmore", result.optBoolean("hasmore"));
		// The message has no target yet; sendMessage through mHandler sets it.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/** Households of a list reply. */
	public static ArrayList<Poor> parse(JSONArray array) {
		ArrayList<Poor> poors = new ArrayList<Poor>();
		// A null array gives an empty list, and each field missing from an entry takes its opt
		// default: empty text, 0 or false.
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each element must be an object; any other element reads as null and the field reads
			// below throw.
			JSONObject json = array.optJSONObject(i);
			Poor poor = new Poor();
			poor.setPoorId(json.optString(PoorCon.POOR_ID));
			poor.setName(json.optString(PoorCon.POOR_NAME), true);
			poor.setCode(json.optString(PoorCon.CODE));
			poor.setNumner(json.optString(PoorCon.IDCARD));
			poor.setFaceId(json.optString(PoorCon.POOR_FACEID));
			poor.setFamilyNumber(json.optInt(PoorCon.POOR_FAMILYNUMBER));
			poor.setState(json.optInt(PoorCon.POOR_STATE));
			poor.setCause(json.optString(PoorCon.POOR_CAUSE));
			poor.setHelpCount(json.optInt(PoorCon.POOR_HELPCOUNT));
			poor.setExpecttime(json.optLong(PoorCon.POOR_EXPECTTIME));
			poor.setAddress(json.optString(PoorCon.POOR_ADDRESS));
			poor.setModifyEnable(json.optBoolean(PoorCon.MODIFY_ENABLE));
			poor.setDelEnable(json.optBoolean(PoorCon.EDL_ENABLE));
			poor.setNeedDel(json.optBoolean(PoorCon.NEED_DEL));
			poor.setReachStandard(json.optBoolean(PoorCon.REACHE_STANDARD));
			poors.add(poor);
		}
		return poors;
	}

	public void getPoorList(boolean isMine, int limit, int offset, String search, String code) {
		// Sends the same request with onlyReachStandard set to false.
		getPoorList(isMine, limit, offset, search, code, false);
	}

	/** onlyReachStandard keeps the households that reached the standard. */
	public void getPoorList(boolean isMine, int limit, int offset, String search, String code, boolean onlyReachStandard) {
		try {
			JSONObject json = new JSONObject();
			json.put("ismine", isMine);
			json.put("limit", limit);
			json.put("offset", offset);
			// org.json drops a key put with a null value, so a null search or code leaves that key
			// out of the request.
			json.put(PoorCon.POOR_SEARCH, search);
			json.put(PoorCon.CODE, code);
			json.put(PoorCon.ONLY_REACH_STANDARD, onlyReachStandard);
			send(ReqUrl.Path.PoorList, json);
		} catch (Exception e) {
			// If building or sending throws, the exception is only printed and the handler gets
			// nothing.
			e.printStackTrace();
		}
	}
}
