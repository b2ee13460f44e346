// Stand-in for the app's backend, which cannot be had here: courses (lists, search, categories,
// detail, enrolment, chapters with the user's section status, section content) and live classes.
package stub.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CourseApi {
	private final Store store;
	private final RecordApi records;

	CourseApi(Store store, RecordApi records) {
		this.store = store;
		this.records = records;
	}

	JSONObject handle(String path, Req r) throws Store.Fail, JSONException {
		JSONObject user = store.userOf(r);
		switch (path) {
		case "/v1/course/list.action":
			return Store.page(courses(r, user, false, ""), r);
		case "/v1/course/my.action":
			store.needUser(r);
			return Store.page(courses(r, user, true, site(r.get("siteId"))), r);
		case "/v1/course/search.action":
			return search(r, user, "");
		case "/v1/course/siteSearch.action":
			return search(r, user, site(Store.required(r, "params.siteCode", "站点")));
		case "/v1/course/types.action":
			return types(r);
		case "/v1/course/categoryAndClassInfo.action":
			return Store.ok(new JSONObject().put("courseCategoryIds", idNames(store.list("categories")))
					.put("coursePropertyIds", idNames(store.list("properties"))));
		case "/v1/course/detail.action":
			return Store.ok(detail(r, user, store.need("courses", r.get("courseId"), "课程")));
		case "/v1/course/choose.action":
			return choose(r);
		case "/v1/course/chapters.action":
			return chapters(r, user, store.need("courses", r.get("courseId"), "课程"));
		case "/v1/course/section.action":
			return section(r, store.section(r.get("sectionId")));
		case "/v1/live/info.action":
			return live(r);
		default:
			return null;
		}
	}

	// ---- courses ----

	/** A known site code, "" for none. */
	private String site(String code) throws Store.Fail {
		if (!code.isEmpty() && Store.find(store.list("sites"), "code", code) == null) {
			throw new Store.Fail("站点不存在");
		}
		return code;
	}

	/** Courses of the category/property filters, of the site when given, the user's only when mine. */
	private List<JSONObject> courses(Req r, JSONObject user, boolean mine, String site) throws JSONException {
		String category = r.get("categoryId");
		String property = r.get("propertyId");
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray courses = store.list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject course = courses.getJSONObject(i);
			if ((category.isEmpty() || course.getString("categoryId").equals(category))
					&& (property.isEmpty() || course.getString("propertyId").equals(property))
					&& (site.isEmpty() || course.getString("site").equals(site))
					&& (!mine || store.enrolled(user.getString("id"), course.getString("id")))) {
				out.add(courseModel(r, course, user));
			}
		}
		return out;
	}

	/** params.courseName (in name or teacher), params.startIndex + params.pageSize; site "" = all sites. */
	private JSONObject search(Req r, JSONObject user, String site) throws JSONException {
		String text = r.get("params.courseName");
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray courses = store.list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject course = courses.getJSONObject(i);
			if ((site.isEmpty() || course.getString("site").equals(site))
					&& (Store.contains(course.getString("name"), text) || Store.contains(course.getString("teacherName"), text))) {
				out.add(courseModel(r, course, user));
			}
		}
		return Store.slice(out, r.getInt("params.startIndex", 0), r.getInt("params.pageSize", 10));
	}

	JSONObject courseModel(Req r, JSONObject course, JSONObject user) throws JSONException {
		String id = course.getString("id");
		boolean mine = user != null && store.enrolled(user.getString("id"), id);
		int learners = Store.filter(store.list("enrolments"), "courseId", id).size();
		int notes = 0;
		for (JSONObject note : Store.filter(store.list("notes"), "courseId", id)) {
			notes += user != null && note.getString("userId").equals(user.getString("id")) ? 1 : 0;
		}
		JSONObject model = new JSONObject();
		model.put("id", id);
		model.put("name", course.getString("name"));
		model.put("description", course.getString("description"));
		model.put("status", course.getJSONArray("chapters").length() > 0 ? "1" : "0");
		model.put("progress", mine ? String.valueOf(progress(course, user)) : "0");
		model.put("learnTime", mine ? "已学" + studiedSeconds(course, user) / 60 + "分钟" : "开课时间 " + course.getString("startDate"));
		model.put("teacherName", course.getString("teacherName"));
		model.put("typeName", Store.find(store.list("categories"), "id", course.getString("categoryId")).getString("name"));
		model.put("learnedCount", learners + "人在学");
		model.put("imageUrl", r.base() + "/files/cover-" + id + ".png");
		model.put("noteCount", notes);
		model.put("focus", mine);
		return model;
	}

	/** The all-courses row (empty id) first, then the categories. */
	private JSONObject types(Req r) throws JSONException {
		JSONArray out = new JSONArray().put(new JSONObject().put("id", "").put("name", "全部课程")
				.put("imageUrl", Store.url(r, "/files/allcourse.png")).put("courseCount", store.list("courses").length()));
		JSONArray categories = store.list("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			out.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name"))
					.put("imageUrl", Store.url(r, category.getString("imageUrl")))
					.put("courseCount", Store.filter(store.list("courses"), "categoryId", category.getString("id")).size()));
		}
		return Store.ok(out);
	}

	private static JSONArray idNames(JSONArray items) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			out.put(new JSONObject().put("id", items.getJSONObject(i).getString("id")).put("name", items.getJSONObject(i).getString("name")));
		}
		return out;
	}

	private JSONObject detail(Req r, JSONObject user, JSONObject course) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("description", course.getString("intro"));
		info.put("targetInfo", course.getString("targetInfo"));
		info.put("mainTeacher", course.getString("teacherName"));
		info.put("credit", course.getString("credit"));
		info.put("startDate", course.getString("startDate"));
		info.put("choiceCount", String.valueOf(Store.filter(store.list("enrolments"), "courseId", course.getString("id")).size()));
		JSONArray teachers = new JSONArray();
		JSONArray list = course.getJSONArray("teachers");
		for (int i = 0; i < list.length(); i++) {
			JSONObject teacher = new JSONObject(list.getJSONObject(i).toString());
			teacher.put("avatarUrl", Store.url(r, teacher.getString("avatarUrl")));
			teachers.put(teacher);
		}
		info.put("teachers", teachers);
		return info;
	}

	private JSONObject choose(Req r) throws Store.Fail, JSONException {
		JSONObject user = store.needUser(r);
		JSONObject course = store.need("courses", r.get("courseId"), "课程");
		if (!store.enrolled(user.getString("id"), course.getString("id"))) {
			store.list("enrolments").put(new JSONObject().put("userId", user.getString("id")).put("courseId", course.getString("id")));
		}
		return Store.ok(new JSONObject().put("courseId", course.getString("id")).put("focus", true));
	}

	/** Chapters with their sections under "result"; section status follows the user's records. */
	private JSONObject chapters(Req r, JSONObject user, JSONObject course) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray chapters = course.getJSONArray("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject chapter = chapters.getJSONObject(i);
			JSONArray sections = new JSONArray();
			int played = 0;
			JSONArray list = chapter.getJSONArray("sections");
			for (int j = 0; j < list.length(); j++) {
				JSONObject section = list.getJSONObject(j);
				sections.put(sectionJson(r, section, user));
				played += user == null ? 0 : records.studied(user, section);
			}
			out.put(new JSONObject().put("id", chapter.getString("id")).put("name", chapter.getString("name"))
					.put("topLevel", true).put("playedTime", played * 1000L).put("sections", sections));
		}
		JSONObject reply = Store.ok(null);
		reply.remove("data");
		reply.put("result", out);
		return reply;
	}

	private JSONObject sectionJson(Req r, JSONObject section, JSONObject user) throws JSONException {
		JSONObject out = new JSONObject();
		out.put("id", section.getString("id"));
		out.put("title", section.getString("title"));
		out.put("type", section.getString("type"));
		out.put("status", user == null ? "untouch" : RecordApi.status(records.studied(user, section), records.total(section)));
		// Links on this server become absolute; stream sources (media/...json) stay relative.
		out.put("link", Store.url(r, section.getString("link")));
		if (section.has("launch")) {
			out.put("launch", section.getString("launch"));
		}
		if (section.has("note")) {
			out.put("note", section.getString("note"));
		}
		out.put("time", records.total(section));
		return out;
	}

	/** content / description / type; a resource section's content is its file list, a text section's its note or page. */
	private JSONObject section(Req r, JSONObject section) throws JSONException {
		JSONObject out = new JSONObject();
		out.put("type", section.getString("type"));
		out.put("description", section.getString("title"));
		if (section.has("resources")) {
			out.put("content", section.getJSONArray("resources"));
		} else {
			out.put("content", section.has("note") ? section.getString("note") : store.page(section.getString("link")));
		}
		return Store.ok(out);
	}

	private JSONObject live(Req r) throws Store.Fail, JSONException {
		JSONObject live = new JSONObject(store.need("lives", r.get("itemsId"), "直播").toString());
		live.put("url", Store.url(r, live.getString("url")));
		return Store.ok(live);
	}

	/** Seconds the user studied in the course. */
	private int studiedSeconds(JSONObject course, JSONObject user) throws JSONException {
		int seconds = 0;
		for (JSONObject section : sections(course)) {
			seconds += records.studied(user, section);
		}
		return seconds;
	}

	/** Share of the course's time studied, in percent with one decimal. */
	private double progress(JSONObject course, JSONObject user) throws JSONException {
		int total = 0;
		for (JSONObject section : sections(course)) {
			total += records.total(section);
		}
		return total == 0 ? 0 : Math.round(studiedSeconds(course, user) * 1000.0 / total) / 10.0;
	}

	private static List<JSONObject> sections(JSONObject course) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray chapters = course.getJSONArray("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONArray list = chapters.getJSONObject(i).getJSONArray("sections");
			for (int j = 0; j < list.length(); j++) {
				out.add(list.getJSONObject(j));
			}
		}
		return out;
	}
}
