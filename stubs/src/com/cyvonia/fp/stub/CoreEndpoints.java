/*
 * Part of the stub server (stand-in for the app's backend): sign-in profile, contacts and the
 * division list.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class CoreEndpoints {

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		stub.add("Profile", (body, user) -> {
			JSONObject u = StubServer.findById(data.getJSONArray("users"), body.optString("userid"));
			if (u == null) {
				return StubServer.error("用户不存在");
			}
			return StubServer.ok().put("profile", new JSONObject(u.toString()));
		});
		stub.add("Contacts", (body, user) -> {
			JSONArray users = data.getJSONArray("users");
			JSONArray contacts = new JSONArray();
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				contacts.put(new JSONObject().put("id", u.get("id")).put("name", u.get("name"))
						.put("phone", u.optString("phone")).put("fileid", u.optString("fileid")));
			}
			return StubServer.ok().put("contacts", contacts);
		});
		stub.add("GetAreaInfos", (body, user) -> {
			long version = data.getLong("divisionversion");
			JSONArray list = body.optLong("version") == version ? new JSONArray() : data.getJSONArray("divisions");
			return StubServer.ok().put("version", version).put("divisionlist", list);
		});
	}
}
