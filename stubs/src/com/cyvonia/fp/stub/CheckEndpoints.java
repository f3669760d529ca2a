/*
 * Part of the stub server (stand-in for the app's backend): check records. A seed record's time
 * is "daysago" days before today at "time", so today's records stay today's.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CheckEndpoints {

	static long time(JSONObject record) {
		return StubServer.at(-record.optInt("daysago"), record.optString("time"));
	}

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		stub.add("CheckList", (body, user) -> {
			JSONArray records = data.getJSONArray("checkrecords");
			String search = body.optString("search", "");
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < records.length(); i++) {
				JSONObject r = records.getJSONObject(i);
				JSONObject poor = StubServer.findById(data.getJSONArray("poors"), r.optString("poorid"));
				JSONObject checker = StubServer.findById(data.getJSONArray("users"), r.optString("userid"));
				String code = poor == null ? "" : poor.optString("code");
				boolean keep = body.optBoolean("ismine") ? user != null && user.getString("id").equals(r.optString("userid"))
						: body.has("code") ? stub.under(code, body.optString("code"))
						: body.has("poorid") || stub.visible(user, code);
				keep &= !body.has("poorid") || body.optString("poorid").equals(r.optString("poorid"));
				keep &= !body.optBoolean("istoday") || r.optInt("daysago") == 0;
				keep &= !body.optBoolean("onlyefficient") || r.optBoolean("efficient");
				keep &= search.isEmpty() || checker.optString("name").contains(search)
						|| (poor != null && poor.optString("name").contains(search));
				if (keep) {
					rows.add(new JSONObject().put("name", checker.optString("name")).put("time", time(r))
							.put("poor", poor == null ? "" : poor.optString("name")).put("address", r.optString("address"))
							.put("checkpeopleid", r.optString("userid")).put("lat", r.optDouble("lat"))
							.put("lng", r.optDouble("lng")).put("efficientcheckdays", efficientDays(records, r)));
				}
			}
			rows.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
			return StubServer.page(StubServer.ok(), "list", rows, body);
		});
	}

	/** The days on which the record's checker made valid check-ins at the record's household. */
	static int efficientDays(JSONArray records, JSONObject record) {
		Set<Integer> days = new HashSet<>();
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.optJSONObject(i);
			if (r.optBoolean("efficient") && r.optString("userid").equals(record.optString("userid"))
					&& r.optString("poorid").equals(record.optString("poorid"))) {
				days.add(r.optInt("daysago"));
			}
		}
		return days.size();
	}
}
