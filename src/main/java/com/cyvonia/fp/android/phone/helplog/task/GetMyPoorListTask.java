/*
 * Fetches the poor households assigned to the current user and passes them to a handler as
 * SimplePoorBean objects. getMyPoorList posts a fixed JSON body to the PoorList path with execute,
 * not with the thread-pool executor the other tasks use. When Helper.check accepts the reply,
 * onPostExecute maps each object in the "poorlist" array to a bean and sends the list with what 0.
 * Otherwise it sends the message from createLogicErrorMsg.
 */
package com.cyvonia.fp.android.phone.helplog.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;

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
 * 获取我的帮扶贫困户列表
 */
public class GetMyPoorListTask extends BaseAsyncTask {
	public GetMyPoorListTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> executed) {
		super(context, handler, executed);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (Helper.check(result)) {//服务器返回正确，并且事务也逻辑也没有问题
			ArrayList<SimplePoorBean> simplePoorBeanList = new ArrayList<SimplePoorBean>();
			
			String poorlistName = "poorlist";
			// If "poorlist" is missing, the loop is skipped and an empty list is still reported as
			// success.
			JSONArray poolistArray = result.optJSONArray(poorlistName);
			
			SimplePoorBean simplepoor = null;
			JSONObject poorObject = null;
			if(poolistArray != null) {
				for(int i = 0; i < poolistArray.length(); i++) {
					// Entries that are not JSON objects are skipped. A fresh bean is made for each
					// kept entry, so the list never holds the same instance twice.
					poorObject = poolistArray.optJSONObject(i);
					if(poorObject != null) {
						simplepoor = new SimplePoorBean();
						simplepoor.poorid = poorObject.optString("poorid");
						simplepoor.name = poorObject.optString("name");
						simplepoor.fileid = poorObject.optString("fileid");
						// optInt and optLong give 0 for a missing or non-numeric field. optBoolean
						// gives false, so modifyenable and delenable default to false just like
						// the two fields with an explicit default.
						simplepoor.familynumber = poorObject.optInt("familynumber");
						simplepoor.state = poorObject.optInt("state");
						simplepoor.cause = poorObject.optString("cause");
						simplepoor.helpcount = poorObject.optInt("helpcount");
						simplepoor.expecttime = poorObject.optLong("expecttime");
						simplepoor.address = poorObject.optString("address");
						simplepoor.modifyEnable = poorObject.optBoolean("modifyenable");
						simplepoor.delEnable = poorObject.optBoolean("delenable");
						simplepoor.needDel = poorObject.optBoolean("needdel", false);
						simplepoor.reachStandard = poorObject.optBoolean("reachstandard", false);
						
						simplePoorBeanList.add(simplepoor);
					}
				}
			}
			
			if(mHandler != null) {
				//输出结果
				Message msg = new Message();
				msg.what = 0;
				// The obj is an ArrayList of SimplePoorBean in server order, possibly empty.
				msg.obj = simplePoorBeanList;
				mHandler.sendMessage(msg);
			}
		} else {
			if(mHandler != null) {
				Message msg = createLogicErrorMsg(result);
				mHandler.sendMessage(msg);
			}
		}

	}
	
	public void getMyPoorList() {
		//封装请求参数
		JSONObject object = new JSONObject();
		StringEntity entity = null;
		try {
			// The body is always {"ismine":true,"limit":-1}. No caller value changes it.
			object.put("ismine", true);
			object.put("limit", -1);
			entity = new StringEntity(object.toString(), "utf-8");
			HttpPost post = new HttpPost(FPApp.getInstance()
					.getReqUrl().req(ReqUrl.Path.PoorList));
			post.setEntity(entity);
			
			// If either checked exception is thrown before this line, the task never runs and the
			// handler gets no message.
			execute(new HttpJson(post));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	

	@SuppressWarnings("unused")
	private ArrayList<SimplePoorBean> buildTest() {
		ArrayList<SimplePoorBean> poolist = new ArrayList<SimplePoorBean>();
		SimplePoorBean simplepoor = null;
		for(int i = 0; i<6; i++) {
			simplepoor = new SimplePoorBean();
			simplepoor.poorid = "0123456789"+i;
			simplepoor.name = "测试户"+i;
			simplepoor.fileid = "0123456789abcdef"+i;
			simplepoor.familynumber = i;
			simplepoor.state = 1;
			simplepoor.cause = "有病，从上次上传从从上次上传撒"+i;
			switch(i) {
			case 0:
				simplepoor.helpcount = 3;
				break;
			case 1:
				simplepoor.helpcount = 33;
				break;
			case 2:
				simplepoor.helpcount = 333;
				break;
			case 3:
				simplepoor.helpcount = 3333;
				break;
			case 4:
				simplepoor.helpcount = 33333;
				break;
			case 5:
				simplepoor.helpcount = 33;
				break;
			default:
				simplepoor.helpcount = 33;
				break;
			}
			simplepoor.expecttime = System.currentTimeMillis();
			simplepoor.address = "次四川省从上次上传撒从是";
			poolist.add(simplepoor);
		}
		return poolist;
	}
}
