/*
 * Part of the stub server (stand-in for the app's backend): which households a household list
 * request selects.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class PoorFilter {

	/** ismine: the households the user helps; otherwise those in the user's divisions. */
	static boolean keep(StubServer stub, JSONObject poor, JSONObject body, JSONObject user) throws Exception {
		if (body.optBoolean("ismine")) {
			JSONArray helpers = poor.optJSONArray("helpers");
			for (int i = 0; user != null && helpers != null && i < helpers.length(); i++) {
				if (user.getString("id").equals(helpers.optString(i))) {
					return true;
				}
			}
			return false;
		}
		return stub.visible(user, poor.optString("code"));
	}
}
