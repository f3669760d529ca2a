/*
 * Part of the stub server (stand-in for the app's backend): help measures, fund sources and a
 * household's paired helpers. A seed measure's dates are days from today.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class HelpMeasureEndpoints {

	static long time(JSONObject measure, String key, String dayKey) {
		return measure.has(key) ? measure.optLong(key) : StubServer.at(measure.optInt(dayKey), "00:00");
	}

	/** The creator may change a measure for typevalid hours after creating it. */
	static boolean editable(JSONObject measure, JSONObject user) throws Exception {
		return user != null && user.getString("id").equals(measure.optString("creator"))
				&& System.currentTimeMillis() - time(measure, "createtime", "createday") < user.optInt("typevalid") * 3600000L;
	}

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		JSONArray measures = data.getJSONArray("measures");
		JSONArray funds = data.getJSONArray("fundfroms");
		stub.add("FundFromList", (body, user) -> StubServer.ok().put("fundfromlist", funds));
		stub.add("SaveHelpMeasure", (body, user) -> {
			if (StubServer.findById(data.getJSONArray("poors"), body.optString("poorid")) == null
					|| body.optString("type").isEmpty() || StubServer.findById(funds, body.optString("fundfrom")) == null
					|| body.optDouble("cost", 0) <= 0) {
				return StubServer.error("帮扶措施信息不完整");
			}
			JSONObject measure = StubServer.findById(measures, body.optString("id", null));
			if (measure == null) {
				measure = new JSONObject().put("id", stub.newId(measures, "m")).put("creator", user.getString("id"))
						.put("createtime", System.currentTimeMillis());
				measures.put(measure);
			} else if (!editable(measure, user)) {
				return StubServer.error("该帮扶措施已不能修改");
			}
			for (String key : new String[] {"poorid", "familyid", "type", "count", "cost", "fundfrom", "starttime", "endtime", "remark"}) {
				measure.put(key, body.opt(key));
			}
			return StubServer.ok().put("id", measure.getString("id"));
		});
		stub.add("DelHelpMeasure", (body, user) -> {
			for (int i = 0; i < measures.length(); i++) {
				if (measures.getJSONObject(i).optString("id").equals(body.optString("id")) && editable(measures.getJSONObject(i), user)) {
					measures.remove(i);
					return StubServer.ok();
				}
			}
			return StubServer.error("该帮扶措施不能删除");
		});
		stub.add("PoorHelpInfo", (body, user) -> {
			JSONObject poor = StubServer.findById(data.getJSONArray("poors"), body.optString("poorid"));
			if (poor == null) {
				return StubServer.error("帮扶对象不存在");
			}
			JSONArray rows = new JSONArray();
			for (int i = 0; i < measures.length(); i++) {
				JSONObject m = measures.getJSONObject(i);
				if (m.optString("poorid").equals(poor.getString("id"))) {
					JSONObject type = null;
					JSONArray types = data.getJSONArray("helptypes");
					for (int j = 0; j < types.length(); j++) {
						type = types.getJSONObject(j).optString("type").equals(m.optString("type")) ? types.getJSONObject(j) : type;
					}
					rows.put(new JSONObject(m.toString()).put("poorname", poor.optString("name"))
							.put("unit", type == null ? "" : type.optString("unit")).put("fundfrom", StubServer.findById(funds, m.optString("fundfrom")))
							.put("starttime", time(m, "starttime", "startday")).put("endtime", time(m, "endtime", "endday"))
							.put("createtime", time(m, "createtime", "createday")).put("editable", editable(m, user)));
				}
			}
			JSONArray helpers = new JSONArray();
			JSONArray ids = poor.optJSONArray("helpers");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject helper = StubServer.findById(data.getJSONArray("users"), ids.optString(i));
				helpers.put(new JSONObject().put("id", helper.get("id")).put("name", helper.get("name")).put("phone", helper.optString("phone")));
			}
			return StubServer.ok().put("measures", rows).put("helpers", helpers);
		});
	}
}
