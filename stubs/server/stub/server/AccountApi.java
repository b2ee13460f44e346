// Stand-in for the app's backend, which cannot be had here: login, profile, avatar and file
// uploads, and the app-level calls (functions, upgrade, feedback, crash reports, log upload).
package stub.server;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountApi {
	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	/** The reply for path, or null when the path is not one of these. */
	JSONObject handle(String path, Req r) throws Store.Fail, JSONException, IOException {
		switch (path) {
		case "/app/appLogin.action":
			return login(r);
		case "/app/study/appUserInfo.action":
			return Store.ok(profile(r, store.needUser(r)));
		case "/app/study/appUserInfo_updateUserInfo.action":
			return updateProfile(r);
		case "/learning/appSave/avatar_saveUserAvatar.action":
		case "/saveAvatarServlet":
			return saveAvatar(r);
		case "/v1/file/upload.action":
			return upload(r);
		case "/v1/app/functions.action":
			return Store.ok(store.list("functions"));
		case "/v1/app/upgrade.action":
			return upgrade(r);
		case "/v1/app/suggest.action":
			return suggest(r);
		case "/v1/app/crash.action":
		case "/v1/app/mail.action":
		case "/2.was":
			return keep(path, r);
		default:
			return null;
		}
	}

	/**
	 * username + passwd [+ siteCode]. A user of several sites without a siteCode gets every site and
	 * the tip "本用户名有多个站点"; with one site (or a siteCode) the login opens a session.
	 */
	private JSONObject login(Req r) throws Store.Fail, JSONException {
		String name = Store.required(r, "username", "用户名");
		String password = Store.required(r, "passwd", "密码");
		JSONObject user = Store.find(store.list("users"), "userName", name);
		if (user == null || !user.getString("password").equals(password)) {
			JSONObject reply = Store.fail("用户名或密码错误！");
			reply.put("loginStatus", 0);
			return reply;
		}
		JSONArray siteCodes = user.getJSONArray("sites");
		String siteCode = r.get("siteCode");
		if (!siteCode.isEmpty() && !siteCodes.toString().contains("\"" + siteCode + "\"")) {
			throw new Store.Fail("站点不存在");
		}
		JSONArray siteList = new JSONArray();
		for (int i = 0; i < siteCodes.length(); i++) {
			if (siteCode.isEmpty() || siteCodes.getString(i).equals(siteCode)) {
				JSONObject site = Store.find(store.list("sites"), "code", siteCodes.getString(i));
				// The site's host (without "http://") becomes the app's next base URL: this server.
				siteList.put(new JSONObject().put("first", site.getString("name")).put("second", r.host()).put("third", site.getString("code")));
			}
		}
		JSONObject data = profile(r, user);
		data.put("siteList", siteList);
		JSONObject reply = Store.ok(data);
		reply.put("loginStatus", 1);
		if (siteList.length() > 1) {
			reply.put("loginTip", "本用户名有多个站点");
			return reply;
		}
		String token = store.newSession(user.getString("id"));
		data.put("token", token);
		data.put("loginType", token);
		data.put("account", r.base());
		data.put("loginConfig", "1");
		r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
		return reply;
	}

	private JSONObject profile(Req r, JSONObject user) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("userId", user.getString("id"));
		data.put("userName", user.getString("userName"));
		data.put("nickname", user.getString("nickname"));
		data.put("userType", user.getString("userType"));
		data.put("gender", user.getString("gender"));
		data.put("signature", user.optString("sign"));
		data.put("sign", user.optString("sign"));
		data.put("avatarUrl", Store.url(r, user.optString("avatarUrl")));
		return data;
	}

	/** gender ("0" female, "1" male), sign and/or nickname. */
	private JSONObject updateProfile(Req r) throws Store.Fail, JSONException {
		JSONObject user = store.needUser(r);
		String gender = r.get("gender");
		boolean hasSign = r.params.containsKey("sign");
		String nickname = r.get("nickname");
		if (gender.isEmpty() && !hasSign && nickname.isEmpty()) {
			throw new Store.Fail("没有要修改的内容");
		}
		if (!nickname.isEmpty()) {
			user.put("nickname", nickname);
		}
		if (!gender.isEmpty()) {
			user.put("gender", gender);
		}
		if (hasSign) {
			user.put("sign", r.get("sign"));
		}
		return Store.ok(profile(r, user));
	}

	private String keepFile(Req.Upload file) {
		String name = file.name.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/files/up/" + store.nextId("f") + "-" + name;
		store.uploads.put(path, file.data);
		return path;
	}

	/** Multipart, one image (field entity.file.file); data = {url (the new avatar), name}. */
	private JSONObject saveAvatar(Req r) throws Store.Fail, JSONException {
		JSONObject user = store.needUser(r);
		if (r.files.isEmpty() || r.files.get(0).data.length == 0) {
			throw new Store.Fail("请选择头像图片");
		}
		Req.Upload file = r.files.get(0);
		user.put("avatarUrl", keepFile(file));
		return Store.ok(new JSONObject().put("url", Store.url(r, user.getString("avatarUrl"))).put("name", file.name));
	}

	/** Multipart, any number of files; data = [{url, name}] in the order sent. */
	private JSONObject upload(Req r) throws Store.Fail, JSONException {
		store.needUser(r);
		if (r.files.isEmpty()) {
			throw new Store.Fail("没有上传文件");
		}
		JSONArray out = new JSONArray();
		for (Req.Upload file : r.files) {
			out.put(new JSONObject().put("url", Store.url(r, keepFile(file))).put("name", file.name));
		}
		return Store.ok(out);
	}

	/** versionCode of the app; 1005 when the app is not older than the seed's version. */
	private JSONObject upgrade(Req r) throws Store.Fail, JSONException {
		JSONObject latest = store.seed.getJSONObject("upgrade");
		int versionCode = r.getInt("versionCode", -1);
		if (versionCode < 0) {
			throw new Store.Fail("版本号不能为空");
		}
		if (versionCode >= latest.getInt("versionCode")) {
			return Store.empty("已是最新版本");
		}
		JSONObject info = new JSONObject();
		info.put("version", latest.getString("version"));
		info.put("description", latest.getString("description"));
		info.put("forceUpdate", latest.getInt("forceUpdate"));
		info.put("downloadUrl", Store.url(r, latest.getString("downloadUrl")));
		return Store.ok(info);
	}

	/** content (1..400 chars), contact and the app data of the feedback page (appName, loginId, version, ...): all kept. */
	private JSONObject suggest(Req r) throws Store.Fail, JSONException {
		String content = Store.required(r, "content", "反馈内容");
		if (content.length() > 400) {
			throw new Store.Fail("反馈内容不能超过400字");
		}
		JSONObject user = store.userOf(r);
		JSONObject entry = new JSONObject().put("kind", "suggest").put("content", content).put("contact", r.get("contact"))
				.put("userId", user == null ? "" : user.getString("id")).put("time", Store.now());
		for (String name : r.params.keySet()) {
			if (!isToken(name) && !entry.has(name)) {
				entry.put(name, r.get(name));
			}
		}
		store.inbox.put(entry);
		return Store.ok(new JSONObject().put("content", content));
	}

	/** Crash report, log mail or learning-log records: every field is kept as sent. */
	private JSONObject keep(String path, Req r) throws Store.Fail, JSONException {
		JSONObject entry = new JSONObject().put("kind", path).put("time", Store.now());
		int values = 0;
		for (Iterator<String> it = r.params.keySet().iterator(); it.hasNext();) {
			String name = it.next();
			if (isToken(name)) {
				continue;
			}
			entry.put(name, new JSONArray(r.all(name)));
			values += r.all(name).size();
		}
		if (values == 0) {
			throw new Store.Fail("内容不能为空");
		}
		store.inbox.put(entry);
		return Store.ok(new JSONObject().put("received", values));
	}

	/** The login tokens that every request carries: not kept with what was sent. */
	private static boolean isToken(String name) {
		return name.contains("loginType") || name.equals("unTyxlLoginToken") || name.equals("token");
	}
}
