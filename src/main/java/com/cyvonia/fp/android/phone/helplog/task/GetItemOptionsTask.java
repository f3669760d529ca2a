/*
 * Loads the base-data options for help-log entries and hands them to a handler. getItemOptions
 * posts {"basedatatype": JsonCon.BASEDATA_TYPE_HELP_LOG_TYPE} to the GetBasedata path on the
 * thread-pool executor. When Helper.check accepts the reply, onPostExecute saves the raw
 * "basedata" array per user in preferences and parses it into HelpLogTypeBean objects. It then
 * sends them in msg.obj, with the "istree" and "familyleadercode" values placed in the message's
 * Bundle. A rejected reply goes to the handler as createLogicErrorMsg's message.
 */
package com.cyvonia.fp.android.phone.helplog.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.FPLog;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;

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
 * 获取帮扶日志条目选项的基础数据
 */
public class GetItemOptionsTask extends BaseAsyncTask {
	public GetItemOptionsTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> executed) {
		super(context, handler, executed);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		
		FPLog.i("result", "GetItemOptionsTask=" + result.toString());
		if (Helper.check(result)) {// 服务器返回正确，并且事务也逻辑也没有问题
			String tabname = "basedata";
			JSONArray basedataArray = result.optJSONArray(tabname);
			
			FPApp app = FPApp.getInstance();
			SharedPreferences pref = app.getSharedPreferences("help_log_type_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// The raw array is saved before parsing, so the stored copy keeps every field while
			// the beans keep only code and name. A missing array is stored as "[]".
			editor.putString(app.getCurrentUserId(), basedataArray == null ? "[]" : basedataArray.toString());
			editor.commit();
			
			ArrayList<HelpLogTypeBean> basedataBeanArrayList = buildBaseDataBeans(basedataArray);
			
			// If absent, istree defaults to false and familyleadercode to "". Receivers must read
			// them from msg.getData(), not from msg.obj.
			boolean isTree = result.optBoolean("istree");
			String familyleadercode = result.optString("familyleadercode");
			
			if (mHandler != null) {
				// 输出结果
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putBoolean("istree", isTree);
				bundle.putString("familyleadercode", familyleadercode);
				msg.obj = basedataBeanArrayList;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		} else {
			if (mHandler != null) {
				Message msg = createLogicErrorMsg(result);
				mHandler.sendMessage(msg);
			}
		}
	}

	public void getItemOptions() {
		// 封装请求参数
		JSONObject object = new JSONObject();
		try {
			// put can throw JSONException and the entity constructor UnsupportedEncodingException.
			// In either case nothing is executed and the handler hears nothing.
			object.put("basedatatype", JsonCon.BASEDATA_TYPE_HELP_LOG_TYPE);
			StringEntity entity = new StringEntity(object.toString(), "utf-8");
			HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.GetBasedata));
			
			if(post != null) {
				post.setEntity(entity);
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HttpJson[]{new HttpJson(post)});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析json数据成bean对象
	 * 
	 * @param basedataArray
	 *            结果中的基础数据数组
	 */
	public static ArrayList<HelpLogTypeBean> buildBaseDataBeans(JSONArray basedataArray) {
		ArrayList<HelpLogTypeBean> baseDataBeanArrayList = new ArrayList<HelpLogTypeBean>();
		// A null array gives an empty list, and non-object entries are skipped.
		if (basedataArray != null) {
			for (int i = 0; i < basedataArray.length(); i++) {
				JSONObject basedataObject = basedataArray.optJSONObject(i);
				if (basedataObject != null) {
					String code = basedataObject.optString("code");
					String name = basedataObject.optString("name");
					// The middle argument is always "", so {"code":"a","name":"b"} becomes
					// HelpLogTypeBean("a", "", "b").
					HelpLogTypeBean baseDataBean = new HelpLogTypeBean(code, "", name);
					
					baseDataBeanArrayList.add(baseDataBean);
				}
			}
		}
		return baseDataBeanArrayList;
	}
}
