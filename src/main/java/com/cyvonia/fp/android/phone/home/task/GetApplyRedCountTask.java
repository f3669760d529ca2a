package com.cyvonia.fp.android.phone.home.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * The red counts of a function: for the leave function, how many of the user's leaves were newly
 * passed ("agree") and rejected ("reject"). what 0 with that Bundle, otherwise what 2.
 */
public class GetApplyRedCountTask extends BaseAsyncTask {

	public GetApplyRedCountTask(Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("agree", result.optInt("agree"));
		bundle.putInt("reject", result.optInt("reject"));
		Message msg = Message.obtain();
		msg.what = 0;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	public void exe(int function) {
		try {
			JSONObject json = new JSONObject();
			json.put("function", function);
			send(ReqUrl.Path.GetApplyRedCount, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
