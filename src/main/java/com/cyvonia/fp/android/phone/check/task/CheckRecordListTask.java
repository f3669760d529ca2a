/*
 * Requests inspection record lists from the server and turns the reply into CheckList objects for
 * the calling screen. Each public request method builds a JSON body, posts it to the check-list
 * path and starts the task. onPostExecute then parses the response array and reports to the
 * handler. Message 0 carries the list and a hasmore flag, message 1 signals cancellation, and
 * logic errors go through createLogicErrorMsg. The map quick-search request also sets two flags
 * that make parsing add phone numbers and position-based temporary IDs.
 */
package com.cyvonia.fp.android.phone.check.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.FPLog;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.check.bean.CheckList;
import com.cyvonia.fp.android.phone.check.common.JSONCon;
import com.cyvonia.fp.android.phone.contact.bean.Contact;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检记录列表Task
 * 
 *
 */
public class CheckRecordListTask extends BaseAsyncTask {
	/** 巡检列表信息 */
	private ArrayList<CheckList> checkLists=new ArrayList<CheckList>();
	/** 返回类型，是否为拼音 */
	private boolean isNeedPhonetic=false;
	/** 返回类型, 是否有ID */
	private boolean isNeedId=false;

	/**
	 * onPostExecute reports only through the handler given here.
	 */
	public CheckRecordListTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
		this.mHandler=handler;
		this.mContext=context;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// A cancelled task sends a bare message 1 and parses nothing.
		if(isCancelled()){
			if(mHandler!=null){
				mHandler.sendEmptyMessage(1);
			}
		}else{
			FPLog.i("CheckRecordMapActivity","CheckRecordListTask result="+result.toString());
			if (Helper.check(result)) {
				// optBoolean gives false when hasmore is absent, so such a reply reads as having
				// no more records.
				boolean hasmore=result.optBoolean("hasmore");
				JSONArray checkListArr=result.optJSONArray(JSONCon.LIST);
				int checkListArrCount = checkListArr.length();
				for(int i=0;i<checkListArrCount;i++){
					try {
						JSONObject checkListJson=checkListArr.getJSONObject(i);
						CheckList checkList=new CheckList();
						// Missing fields fall back to org.json defaults: empty strings, 0 for time
						// and check sum, and NaN for lat and lng.
						checkList.setCheckName(checkListJson.optString("name"));
						// poor is set only when the key exists; otherwise the CheckList keeps its
						// own default.
						if(checkListJson.has(JSONCon.POOR)){
							checkList.setPoor(checkListJson.optString(JSONCon.POOR));
						}
						checkList.setCheckTime(checkListJson.optLong(JSONCon.TIME));
						checkList.setAddress(checkListJson.optString(JSONCon.ADDRESS));
						checkList.setCheckPeopleId(checkListJson.optString(JSONCon.CHECK_PEOPLE_ID));
						// Set only by the map quick-search request. The name becomes the phonetic
						// source, and the phone comes from the cached contact keyed by the
						// inspector ID, if one is found.
						if(isNeedPhonetic){
							checkList.setPhonetic(checkList.getCheckName());
							// The app instance and its contact map are both checked for null;
							// without them the phone stays unset.
							if(FPApp.getInstance()!=null&&FPApp.getInstance().getContactMap()!=null){
								Contact c=FPApp.getInstance().getContactMap().get(checkList.getCheckPeopleId());
								if(c!=null){
									checkList.setPhone(c.getPhone());
								}
							}
						}
						if(isNeedId){
							// The ID is the position in the response array and still counts items
							// skipped after a JSONException, so the third array item gets "2".
							checkList.setTempRecordId(String.valueOf(i));
						}
						checkList.setLat(checkListJson.optDouble("lat"));
						checkList.setLng(checkListJson.optDouble("lng"));
						checkList.setCheckSum(checkListJson.optInt("efficientcheckdays"));
						checkLists.add(checkList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				FPLog.e("CheckRecordMapView","checkLists="+checkLists.size());
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				// The accumulated field list itself goes into the bundle under "list".
				bundle.putSerializable("list", checkLists);
				bundle.putBoolean("hasmore", hasmore);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendMessage(createLogicErrorMsg(result));
			}	
		}
	}
	
	/**
	 * 测试数据
	 */
	private void setTestData() {
		// Adds six fixed sample records; the FPApp contact list needs at least three entries, or
		// get(2) throws.
		checkLists.add(new CheckList(FPApp.getInstance().getCurrentUserId(), "罗小黑","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.334607, 46.268862,"13000000001"));
		checkLists.add(new CheckList(FPApp.getInstance().getCurrentUserId(), "林小木","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.205534, 46.212518,"13000000002"));
		checkLists.add(new CheckList(FPApp.getInstance().getCurrentUserId(), "林小木","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.205534, 46.212518,"13000000002"));
		checkLists.add(new CheckList(FPApp.getInstance().getContacts().get(0).getId(), "夏天","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.205534, 46.212518,"13000000003"));
		checkLists.add(new CheckList(FPApp.getInstance().getContacts().get(1).getId(), "冰心","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.205534, 46.212518,"13000000004"));
		checkLists.add(new CheckList(FPApp.getInstance().getContacts().get(2).getId(), "小青","王小花", System.currentTimeMillis(),
				"示例省示例市示例县示例村附近",
				122.205534, 46.212518,"13000000005"));
	}

	/**
	 * 查看巡检记录列表
	 * 
	 * @param isMine
	 *            true表示只查看自己
	 * @param offset
	 *            显示的第一条数据的偏移量
	 * @param limit
	 *            显示的条数
	 */
	public void getcheckRecordList(boolean isMine, int offset, int limit) {
		JSONObject object = new JSONObject();
		// If building the body fails, the error is printed and no request starts, so the handler
		// gets no message.
		try {
			object.put("ismine", isMine);
			object.put("offset", offset);
			object.put("limit", limit);
			StringEntity s = new StringEntity(object.toString(), "utf-8");
			// Every request method posts to this same check-list path, and only the body fields
			// differ.
			HttpPost httpRequest = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.CheckList));
			httpRequest.setEntity(s);
			HttpJson hjs = new HttpJson(httpRequest);
			execute(hjs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看被巡检人的巡检记录列表
	 * @param poorId 被巡检人的ID
	 * @param isMine 是否只查看自己的巡检
	 * @param offset
	 * @param limit
	 */
	public void getPoorCheckRecordList(String poorId, boolean isMine, int offset, int limit) {
		JSONObject object = new JSONObject();
		try {
			object.put("poorid", poorId);
			object.put("ismine", isMine);
			object.put("offset", offset);
			object.put("limit", limit);
			StringEntity s = new StringEntity(object.toString(), "utf-8");
			HttpPost httpRequest = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.CheckList));
			httpRequest.setEntity(s);
			HttpJson hjs = new HttpJson(httpRequest);
			execute(hjs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 看巡检记录列表
	 * @param code 区域代码
	 * @param ismine 是否只查看自己
	 * @param isToday 是否是最新巡检
	 * @param efficient 是否是有效巡检
	 * @param offset
	 * @param limit
	 * @param search 如果有查询的条件的话，就执行查询
	 */
	public void getcheckRecordList(String code,boolean ismine,boolean isToday,boolean efficient,int offset,int limit,String search) {
		JSONObject object = new JSONObject();
		try {
			object.put("code", code);
			object.put("ismine", ismine);
			object.put("istoday", isToday);
			object.put("onlyefficient", efficient);
			object.put("offset", offset);
			object.put("limit", limit);
			// A null search leaves the key out of the body.
			if (search != null) {
				object.put("search", search);
			}
			StringEntity s = new StringEntity(object.toString(), "utf-8");
			HttpPost httpRequest = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.CheckList));
			httpRequest.setEntity(s);
			HttpJson hjs = new HttpJson(httpRequest);
			execute(hjs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 查询巡检记录列表
	 * @param isMine 是否只查看自己
	 * @param offset
	 * @param limit
	 * @param search 查询条件
	 */
	public void getcheckRecordList(boolean isMine, int offset, int limit,String search) {
		JSONObject object = new JSONObject();
		try {
			object.put("ismine", isMine);
			object.put("offset", offset);
			object.put("limit", limit);
			// Here search is always put, but JSONObject.put with a null value removes the key, so
			// a null search also sends no search field.
			object.put("search",search);
			StringEntity s = new StringEntity(object.toString(), "utf-8");
			HttpPost httpRequest = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.CheckList));
			httpRequest.setEntity(s);
			HttpJson hjs = new HttpJson(httpRequest);
			execute(hjs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询巡检记录，用于地图快查
	 * @param searchStr
	 * @param isToday
	 */
	public void getcheckRecordList(String searchStr,boolean isToday) {
		// Both flags stay set for this task, so its onPostExecute adds phone numbers and temporary
		// IDs.
		isNeedPhonetic=true;
		isNeedId=true;
		JSONObject object = new JSONObject();
		try {
			// ismine is always false here, and offset 0 with limit -1 is fixed for the map search.
			object.put("ismine", false);
			object.put("offset", 0);
			object.put("limit", -1);
			object.put("istoday",isToday);
			// When StringUtil.isEmpty reports the string empty, no search field is sent.
			if(!StringUtil.isEmpty(searchStr)){
				object.put("search", searchStr);
			}
			FPLog.i("CheckRecordMapActivity","CheckRecordListTask submit="+object.toString());
			StringEntity s = new StringEntity(object.toString(), "utf-8");
			HttpPost httpRequest = new HttpPost(FPApp.getInstance()
					.getReqUrl().req(ReqUrl.Path.CheckList));
			httpRequest.setEntity(s);
			HttpJson hjs = new HttpJson(httpRequest);
			execute(hjs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
}
