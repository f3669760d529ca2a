/*
 * Part of the stub server (stand-in for the app's backend): log and measure types, the user's
 * households, help logs, and the files of logs and households.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class HelpLogEndpoints {

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		JSONArray logs = data.getJSONArray("helplogs");
		JSONArray poors = data.getJSONArray("poors");
		JSONArray files = data.getJSONArray("files");
		stub.add("HelpLogType", (body, user) -> StubServer.ok().put("list", data.getJSONArray("helptypes")));
		stub.add("GetBasedata", (body, user) -> body.optInt("basedatatype") == 17
				? StubServer.ok().put("basedata", data.getJSONArray("logtypes")).put("istree", false)
				: StubServer.error("没有该基础数据"));
		stub.add("HelpLogList", (body, user) -> {
			JSONObject measure = StubServer.findById(data.optJSONArray("measures"), body.optString("measureid", null));
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < logs.length(); i++) {
				JSONObject log = logs.getJSONObject(i);
				boolean own = user != null && user.getString("id").equals(log.optString("userid"));
				boolean keep = body.has("poorid") ? body.optString("poorid").equals(log.optString("poorid"))
						: measure != null ? measure.optString("poorid").equals(log.optString("poorid"))
								&& measure.optString("type").equals(log.optString("assisttype"))
						: own || log.optBoolean("ispublic");
				if (keep) {
					rows.add(row(stub, log));
				}
			}
			rows.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
			return StubServer.page(StubServer.ok(), "loglist", rows, body);
		});
		stub.add("EditHelpLog", (body, user) -> {
			if (body.optString("content").trim().length() < 5 || !body.has("logtype")) {
				return StubServer.error("日志内容不完整");
			}
			JSONObject log = StubServer.findById(logs, body.optString("id", null));
			long now = System.currentTimeMillis();
			if (log == null) {
				log = new JSONObject().put("id", stub.newId(logs, "g")).put("userid", user.getString("id")).put("date", now);
				logs.put(log);
			} else if (!log.optString("userid").equals(user.getString("id")) || !editable(user, date(log))) {
				return StubServer.error("该日志已不能修改");
			}
			for (String key : new String[] {"poorid", "logtype", "ispublic", "assisttype", "content", "lat", "lng",
					"address", "acceptance", "fileids"}) {
				log.put(key, body.opt(key));
			}
			JSONObject poor = StubServer.findById(poors, log.optString("poorid", null));
			if (poor != null && log.optBoolean("acceptance")) {
				poor.put("acceptance", true);
			}
			return StubServer.ok().put("id", log.getString("id")).put("time", date(log));
		});
		stub.add("DelHelpLog", (body, user) -> {
			JSONObject log = StubServer.findById(logs, body.optString("id"));
			if (log == null || !log.optString("userid").equals(user.getString("id")) || !editable(user, date(log))) {
				return StubServer.error("该日志不能删除");
			}
			for (int i = 0; i < logs.length(); i++) {
				if (logs.getJSONObject(i) == log) {
					logs.remove(i);
				}
			}
			return StubServer.ok();
		});
		stub.add("FileUpload", (body, user) -> {
			String id = stub.newId(files, "f");
			files.put(new JSONObject().put("id", id).put("type", body.optInt("type")).put("content", body.optString("content")));
			JSONObject poor = StubServer.findById(poors, body.optString("poorid", null));
			if (poor != null) {
				poor.put("fileid", id);
			}
			return StubServer.ok().put("fileid", id);
		});
		stub.addResource("FileDownload", id -> {
			JSONObject file = StubServer.findById(files, id);
			return file == null ? null : file.has("content")
					? new StubServer.Content("application/octet-stream", Base64.getDecoder().decode(file.getString("content")))
					: NewsEndpoints.picture(file.getString("color"));
		});
	}

	/** Whether the user may still change a log written at date: logvalid hours, -1 always, 0 never. */
	static boolean editable(JSONObject user, long date) {
		int hours = user.optInt("logvalid");
		return hours == -1 || System.currentTimeMillis() - date < hours * 3600000L;
	}

	static long date(JSONObject log) {
		return log.has("date") ? log.optLong("date") : StubServer.at(-log.optInt("daysago"), log.optString("time"));
	}

	static JSONObject row(StubServer stub, JSONObject log) throws Exception {
		JSONObject author = StubServer.findById(stub.data.getJSONArray("users"), log.optString("userid"));
		JSONObject poor = StubServer.findById(stub.data.getJSONArray("poors"), log.optString("poorid", null));
		JSONObject type = null;
		JSONArray types = stub.data.getJSONArray("logtypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).optString("code").equals(log.optString("logtype"))) {
				type = types.getJSONObject(i);
			}
		}
		return new JSONObject(log.toString()).put("date", date(log)).put("username", author.optString("name"))
				.put("fileid", author.optString("fileid")).put("logtype", type)
				.put("poor", poor == null ? null : PoorEndpoints.row(stub, poor, null));
	}
}
