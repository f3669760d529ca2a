/*
 * Sends edited base statistics for one division to the ModifyBaseInfo endpoint and reports the
 * outcome through the Handler. post builds the JSON body and starts the task, and onPostExecute
 * then sends message 0 on success or a logic-error message built by the base class.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ModifyBaseInfoTask extends BaseAsyncTask {
	public ModifyBaseInfoTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (Helper.check(result)) {
            mHandler.sendEmptyMessage(0);
		} else {
            mHandler.sendMessage(createLogicErrorMsg(result));
		}
	}

	/**
	 * The JSON keys do not follow the parameter order; residents and workpeople are written as
	 * separate keys, and the two income values go under the lastyear-prefixed keys.
	 */
	public void post(String code, int takeoff, long totalfamily, long totalpeople, long residents, long workpeople,
					 double averIncome, double totalIncome) {
		try {
			JSONObject json = new JSONObject();

			json.put("code", code);
			json.put("takeoff", takeoff);
			json.put("totalfamily", totalfamily);
			json.put("totalpeople", totalpeople);
			json.put("workpeople", workpeople);
			json.put("residents", residents);
			json.put("lastyearaverincome", averIncome);
			json.put("lastyeartotalincome", totalIncome);

			StringEntity entity = new StringEntity(json.toString(), "utf-8");
			HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl()
					.req(ReqUrl.Path.ModifyBaseInfo));
			post.setEntity(entity);
			HttpJson httpJson = new HttpJson(post);
			execute(new HttpJson[] { httpJson });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
