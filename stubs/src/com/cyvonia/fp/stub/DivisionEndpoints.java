/*
 * Part of the stub server (stand-in for the app's backend): a division's summary, detail and base
 * information, its poverty figures by year and the cost of help of its children. Every figure is
 * computed from the seed's divisions, households, people, helpers, leaves, check records and
 * measures.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DivisionEndpoints {
	private final StubServer stub;
	private final JSONObject data;

	DivisionEndpoints(StubServer stub) {
		this.stub = stub;
		this.data = stub.data;
	}

	static void register(StubServer stub) throws Exception {
		DivisionEndpoints d = new DivisionEndpoints(stub);
		stub.add("GetSummaryDivisionInfo", (body, user) -> {
			String code = body.optString("code", user.getJSONArray("divisioncode").optString(0));
			JSONArray list = new JSONArray();
			for (JSONObject division : body.optBoolean("ischildren") ? d.children(code) : List.of(d.division(code))) {
				list.put(d.summary(division));
			}
			return StubServer.ok().put("divisionlist", list);
		});
		stub.add("GetDetailDivisionInfo", (body, user) -> d.detail(d.division(body.optString("code"))));
		stub.add("ModifyBaseInfo", (body, user) -> {
			JSONObject division = d.division(body.optString("code"));
			if (division == null || !(user.optBoolean("issecretary") || user.optBoolean("isteamleader"))
					|| !d.contains(user.getJSONArray("divisioncode"), division.getString("code"))) {
				return StubServer.error("无权修改该村基本信息");
			}
			division.put("plantakeoff", body.optInt("takeoff")).put("families", body.optLong("totalfamily"))
					.put("population", body.optLong("totalpeople")).put("workpeople", body.optLong("workpeople"))
					.put("residents", body.optLong("residents")).put("averincome", body.optDouble("lastyearaverincome"))
					.put("totalincome", body.optDouble("lastyeartotalincome"));
			return StubServer.ok();
		});
		stub.add("PovertyStatus", (body, user) -> {
			JSONObject division = d.division(body.optString("code", user.getJSONArray("divisioncode").optString(0)));
			return StubServer.ok().put("status", division == null ? null : d.status(division, body.optInt("year")));
		});
		stub.add("PovertyChildStatus", (body, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject child : d.children(body.optString("code"))) {
				list.put(d.status(child, body.optInt("year")));
			}
			return StubServer.ok().put("statuslist", list);
		});
		stub.add("HelpCost", (body, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject child : d.children(body.optString("code"))) {
				double cost = 0;
				JSONArray measures = d.data.getJSONArray("measures");
				for (int i = 0; i < measures.length(); i++) {
					JSONObject poor = StubServer.findById(d.data.getJSONArray("poors"), measures.getJSONObject(i).optString("poorid"));
					cost += poor != null && stub.under(poor.optString("code"), child.getString("code")) ? measures.getJSONObject(i).optDouble("cost") : 0;
				}
				list.put(new JSONObject().put("code", child.get("code")).put("cost", cost).put("haschild", !d.children(child.getString("code")).isEmpty()));
			}
			return StubServer.ok().put("costlist", list);
		});
	}

	boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	JSONObject division(String code) throws Exception {
		JSONArray divisions = data.getJSONArray("divisions");
		for (int i = 0; i < divisions.length(); i++) {
			if (divisions.getJSONObject(i).getString("code").equals(code)) {
				return divisions.getJSONObject(i);
			}
		}
		return null;
	}

	List<JSONObject> children(String code) throws Exception {
		List<JSONObject> children = new ArrayList<>();
		JSONArray divisions = data.getJSONArray("divisions");
		for (int i = 0; i < divisions.length(); i++) {
			if (divisions.getJSONObject(i).optString("parent").equals(code)) {
				children.add(divisions.getJSONObject(i));
			}
		}
		return children;
	}

	/** The villages of a division's subtree (itself when it is one). */
	List<JSONObject> villages(JSONObject division) throws Exception {
		List<JSONObject> villages = new ArrayList<>();
		List<JSONObject> children = children(division.getString("code"));
		if (children.isEmpty()) {
			villages.add(division);
		}
		for (JSONObject child : children) {
			villages.addAll(villages(child));
		}
		return villages;
	}

	long sum(JSONObject division, String key) throws Exception {
		return (long) total(division, key);
	}

	/** The sum of a figure over the villages of a division's subtree, to the cent. */
	double total(JSONObject division, String key) throws Exception {
		double total = 0;
		for (JSONObject village : villages(division)) {
			total += village.optDouble(key, 0);
		}
		return Math.round(total * 100) / 100.0;
	}

	List<JSONObject> poors(JSONObject division) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray poors = data.getJSONArray("poors");
		for (int i = 0; i < poors.length(); i++) {
			if (stub.under(poors.getJSONObject(i).optString("code"), division.getString("code"))) {
				list.add(poors.getJSONObject(i));
			}
		}
		return list;
	}

	/** Whether a household had reached the standard by the end of the year. */
	static boolean reachedBy(JSONObject poor, int year) {
		return poor.optInt("state") == 1 && !LocalDate.now().plusDays(poor.optInt("reachday")).isAfter(LocalDate.of(year, 12, 31));
	}

	static int members(JSONObject poor) throws Exception {
		return poor.getJSONArray("families").length();
	}

	JSONObject summary(JSONObject division) throws Exception {
		int year = LocalDate.now().getYear();
		int pFamily = 0;
		int pPeople = 0;
		int allPeople = 0;
		Set<String> poorVillages = new HashSet<>();
		for (JSONObject poor : poors(division)) {
			allPeople += members(poor);
			if (!reachedBy(poor, year)) {
				pFamily++;
				pPeople += members(poor);
				poorVillages.add(poor.optString("code"));
			}
		}
		int takeoff = 0;
		for (JSONObject village : villages(division)) {
			takeoff = Math.max(takeoff, village.optInt("plantakeoff"));
		}
		return new JSONObject().put("code", division.get("code")).put("totalpeople", sum(division, "population"))
				.put("residents", sum(division, "residents")).put("povertyfamily", pFamily).put("povertypeople", pPeople)
				.put("totalpovertypeople", allPeople).put("povertycountry", poorVillages.size()).put("yeartakeoff", takeoff);
	}

	JSONObject detail(JSONObject division) throws Exception {
		if (division == null) {
			return StubServer.error("区划不存在");
		}
		JSONObject summary = summary(division);
		long people = sum(division, "population");
		double income = total(division, "totalincome");
		boolean isVillage = children(division.getString("code")).isEmpty();
		JSONObject info = new JSONObject().put("csecretary", division.optString("secretary")).put("cdirector", division.optString("director"))
				.put("plantakeoff", summary.getInt("yeartakeoff")).put("families", sum(division, "families")).put("people", people)
				.put("residents", sum(division, "residents")).put("pfamily", summary.getInt("povertyfamily"))
				.put("ppeople", summary.getInt("povertypeople")).put("workpeople", sum(division, "workpeople"))
				.put("averincome", isVillage ? division.optDouble("averincome", 0) : people == 0 ? 0 : Math.round(income * 100 / people) / 100.0)
				.put("totalincome", income)
				.put("pratio", people == 0 ? 0 : summary.getInt("povertypeople") / (double) people);
		int leaveYear = summary.getInt("yeartakeoff");
		int reduceFamily = 0;
		int reducePeople = 0;
		for (JSONObject poor : poors(division)) {
			if (poor.has("expectday") && LocalDate.now().plusDays(poor.optInt("expectday")).getYear() == leaveYear) {
				reduceFamily++;
				reducePeople += members(poor);
			}
		}
		JSONObject plan = new JSONObject().put("leaveyear", leaveYear).put("reducefamily", reduceFamily).put("reducepeople", reducePeople)
				.put("tenaction", division.optJSONArray("tenaction") == null ? new JSONArray() : division.getJSONArray("tenaction"));
		JSONArray teammates = new JSONArray();
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (contains(u.getJSONArray("divisioncode"), division.getString("code"))) {
				String role = u.optBoolean("issecretary") ? "第一书记" : u.optBoolean("isteamleader") ? "队长" : "队员";
				teammates.put(new JSONObject().put("name", u.get("name")).put("units", division.optString("name") + "工作队")
						.put("role", role).put("checkdays", checkDays(u.getString("id"))));
			}
		}
		JSONObject doubleHelp = new JSONObject().put("helps", division.optJSONArray("helps") == null ? new JSONArray() : division.getJSONArray("helps"))
				.put("teammates", teammates);
		return StubServer.ok().put("divisioninfo", info).put("leavepplan", plan).put("doublehelp", doubleHelp);
	}

	int checkDays(String userId) throws Exception {
		Set<Integer> days = new HashSet<>();
		JSONArray records = data.getJSONArray("checkrecords");
		for (int i = 0; i < records.length(); i++) {
			if (records.getJSONObject(i).optString("userid").equals(userId)) {
				days.add(records.getJSONObject(i).optInt("daysago"));
			}
		}
		return days.size();
	}

	JSONObject status(JSONObject division, int yearsBack) throws Exception {
		int year = LocalDate.now().getYear() - yearsBack;
		int pFamily = 0;
		int pPeople = 0;
		int plan = 0;
		int actual = 0;
		int planPeople = 0;
		int actualPeople = 0;
		Set<String> poorVillages = new HashSet<>();
		Set<String> helpers = new HashSet<>();
		for (JSONObject poor : poors(division)) {
			int n = members(poor);
			if (!reachedBy(poor, year)) {
				pFamily++;
				pPeople += n;
				poorVillages.add(poor.optString("code"));
			}
			if (poor.has("expectday") && LocalDate.now().plusDays(poor.optInt("expectday")).getYear() == year) {
				plan++;
				planPeople += n;
			}
			if (reachedBy(poor, year) && !reachedBy(poor, year - 1)) {
				actual++;
				actualPeople += n;
			}
			JSONArray ids = poor.optJSONArray("helpers");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				helpers.add(ids.optString(i));
			}
		}
		int dailyLeave = 0;
		int dailyCheck = 0;
		if (yearsBack == 0) {
			long dayStart = StubServer.at(0, "00:00");
			long dayEnd = StubServer.at(1, "00:00");
			JSONArray leaves = data.getJSONArray("leaves");
			for (int i = 0; i < leaves.length(); i++) {
				JSONObject l = leaves.getJSONObject(i);
				JSONObject applicant = StubServer.findById(data.getJSONArray("users"), l.optString("userid"));
				dailyLeave += l.optInt("state") == 1 && LeaveEndpoints.start(l) < dayEnd && LeaveEndpoints.end(l) >= dayStart
						&& stub.under(applicant.getJSONArray("divisioncode").optString(0), division.getString("code")) ? 1 : 0;
			}
			JSONArray records = data.getJSONArray("checkrecords");
			for (int i = 0; i < records.length(); i++) {
				JSONObject poor = StubServer.findById(data.getJSONArray("poors"), records.getJSONObject(i).optString("poorid"));
				dailyCheck += records.getJSONObject(i).optInt("daysago") == 0 && records.getJSONObject(i).optBoolean("efficient") && poor != null
						&& stub.under(poor.optString("code"), division.getString("code")) ? 1 : 0;
			}
		}
		long population = sum(division, "population");
		double ratio = population == 0 ? 0 : Math.round(pPeople * 10000.0 / population) / 100.0;
		String ratioText = StubServer.number(ratio) + "%";
		String description = division.optString("name") + year + "年共有贫困户" + pFamily + "户、贫困人口" + pPeople + "人，贫困发生率" + ratioText + "。";
		int start = description.indexOf(ratioText);
		return new JSONObject().put("code", division.get("code")).put("pcountry", poorVillages.size()).put("pfamily", pFamily)
				.put("ppeople", pPeople).put("pratio", ratio).put("planpreduce", plan).put("actualpreduce", actual)
				.put("planpreducepeople", planPeople).put("actualpreducepeople", actualPeople).put("dailyleave", dailyLeave)
				.put("dailycheck", dailyCheck).put("leadercount", helpers.size()).put("pdescription", description)
				.put("startred", start).put("endred", start + ratioText.length() + 1).put("yearcount", data.optInt("yearcount", 1));
	}
}
