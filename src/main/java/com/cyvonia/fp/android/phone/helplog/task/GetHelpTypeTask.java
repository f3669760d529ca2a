/*
 * Fetches the list of help-measure types from the server, rebuilds the shared type cache and saves
 * a per-user copy of the raw data. A caller builds the task with a context, a result handler and
 * the shared map of running tasks, then calls getHelpTypeList, which posts an empty JSON object to
 * the HelpLogType path. When Helper.check accepts the reply, onPostExecute parses its "list"
 * array, refreshes HelpTypeCache, writes the raw array to preferences and sends the parsed list to
 * the handler. Otherwise the handler gets the message built by createLogicErrorMsg.
 */
package com.cyvonia.fp.android.phone.helplog.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogUtil;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取帮扶措施列表
 */
public class GetHelpTypeTask extends BaseAsyncTask {
	public GetHelpTypeTask(Context context,	Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> executed) {
		super(context, handler, executed);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (Helper.check(result)) {//服务器返回正确，并且事务也逻辑也没有问题
			String tabname = "list";
			JSONArray typeArray = result.optJSONArray(tabname);
			// One parsed list feeds both the cache and the handler message, so the receiver gets
			// the same bean instances that buildHelpType was given.
			ArrayList<HelpTypeBean> typeBeanArrayList = buildHelpTypeBeans(typeArray);
			
			//---生成帮扶措施类别数据缓存
			HelpTypeCache.setHelpTypeBeans(HelpTypeCache.buildHelpType(typeBeanArrayList));
			// The map is built from getHelpTypeBeans(), which reads the value stored by the line
			// above. These two setters must keep this order, or the map would be built from the
			// previous cache contents.
			HelpTypeCache.setHelpTypeMap(HelpTypeCache.buildHelpTypeMap(HelpTypeCache.getHelpTypeBeans()));
			//---将是否可用信息写入本地文件筹后使用
			FPApp app = FPApp.getInstance();
			SharedPreferences pref = app.getSharedPreferences("help_type_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// The raw array is stored under the current user's id, so each user keeps a separate
			// copy. A reply without "list" stores "[]", and the cache above is still rebuilt, from
			// an empty list.
			editor.putString(app.getCurrentUserId(), typeArray == null ? "[]" : typeArray.toString());
			editor.commit();
			
			if (mHandler != null) {
				// 输出结果
				Message msg = new Message();
				// A what of 0 marks success. The obj is an ArrayList of HelpTypeBean, which may be
				// empty.
				msg.what = 0;
				msg.obj = typeBeanArrayList;
				mHandler.sendMessage(msg);
			}
		} else {
			if (mHandler != null) {
				Message msg = createLogicErrorMsg(result);
				mHandler.sendMessage(msg);
			}
		}

	}

	public void getHelpTypeList() {
		// 封装请求参数
		JSONObject object = new JSONObject();
		StringEntity entity = null;
		try {
			// The body is the text of an empty JSON object. If the encoding exception is thrown,
			// no request runs and the handler is never called.
			entity = new StringEntity(object.toString(), "utf-8");
			HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.HelpLogType));
			post.setEntity(entity);

			// The request runs on the thread-pool executor, passed as a one-element HttpJson
			// array.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HttpJson[]{new HttpJson(post)});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析json数据成bean对象
	 * @param typeArray 结果包括类别那个数组
	 */
	public static ArrayList<HelpTypeBean> buildHelpTypeBeans(JSONArray typeArray) {
		ArrayList<HelpTypeBean> typeBeanArrayList = new ArrayList<HelpTypeBean>();
		// A null array gives an empty list. Entries that are not JSON objects are skipped, so
		// [{"type":"1"}, 5] yields one bean.
		if (typeArray != null) {
			for (int i = 0; i < typeArray.length(); i++) {
				JSONObject typeObject = typeArray.optJSONObject(i);
				if (typeObject != null) {
					// optString returns "" for an absent key, so missing fields arrive as empty
					// strings.
					String code = typeObject.optString("type");
					String name = typeObject.optString("name");
					String unit = typeObject.optString("unit");
					String parentcode = typeObject.optString("parenttype");
					boolean isShow = typeObject.optBoolean("isshow", true); // 缺少isshow字段时默认显示
					// The constructor takes name first, then code and parent code. This is not the
					// order in which the fields are read above.
					HelpTypeBean typebean = new HelpTypeBean(name, code,parentcode);
					typebean.isshow = isShow;
					typebean.unit = unit;
					typeBeanArrayList.add(typebean);
				}
			}
		}
		return typeBeanArrayList;
	}

	@SuppressWarnings("unused")
	private ArrayList<HelpTypeBean> buildTest() {
		ArrayList<HelpTypeBean> helpTypeBeans = new ArrayList<HelpTypeBean>();
		HelpTypeBean typeBean;
		for (int i = 0; i < 10; i++) {
			typeBean = new HelpTypeBean(HelpLogUtil.types[i], String
					.valueOf( (i + 1)), null);
			helpTypeBeans.add(typeBean);
		}
		typeBean = new HelpTypeBean("托管式", String.valueOf( 11), String.valueOf( 1));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("菜单式", String.valueOf( 12),String.valueOf( 1));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("养殖业", String.valueOf( 13),String.valueOf( 12));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("种菜", String.valueOf( 14), String.valueOf( 13));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("种田", String.valueOf( 15), String.valueOf( 13));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("加工业", String.valueOf( 16),String.valueOf( 12));
		helpTypeBeans.add(typeBean);

		typeBean = new HelpTypeBean("食品", String.valueOf( 17), String.valueOf( 16));
		helpTypeBeans.add(typeBean);
		return helpTypeBeans;
	}

}
