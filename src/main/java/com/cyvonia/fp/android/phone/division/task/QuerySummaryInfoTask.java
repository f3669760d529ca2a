/*
 * Fetches population and poverty summary figures for one division, or for each of its child
 * divisions, and hands the parsed result to the handler. post records which mode was asked for and
 * sends the request, and onPostExecute reads that same flag to choose between parsing one entry
 * and parsing the whole array. A parsed result is sent with what 0 and an empty array with
 * DATA_EMPTY. A failed check is sent as a logic error message and a cancelled task as what 2.
 */
package com.cyvonia.fp.android.phone.division.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.division.bean.BaseDivisionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuerySummaryInfoTask extends BaseAsyncTask{
	/**
	 * Handler what-code for a valid response whose division array is missing or empty.
	 */
	public static final int DATA_EMPTY = 3;
	/**
	 * JSON keys read from each division entry; a missing key becomes 0 through optInt or optLong
	 * rather than failing.
	 */
	public static final String PEOPLECOUNT 			 = "totalpeople";
	public static final String POVERTYCOUNTRY 		 = "povertycountry";
	public static final String POVERTYPEOPLE 		 = "povertypeople";
	private static final String RESIDENTS			 = "residents";
	public static final String DIVISIONLIST = "divisionlist";
	public static final String TOTALPOVERTYPEOPLE 	= "totalpovertypeople";
	public static final String POVERTYFAMILY 		= "povertyfamily";
	public static final String TAKEOFFYEAR			= "yeartakeoff";
	
	private Handler mHandler;
	//是否查询下级区划
	private boolean isChildren;
	
	public QuerySummaryInfoTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
		mHandler = handler;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Cancellation is checked before the result is looked at, so a cancelled task sends what 2
		// and parses nothing.
		if(isCancelled()){
			mHandler.sendEmptyMessage(2);
		} else {
			if(Helper.check(result)){
				JSONArray jsonArray;
				jsonArray =  result.optJSONArray(DIVISIONLIST);
				if(jsonArray != null && jsonArray.length() > 0){
					// In single-division mode only element 0 is read, and its code is not copied
					// into the info; for example, an array of three entries still yields one
					// object built from the first.
					if(!isChildren){
						BaseDivisionInfo info = new BaseDivisionInfo();
						JSONObject ojson = jsonArray.optJSONObject(0);
						info.setTotalPCount(ojson.optInt(PEOPLECOUNT));
						info.setTotalPovertyPeople(ojson.optInt(TOTALPOVERTYPEOPLE));
						info.setPovertyCountry(ojson.optInt(POVERTYCOUNTRY));
						info.setPovertyFamily(ojson.optInt(POVERTYFAMILY));
						info.setResidentCount(ojson.optLong(RESIDENTS));
						info.setPovertyPeople(ojson.optInt(POVERTYPEOPLE));
						info.setLeaveYear(ojson.optInt(TAKEOFFYEAR));
						Message msg = Message.obtain();
						msg.obj = info;
						msg.what = 0;
						mHandler.sendMessage(msg);
					}else{
						ArrayList<BaseDivisionInfo> infos = new ArrayList<BaseDivisionInfo>();
						// Each entry becomes one info carrying its code, so receivers can match
						// figures to child divisions; the list keeps the response order.
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject ojson = jsonArray.optJSONObject(i);
							BaseDivisionInfo info = new BaseDivisionInfo();
							info.setCode(ojson.optString("code"));
							info.setTotalPCount(ojson.optInt(PEOPLECOUNT));
							info.setTotalPovertyPeople(ojson.optInt(TOTALPOVERTYPEOPLE));
							info.setPovertyCountry(ojson.optInt(POVERTYCOUNTRY));
							info.setResidentCount(ojson.optLong(RESIDENTS));
							info.setPovertyFamily(ojson.optInt(POVERTYFAMILY));
							info.setPovertyPeople(ojson.optInt(POVERTYPEOPLE));
							info.setLeaveYear(ojson.optInt(TAKEOFFYEAR));
							infos.add(info);
						}
						Message msg = Message.obtain();
						msg.obj = infos;
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				}else{
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			}else{
				mHandler.sendMessage(createLogicErrorMsg(result));
			}
		}
	}
	
	public void post(String code, boolean isChildren){
		// This must be set before execute, because onPostExecute reads it on completion to pick
		// the parsing mode; sending the same value as ischildren keeps the request and the parsing
		// in step.
		this.isChildren = isChildren;
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject();
			jsonobject.put("code", code);
			jsonobject.put("ischildren", isChildren);
			StringEntity se = new StringEntity(jsonobject.toString(), "utf-8");
			HttpPost httpost = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.GetSummaryDivisionInfo));
			httpost.setEntity(se);
			HttpJson httpJson = new HttpJson(httpost);
			// Unlike QueryAreaTask, this starts with execute rather than the thread pool executor;
			// an exception while building the request is printed and no handler message is sent.
			execute(httpJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
