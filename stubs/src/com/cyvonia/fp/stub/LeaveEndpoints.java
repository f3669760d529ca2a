/*
 * Part of the stub server (stand-in for the app's backend): leaves, their audit and the red
 * counts. A seed leave runs from "startday" days after today at "start" to "endday" at "end".
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class LeaveEndpoints {

	static long start(JSONObject leave) {
		return leave.has("starttime") ? leave.optLong("starttime") : StubServer.at(leave.optInt("startday"), leave.optString("start"));
	}

	static long end(JSONObject leave) {
		return leave.has("endtime") ? leave.optLong("endtime") : StubServer.at(leave.optInt("endday"), leave.optString("end"));
	}

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		JSONArray leaves = data.getJSONArray("leaves");
		JSONArray users = data.getJSONArray("users");
		stub.add("LeaveList", (body, user) -> {
			String scope = body.optString("scope");
			int type = body.optInt("type");
			long dayStart = StubServer.at(0, "00:00");
			long dayEnd = StubServer.at(1, "00:00");
			List<JSONObject> rows = new ArrayList<>();
			int pending = 0;
			for (int i = 0; i < leaves.length(); i++) {
				JSONObject l = leaves.getJSONObject(i);
				JSONObject applicant = StubServer.findById(users, l.optString("userid"));
				boolean keep;
				if ("today".equals(scope)) {
					keep = l.optInt("state") == 1 && start(l) < dayEnd && end(l) >= dayStart
							&& stub.under(applicant.getJSONArray("divisioncode").optString(0), body.optString("code"));
				} else {
					String owner = "audit".equals(scope) ? l.optString("auditor") : l.optString("userid");
					keep = user != null && owner.equals(user.getString("id")) && (type == 3 || l.optInt("state") == type);
					if ("audit".equals(scope) && user != null && owner.equals(user.getString("id")) && l.optInt("state") == 0) {
						pending++;
					}
				}
				if (keep) {
					rows.add(new JSONObject().put("id", l.get("id")).put("name", applicant.optString("name"))
							.put("starttime", start(l)).put("endtime", end(l)).put("reason", l.optString("reason"))
							.put("state", l.optInt("state")).put("rejectreason", l.optString("rejectreason")));
				}
			}
			rows.sort((a, b) -> Long.compare(b.optLong("starttime"), a.optLong("starttime")));
			return StubServer.page(StubServer.ok().put("pending", pending), "leavelist", rows, body);
		});
		stub.add("SubmitLeave", (body, user) -> {
			if (body.optString("reason").trim().isEmpty()) {
				return StubServer.error("请假事由不能为空");
			}
			if (body.optLong("endtime") <= body.optLong("starttime")) {
				return StubServer.error("结束时间必须晚于开始时间");
			}
			String id = stub.newId(leaves, "l");
			leaves.put(new JSONObject().put("id", id).put("userid", user.getString("id")).put("auditor", user.optString("auditor"))
					.put("starttime", body.optLong("starttime")).put("endtime", body.optLong("endtime"))
					.put("reason", body.optString("reason")).put("state", 0).put("rejectreason", "").put("seen", true));
			return StubServer.ok().put("id", id);
		});
		stub.add("LeaveAudit", (body, user) -> {
			JSONObject l = StubServer.findById(leaves, body.optString("leaveid"));
			if (l == null || user == null || !l.optString("auditor").equals(user.getString("id"))) {
				return StubServer.error("无权审批该请假单");
			}
			if (l.optInt("state") != 0) {
				return StubServer.error("该请假单已审批");
			}
			int state = body.optInt("state");
			if (state == 2 && body.optString("rejectreason").trim().isEmpty()) {
				return StubServer.error("驳回理由不能为空");
			}
			l.put("state", state).put("rejectreason", state == 2 ? body.optString("rejectreason") : "").put("seen", false);
			return StubServer.ok();
		});
		stub.add("GetApplyRedCount", (body, user) -> {
			int agree = 0;
			int reject = 0;
			for (int i = 0; i < leaves.length(); i++) {
				JSONObject l = leaves.getJSONObject(i);
				if (user != null && l.optString("userid").equals(user.getString("id")) && !l.optBoolean("seen")) {
					agree += l.optInt("state") == 1 ? 1 : 0;
					reject += l.optInt("state") == 2 ? 1 : 0;
					l.put("seen", l.optInt("state") != 0);
				}
			}
			return StubServer.ok().put("agree", agree).put("reject", reject);
		});
	}
}
