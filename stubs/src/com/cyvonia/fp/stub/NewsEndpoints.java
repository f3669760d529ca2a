/*
 * Part of the stub server (stand-in for the app's backend): news and notices, their pictures and
 * pages, and who has read them.
 */
package com.cyvonia.fp.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class NewsEndpoints {

	static void register(StubServer stub) throws Exception {
		JSONArray news = stub.data.getJSONArray("news");
		stub.add("NewsAndNotify", (body, user) -> {
			long before = body.optLong("publishtime", Long.MAX_VALUE);
			int limit = body.optInt("limit", Integer.MAX_VALUE);
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				if (n.getInt("type") == body.optInt("type") && n.getLong("publishtime") < before) {
					rows.add(n);
				}
			}
			rows.sort((a, b) -> Long.compare(b.optLong("publishtime"), a.optLong("publishtime")));
			JSONArray list = new JSONArray();
			for (JSONObject n : rows.subList(0, Math.min(limit, rows.size()))) {
				list.put(new JSONObject().put("id", n.get("id")).put("title", n.get("title"))
						.put("source", n.optString("source")).put("readcount", n.getJSONArray("readers").length())
						.put("publishtime", n.get("publishtime"))
						.put("isreaded", user != null && contains(n.getJSONArray("readers"), user.getString("id")))
						.put("picurl", n.has("pic") ? stub.baseUrl() + "/pic/" + n.get("id") : "")
						.put("linkurl", stub.baseUrl() + "/page/" + n.get("id")));
			}
			return StubServer.ok().put("newslist", list);
		});
		stub.add("SetReaded", (body, user) -> {
			JSONObject n = StubServer.findById(news, body.optString("id"));
			if (n == null || n.getInt("type") != body.optInt("type")) {
				return StubServer.error("没有该条信息");
			}
			n.getJSONArray("readers").put(user == null ? "" : user.getString("id"));
			return StubServer.ok();
		});
		stub.addResource("page", id -> {
			JSONObject n = StubServer.findById(news, id);
			String html = "<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h2>"
					+ n.getString("title") + "</h2><p>" + n.optString("content") + "</p></body></html>";
			return new StubServer.Content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
		stub.addResource("pic", id -> picture(StubServer.findById(news, id).getString("pic")));
	}

	/** A 160 by 120 PNG of one colour. */
	static StubServer.Content picture(String color) throws Exception {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new StubServer.Content("image/png", out.toByteArray());
	}

	/** readcount counts the readings; a user has read an item once listed among its readers. */
	static boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return true;
			}
		}
		return false;
	}
}
