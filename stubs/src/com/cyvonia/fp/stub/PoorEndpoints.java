/*
 * Part of the stub server (stand-in for the app's backend): households, their pages (indicator
 * definitions, base data and values) and members, their changes and deletion.
 */
package com.cyvonia.fp.stub;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PoorEndpoints {
	/** Base items kept as the household's own fields: address, cause, expected date, village. */
	static final String ADDRESS = "b1";
	static final String CAUSE = "b2";
	static final String EXPECT = "b3";
	static final String VILLAGE = "b4";
	static final String[] MEMBER_ITEMS = {"f1", "name", "f2", "gender", "f3", "idcard", "f4", "relation"};
	static final String LEADER = "01";

	static void register(StubServer stub) throws Exception {
		JSONObject data = stub.data;
		JSONArray poors = data.getJSONArray("poors");
		stub.add("PoorList", (body, user) -> {
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < poors.length(); i++) {
				JSONObject poor = poors.getJSONObject(i);
				if (keep(stub, poor, body, user)) {
					rows.add(row(stub, poor, user));
				}
			}
			return StubServer.page(StubServer.ok(), "poorlist", rows, body);
		});
		stub.add("PoorInfo", (body, user) -> {
			JSONObject poor = StubServer.findById(poors, body.optString("poorid"));
			return poor == null ? StubServer.error("帮扶对象不存在") : StubServer.ok().put("poor", row(stub, poor, user));
		});
		stub.add("DelPoor", (body, user) -> {
			for (int i = 0; i < poors.length(); i++) {
				if (poors.getJSONObject(i).getString("id").equals(body.optString("poorid")) && mayChange(stub, poors.getJSONObject(i), user)) {
					poors.remove(i);
					return StubServer.ok();
				}
			}
			return StubServer.error("不能删除该帮扶对象");
		});
		stub.add("PoorIndicators", (body, user) -> {
			JSONObject reply = StubServer.ok().put("definitions", data.getJSONArray("definitions"))
					.put("basedata", data.getJSONArray("poorbasedata")).put("nameid", "f1").put("genderid", "f2")
					.put("idcardid", "f3").put("relationshipid", "f4").put("relationshipownercode", LEADER)
					.put("relationshipownername", "户主");
			JSONObject poor = StubServer.findById(poors, body.optString("poorid", null));
			if (poor == null) {
				return reply;
			}
			JSONObject leader = leader(poor);
			JSONObject row = row(stub, poor, user);
			reply.put("name", leader == null ? "" : leader.optString("name")).put("idcard", leader == null ? "" : leader.optString("idcard"))
					.put("helpcount", row.getInt("helpcount")).put("familynumber", row.getInt("familynumber"))
					.put("state", poor.optInt("state")).put("fileid", poor.optString("fileid"));
			JSONObject values = new JSONObject(poor.optJSONObject("values").toString());
			values.put(ADDRESS, poor.optString("address")).put(CAUSE, new JSONArray().put(code(data, 1, poor.optString("cause"))))
					.put(VILLAGE, new JSONArray().put(poor.optString("code")))
					.put(EXPECT, poor.has("expectday") ? row.getLong("expecttime") : null);
			JSONArray valueArr = new JSONArray();
			JSONArray defs = data.getJSONArray("definitions");
			for (int i = 0; i < defs.length(); i++) {
				JSONArray items = new JSONArray();
				JSONArray itemDefs = defs.getJSONObject(i).getJSONArray("items");
				for (int j = 0; j < itemDefs.length(); j++) {
					String id = itemDefs.getJSONObject(j).getString("itemid");
					if (values.has(id)) {
						items.put(new JSONObject().put("itemid", id).put("itemvalue", values.get(id)));
					}
				}
				valueArr.put(new JSONObject().put("indicatorid", defs.getJSONObject(i).getString("indicatorid")).put("items", items));
			}
			JSONArray families = new JSONArray();
			JSONArray members = poor.getJSONArray("families");
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				JSONArray items = new JSONArray();
				for (int k = 0; k < MEMBER_ITEMS.length; k += 2) {
					boolean option = k == 2 || k == 6;
					Object v = option ? new JSONArray().put(m.optString(MEMBER_ITEMS[k + 1])) : m.optString(MEMBER_ITEMS[k + 1]);
					items.put(new JSONObject().put("itemid", MEMBER_ITEMS[k]).put("itemvalue", v));
				}
				families.put(new JSONObject().put("familyid", m.getString("id")).put("items", items));
			}
			return reply.put("values", valueArr).put("families", families);
		});
		stub.add("PoorReplace", (body, user) -> replace(stub, body, user));
	}

	static JSONObject replace(StubServer stub, JSONObject body, JSONObject user) throws Exception {
		JSONArray poors = stub.data.getJSONArray("poors");
		JSONObject poor = StubServer.findById(poors, body.optString("poorid", null));
		if (poor == null && body.has("poorid")) {
			return StubServer.error("帮扶对象不存在");
		}
		if (poor != null && !mayChange(stub, poor, user)) {
			return StubServer.error("无权修改该帮扶对象");
		}
		JSONObject draft = poor == null ? new JSONObject().put("id", stub.newId(poors, "p")).put("state", 0)
				.put("values", new JSONObject()).put("families", new JSONArray()).put("fileid", "")
				.put("code", user.getJSONArray("divisioncode").optString(0))
				.put("helpers", new JSONArray().put(user.getString("id"))) : new JSONObject(poor.toString());
		JSONArray changes = body.optJSONArray("changes");
		for (int i = 0; changes != null && i < changes.length(); i++) {
			JSONArray items = changes.getJSONObject(i).optJSONArray("items");
			for (int j = 0; items != null && j < items.length(); j++) {
				String id = items.getJSONObject(j).getString("itemid");
				Object value = items.getJSONObject(j).opt("itemvalue");
				if (JSONObject.NULL.equals(value)) {
					// A cleared item: its stored value goes.
					draft.getJSONObject("values").remove(id);
					draft.remove(id.equals(ADDRESS) ? "address" : id.equals(CAUSE) ? "cause" : id.equals(EXPECT) ? "expectday" : "");
				} else if (id.equals(ADDRESS)) {
					draft.put("address", value);
				} else if (id.equals(CAUSE)) {
					draft.put("cause", name(stub.data, 1, ((JSONArray) value).optString(0)));
				} else if (id.equals(EXPECT)) {
					draft.put("expectday", (int) Math.round((((Number) value).longValue() - StubServer.at(0, "00:00")) / 86400000.0));
				} else if (id.equals(VILLAGE)) {
					draft.put("code", ((JSONArray) value).optString(0));
				} else {
					draft.getJSONObject("values").put(id, value);
				}
			}
		}
		JSONArray members = draft.getJSONArray("families");
		JSONArray dels = body.optJSONArray("delfamilies");
		for (int i = members.length() - 1; dels != null && i >= 0; i--) {
			for (int j = 0; j < dels.length(); j++) {
				if (members.getJSONObject(i).getString("id").equals(dels.getString(j))) {
					members.remove(i);
					break;
				}
			}
		}
		JSONArray families = body.optJSONArray("families");
		for (int i = 0; families != null && i < families.length(); i++) {
			JSONObject family = families.getJSONObject(i);
			JSONObject member = StubServer.findById(members, family.optString("familyid", null));
			if (member == null) {
				member = new JSONObject().put("id", "fm" + System.nanoTime());
				members.put(member);
			}
			JSONArray items = family.optJSONArray("items");
			for (int j = 0; items != null && j < items.length(); j++) {
				for (int k = 0; k < MEMBER_ITEMS.length; k += 2) {
					if (MEMBER_ITEMS[k].equals(items.getJSONObject(j).getString("itemid"))) {
						Object v = items.getJSONObject(j).opt("itemvalue");
						member.put(MEMBER_ITEMS[k + 1], v instanceof JSONArray ? ((JSONArray) v).optString(0) : JSONObject.NULL.equals(v) ? null : v);
					}
				}
			}
		}
		int leaders = 0;
		for (int i = 0; i < members.length(); i++) {
			leaders += LEADER.equals(members.getJSONObject(i).optString("relation")) ? 1 : 0;
		}
		if (leaders != 1) {
			return StubServer.error("家庭成员必须有且只有一个户主");
		}
		draft.put("name", leader(draft).optString("name"));
		if (poor == null) {
			poors.put(draft);
		} else {
			for (java.util.Iterator<String> keys = draft.keys(); keys.hasNext();) {
				String key = keys.next();
				poor.put(key, draft.get(key));
			}
		}
		JSONArray ids = new JSONArray();
		for (int i = 0; i < members.length(); i++) {
			ids.put(new JSONObject().put("familyid", members.getJSONObject(i).getString("id"))
					.put("idcard", members.getJSONObject(i).optString("idcard")));
		}
		return StubServer.ok().put("poorid", draft.getString("id")).put("familyids", ids);
	}

	static JSONObject leader(JSONObject poor) throws Exception {
		JSONArray members = poor.getJSONArray("families");
		for (int i = 0; i < members.length(); i++) {
			if (LEADER.equals(members.getJSONObject(i).optString("relation"))) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	static String code(JSONObject data, int basedata, String name) throws Exception {
		JSONArray values = data.getJSONArray("poorbasedata").getJSONObject(basedata - 1).getJSONArray("values");
		for (int i = 0; i < values.length(); i++) {
			if (values.getJSONObject(i).getString("name").equals(name)) {
				return values.getJSONObject(i).getString("code");
			}
		}
		return "";
	}

	static String name(JSONObject data, int basedata, String code) throws Exception {
		JSONArray values = data.getJSONArray("poorbasedata").getJSONObject(basedata - 1).getJSONArray("values");
		for (int i = 0; i < values.length(); i++) {
			if (values.getJSONObject(i).getString("code").equals(code)) {
				return values.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	/** Helpers of a household, and village secretaries, team leaders and county or town ranks above it, may change it. */
	static boolean mayChange(StubServer stub, JSONObject poor, JSONObject user) throws Exception {
		if (user == null || !stub.visible(user, poor.optString("code"))) {
			return false;
		}
		JSONArray helpers = poor.optJSONArray("helpers");
		for (int i = 0; helpers != null && i < helpers.length(); i++) {
			if (user.getString("id").equals(helpers.optString(i))) {
				return true;
			}
		}
		return user.optBoolean("issecretary") || user.optBoolean("isteamleader") || user.optBoolean("iscountyrank")
				|| user.optBoolean("istownrank");
	}

	/** ismine: the households the user helps; otherwise those of the division code (or the user's), by name or spelling. */
	static boolean keep(StubServer stub, JSONObject poor, JSONObject body, JSONObject user) throws Exception {
		boolean keep;
		if (body.optBoolean("ismine")) {
			keep = false;
			JSONArray helpers = poor.optJSONArray("helpers");
			for (int i = 0; user != null && helpers != null && i < helpers.length(); i++) {
				keep |= user.getString("id").equals(helpers.optString(i));
			}
		} else {
			keep = body.has("code") ? stub.under(poor.optString("code"), body.optString("code")) : stub.visible(user, poor.optString("code"));
		}
		String search = body.optString("search", "").toLowerCase();
		String name = poor.optString("name");
		StringBuilder whole = new StringBuilder();
		StringBuilder simple = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] spells = PinyinHelper.toHanyuPinyinStringArray(c);
			String spell = spells == null || spells.length == 0 ? String.valueOf(c) : spells[0].replaceAll("\\d", "");
			whole.append(spell);
			simple.append(spell.charAt(0));
		}
		keep &= search.isEmpty() || name.contains(search) || whole.toString().startsWith(search) || simple.toString().startsWith(search);
		return keep && (!body.optBoolean("onlyreachstandard") || poor.optInt("state") == 1);
	}

	/** A household as the lists show it; helpcount counts its logs. */
	static JSONObject row(StubServer stub, JSONObject poor, JSONObject user) throws Exception {
		int helpcount = 0;
		JSONArray logs = stub.data.getJSONArray("helplogs");
		for (int i = 0; i < logs.length(); i++) {
			helpcount += poor.getString("id").equals(logs.getJSONObject(i).optString("poorid")) ? 1 : 0;
		}
		JSONObject leader = leader(poor);
		boolean mayChange = mayChange(stub, poor, user);
		return new JSONObject().put("poorid", poor.get("id")).put("name", poor.optString("name"))
				.put("fileid", poor.optString("fileid")).put("familynumber", poor.getJSONArray("families").length())
				.put("state", poor.optInt("state")).put("cause", poor.optString("cause")).put("helpcount", helpcount)
				.put("expecttime", poor.has("expectday") ? StubServer.at(poor.optInt("expectday"), "00:00") : 0).put("address", poor.optString("address"))
				.put("reachstandard", poor.optInt("state") == 1).put("code", poor.optString("code"))
				.put("idcard", leader == null ? "" : leader.optString("idcard")).put("modifyenable", mayChange)
				.put("delenable", mayChange);
	}
}
