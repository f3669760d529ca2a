/*
 * Loads the profile for a user id from ReqUrl.Path.Profile. When Helper.check passes and a profile
 * object exists, onPostExecute builds a UserBean with its role flags and division codes and stores
 * it as FPApp's current user. It then sets the permission bits, the two validity fields and the
 * static isAllowAffirmPoor flag, and sends what 0. Any other reply gets createLogicErrorMsg, and
 * FPApp is left unchanged.
 */
package com.cyvonia.fp.android.phone.login.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.UserBean;
import com.cyvonia.fp.android.phone.base.common.JsonCon;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.FucUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Signs the configured user in: fetches the profile and fills FPApp's user, division codes and
 * permissions. what 0 on success, 2 with the explanation on failure.
 */
public class ProfileTask extends BaseAsyncTask {

	public ProfileTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		JSONObject profile = result.optJSONObject(JsonCon.JK_LOGIN_PROFILE);
		// A missing profile counts as a failure even when the check passes, so nothing partial is
		// stored.
		if (!Helper.check(result) || profile == null) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		UserBean user = new UserBean();
		user.setId(profile.optString("id"));
		user.setName(profile.optString("name"));
		user.setPhone(profile.optString("phone"));
		// optBoolean gives false for any role key that is absent.
		user.setOrganization(profile.optBoolean("isorganization"));
		user.setHelper(profile.optBoolean("ishelper"));
		user.setTeamMember(profile.optBoolean("isteammember"));
		user.setTeamLeader(profile.optBoolean("isteamleader"));
		user.setSecretary(profile.optBoolean("issecretary"));
		user.setTownRank(profile.optBoolean("istownrank"));
		user.setCountyRank(profile.optBoolean("iscountyrank"));
		ArrayList<String> codes = new ArrayList<String>();
		JSONArray divisions = profile.optJSONArray("divisioncode");
		// A missing divisioncode array leaves an empty list rather than null.
		for (int i = 0; divisions != null && i < divisions.length(); i++) {
			codes.add(divisions.optString(i));
		}
		user.setDivisionCode(codes);
		FPApp app = FPApp.getInstance();
		// All of FPApp's state is written before what 0 is sent, so the handler sees the new user.
		app.setCurrentUser(user);
		// An absent permission becomes 0 through optLong.
		FucUtil.setFucPermission(profile.optLong("permission"));
		app.logvalid = profile.optInt(JsonCon.LOGVALID);
		app.typevalid = profile.optInt(JsonCon.TYPEVALID);
		// This is a static field, so it holds for the whole process rather than for one FPApp
		// instance.
		FPApp.isAllowAffirmPoor = profile.optBoolean("isallowaffirmpoor");
		mHandler.sendEmptyMessage(0);
	}

	public void post(String userId) {
		try {
			JSONObject json = new JSONObject();
			json.put(JsonCon.USERID, userId);
			send(ReqUrl.Path.Profile, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
