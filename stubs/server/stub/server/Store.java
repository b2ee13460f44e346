// Stand-in for the app's backend and media hosts, which cannot be had here: the server's state,
// seeded from stubs/data/seed.json and changed by what the app writes, plus the reply envelope.
package stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {
	/** A reply with errorCode 0 and this text as errorDesc. */
	static class Fail extends Exception {
		Fail(String message) {
			super(message);
		}
	}

	final JSONObject seed;
	final Map<String, String> sessions = new HashMap<String, String>();
	/** Uploaded files by path ("/files/up/..."). */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Feedback, crash reports, log mails and log records, kept as received. */
	final JSONArray inbox = new JSONArray();
	private int counter;

	Store(JSONObject seed) {
		this.seed = seed;
	}

	static Store load() throws IOException, JSONException {
		// Relative to the working directory, the project root under Maven.
		InputStream in = new FileInputStream(new File("stubs/data", "seed.json"));
		try {
			return new Store(new JSONObject(new String(Req.readAll(in), StandardCharsets.UTF_8)));
		} finally {
			in.close();
		}
	}

	// ---- envelope ----

	static JSONObject ok(Object data) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("errorCode", 1);
		reply.put("errorDesc", "");
		reply.put("timestamp", System.currentTimeMillis());
		reply.put("data", data == null ? JSONObject.NULL : data);
		return reply;
	}

	/** errorCode 1005: nothing to show (empty page, no upgrade). */
	static JSONObject empty(String message) throws JSONException {
		JSONObject reply = ok(new JSONArray());
		reply.put("errorCode", 1005);
		reply.put("errorDesc", message);
		return reply;
	}

	static JSONObject fail(String message) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("errorCode", 0);
		reply.put("errorDesc", message);
		return reply;
	}

	/** A list reply: one page of the items, 1005 when the page is empty. */
	static JSONObject page(List<JSONObject> items, Req r) throws JSONException {
		int pageSize = r.getInt("pageSize", 10);
		int start = (Math.max(1, r.getInt("page", 1)) - 1) * pageSize;
		return slice(items, start, pageSize);
	}

	static JSONObject slice(List<JSONObject> items, int start, int size) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, start); i < items.size() && out.length() < size; i++) {
			out.put(items.get(i));
		}
		return out.length() == 0 ? empty("没有更多数据") : ok(out);
	}

	// ---- look-ups ----

	JSONArray list(String name) {
		return seed.optJSONArray(name);
	}

	static JSONObject find(JSONArray array, String key, String value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && item.optString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	static List<JSONObject> filter(JSONArray array, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (value == null || item.optString(key).equals(value)) {
				out.add(item);
			}
		}
		return out;
	}

	/** The item with this id, or a Fail naming what is missing. */
	JSONObject need(String listName, String id, String what) throws Fail {
		if (id == null || id.isEmpty()) {
			throw new Fail(what + "编号不能为空");
		}
		JSONObject item = find(list(listName), "id", id);
		if (item == null) {
			throw new Fail(what + "不存在");
		}
		return item;
	}

	static String required(Req r, String name, String what) throws Fail {
		String value = r.get(name);
		if (value.isEmpty()) {
			throw new Fail(what + "不能为空");
		}
		return value;
	}

	/** Section by id; its course is put under "_courseId" of the section when found. */
	JSONObject section(String id) throws Fail {
		JSONArray courses = list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONArray chapters = courses.optJSONObject(i).optJSONArray("chapters");
			for (int j = 0; j < chapters.length(); j++) {
				JSONObject section = find(chapters.optJSONObject(j).optJSONArray("sections"), "id", id);
				if (section != null) {
					try {
						section.put("_courseId", courses.optJSONObject(i).optString("id"));
					} catch (JSONException e) {
						throw new Fail(e.getMessage());
					}
					return section;
				}
			}
		}
		throw new Fail(id.isEmpty() ? "章节编号不能为空" : "章节不存在");
	}

	/** The web page at path: a seeded page, else a text section's page (its note, else its title); null when none. */
	String page(String path) {
		String page = seed.optJSONObject("pages").optString(path, null);
		if (page != null || !path.startsWith("/pages/") || !path.endsWith(".html")) {
			return page;
		}
		try {
			JSONObject section = section(path.substring(7, path.length() - 5));
			return "<html><head><meta charset=\"utf-8\"></head><body>" + section.optString("note", section.optString("title")) + "</body></html>";
		} catch (Fail e) {
			return null;
		}
	}

	// ---- users ----

	JSONObject userOf(Req r) {
		List<String> keys = new ArrayList<String>();
		keys.add(r.cookie("JSESSIONID"));
		keys.addAll(r.all("unTyxlLoginToken"));
		keys.addAll(r.all("loginType"));
		keys.addAll(r.all("token"));
		for (String key : keys) {
			String userId = key == null ? null : sessions.get(key);
			if (userId != null) {
				return find(list("users"), "id", userId);
			}
		}
		return null;
	}

	JSONObject needUser(Req r) throws Fail {
		JSONObject user = userOf(r);
		if (user == null) {
			throw new Fail("请先登录！");
		}
		return user;
	}

	String newSession(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, userId);
		return token;
	}

	boolean enrolled(String userId, String courseId) {
		JSONArray enrolments = list("enrolments");
		for (int i = 0; i < enrolments.length(); i++) {
			JSONObject e = enrolments.optJSONObject(i);
			if (e.optString("userId").equals(userId) && e.optString("courseId").equals(courseId)) {
				return true;
			}
		}
		return false;
	}

	// ---- misc ----

	String nextId(String prefix) {
		return prefix + System.currentTimeMillis() % 100000 + "_" + (++counter);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Absolute URL for a link that starts with "/" (a file on this server). */
	static String url(Req r, String link) {
		return link != null && link.startsWith("/") ? r.base() + link : link;
	}

	static boolean contains(String text, String part) {
		return part.isEmpty() || (text != null && text.toLowerCase().contains(part.toLowerCase()));
	}
}
