/*
 * Downloads the division list from the server and replaces the local division table when the
 * server's version differs from the one saved in the "division_version" preferences. post sends
 * the request on the thread pool, and onPostExecute compares the versions, rebuilds the table and
 * saves the new version. Results go to the handler passed to the constructor.
 */
package com.cyvonia.fp.android.phone.division.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class QueryAreaTask extends BaseAsyncTask{
	/**
	 * Handler what-code sent when the versions differ but the server returned no division entries;
	 * a completed refresh sends what 0 instead.
	 */
	public static final int DATA_EMPTY = 1;
	/**
	 * 请求出错
	 */
	public static final int ERROR = 2;
	
	private Handler mHandler;
	
	public QueryAreaTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
		this.mHandler = handler;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if(Helper.check(result)){
			JSONArray jsonArray;
			ArrayList<AdmDivision> admDivisions = new ArrayList<AdmDivision>();
			jsonArray =  result.optJSONArray("divisionlist");
			SharedPreferences pf = mContext.getSharedPreferences("division_version", mContext.MODE_PRIVATE);
			SharedPreferences.Editor edit = pf.edit();
			// Both the stored and the server version default to 0 when absent, so a first run
			// against any nonzero server version takes the refresh path, while matching versions
			// send no handler message at all.
			long v = pf.getLong("version", 0);
			long version = result.optLong("version");
			if(v != version){
				if(jsonArray != null && jsonArray.length() > 0){
					for(int i = 0; i < jsonArray.length(); i++){
						AdmDivision admDivision = new AdmDivision();
						JSONObject innerJsonObject = jsonArray.optJSONObject(i);
						admDivision.setCode(innerJsonObject.optString("code"));
						admDivision.setName(innerJsonObject.optString("name"));
						admDivision.setParentCode(innerJsonObject.optString("parent"));
						admDivision.setLat(innerJsonObject.optDouble("lat"));
						admDivision.setLng(innerJsonObject.optDouble("lng"));
						admDivisions.add(admDivision);
						// An entry with an empty parent code is taken as the root; if several
						// entries qualify, the last one in the array wins.
						if(StringUtil.isEmpty(admDivision.getParentCode())){
							FPApp.rootDivCode = admDivision.getCode();
						}
					}
					// The table is cleared before inserting, so afterwards it holds exactly this
					// response's entries.
					FPApp.getInstance().getAdmDivisionDbHelper().deleteAllData();
					FPApp.getInstance().getAdmDivisionDbHelper().updateBaseInfos(admDivisions);
					mHandler.sendEmptyMessage(0);
					// The version is saved only after the database write and the success message,
					// so if either throws, the next sync retries with the old version.
					edit.putLong("version", version);
					edit.commit();
				}else{
					Message msg = Message.obtain();
					msg.what = DATA_EMPTY;
					msg.obj = "数据未更新";
					mHandler.sendMessage(msg);
				}
			}
		}else{
			mHandler.sendMessage(createLogicErrorMsg(result));
		}
	}
	
	/**
	 * Sends {"version": v} as a UTF-8 JSON body; any exception while building the request is
	 * printed, the task is not started, and no handler message follows.
	 */
	public void post(long v){
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("version", v);
			StringEntity se = new StringEntity(jsonobject.toString(), "utf-8");
			HttpPost httpost = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.GetAreaInfos));
			httpost.setEntity(se);
			HttpJson httpJson = new HttpJson(httpost);
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
