// Stand-in for the app's backend, which cannot be had here: study records (seconds per user and
// sco), the record calls of the players and the record tree of a section.
package stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordApi {
	private final Store store;

	RecordApi(Store store) {
		this.store = store;
	}

	JSONObject handle(String path, Req r) throws Store.Fail, JSONException {
		switch (path) {
		case "/v1/record/studyTime.action":
		case "/v1/record/sfpRecord.action":
			return studyTime(r, store.needUser(r));
		case "/v1/record/saveScoRecord.action":
			return saveSco(r, store.needUser(r));
		case "/v1/record/saveSyncCourseSco.action":
			return saveCourseScos(r, store.needUser(r));
		case "/v1/record/scoTree.action":
			return Store.ok(scoTree(store.section(r.get("fk_parent_id")), store.userOf(r)));
		default:
			return null;
		}
	}

	/**
	 * The scos of a section: the slides of its SCORM package, else the section itself (a courseware
	 * section as long as its package: the app keeps one "sfp" record for it, by the section's id).
	 */
	List<JSONObject> scos(JSONObject section) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject pack = Store.find(store.list("scorm"), "id", section.optString("package"));
		if (pack == null) {
			out.add(new JSONObject().put("id", section.getString("id")).put("title", section.getString("title"))
					.put("start", 0).put("total", Math.max(1, section.optInt("time", 1))));
			return out;
		}
		JSONArray slides = pack.getJSONArray("slides");
		int start = 0;
		for (int i = 0; i < slides.length(); i++) {
			String[] hms = slides.getJSONObject(i).getString("time").split(":");
			int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
			out.add(new JSONObject().put("id", section.getString("id") + "_" + (i + 1)).put("title", slides.getJSONObject(i).getString("title"))
					.put("start", start).put("total", seconds));
			start += seconds;
		}
		if ("courseware".equals(section.getString("type"))) {
			out.clear();
			out.add(new JSONObject().put("id", section.getString("id")).put("title", section.getString("title")).put("start", 0).put("total", start));
		}
		return out;
	}

	/** Length of a section in seconds. */
	int total(JSONObject section) throws JSONException {
		int total = 0;
		for (JSONObject sco : scos(section)) {
			total += sco.getInt("total");
		}
		return total;
	}

	/** Seconds of the section the user studied, each sco counted up to its length. */
	int studied(JSONObject user, JSONObject section) throws JSONException {
		int seconds = 0;
		for (JSONObject sco : scos(section)) {
			seconds += Math.min(studyTime(user, sco.getString("id")), sco.getInt("total"));
		}
		return seconds;
	}

	static String status(int studied, int total) {
		return studied == 0 ? "untouch" : studied * 10 >= total * 8 ? "completed" : "incomplete";
	}

	private int studyTime(JSONObject user, String itemId) throws JSONException {
		JSONObject record = find(user, itemId);
		return record == null ? 0 : record.getInt("studyTime");
	}

	private JSONObject find(JSONObject user, String itemId) throws JSONException {
		JSONArray records = store.list("records");
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.getString("userId").equals(user.getString("id")) && record.getString("itemId").equals(itemId)) {
				return record;
			}
		}
		return null;
	}

	/** Adds 1..600 s to a known sco of the user; returns the record. */
	private JSONObject addStudy(JSONObject user, String scoId, int seconds) throws Store.Fail, JSONException {
		if (scoId.isEmpty()) {
			throw new Store.Fail("学习项编号不能为空");
		}
		boolean known = false;
		for (JSONObject sco : scos(store.section(scoId.contains("_") ? scoId.substring(0, scoId.lastIndexOf('_')) : scoId))) {
			known |= sco.getString("id").equals(scoId);
		}
		if (!known) {
			throw new Store.Fail("学习项不存在");
		}
		if (seconds <= 0 || seconds > 600) {
			throw new Store.Fail("学习时长无效");
		}
		JSONObject record = find(user, scoId);
		if (record == null) {
			record = new JSONObject().put("userId", user.getString("id")).put("itemId", scoId).put("studyTime", 0);
			store.list("records").put(record);
		}
		record.put("studyTime", record.getInt("studyTime") + seconds);
		return record;
	}

	/** entity.itemId + entity.studyTime (video) or entity.scormTime (sfp); data = {totalStudyTime}. */
	private JSONObject studyTime(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject record = addStudy(user, r.get("entity.itemId"), parse(r.get("entity.studyTime", "entity.scormTime")));
		String total = String.valueOf(record.getInt("studyTime"));
		return Store.ok(new JSONObject().put("totalStudyTime", total));
	}

	/** sco_id + study_time (s) [+ total_time]; data.sco = {id, total_study_time}. */
	private JSONObject saveSco(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject record = addStudy(user, r.get("sco_id"), parse(r.get("study_time")));
		return Store.ok(new JSONObject().put("sco", new JSONObject().put("id", record.getString("itemId"))
				.put("total_study_time", record.getInt("studyTime"))));
	}

	/** courseId + scos = URL-encoded {"scos":[{id, studyTime}]}; data.sco = [{id, total_study_time}]. */
	private JSONObject saveCourseScos(Req r, JSONObject user) throws Store.Fail, JSONException {
		store.need("courses", r.get("courseId"), "课程");
		String scos = r.get("scos");
		JSONArray list;
		try {
			list = new JSONObject(URLDecoder.decode(scos, "UTF-8")).getJSONArray("scos");
		} catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
			throw new Store.Fail("学习记录格式错误");
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject sco = list.getJSONObject(i);
			JSONObject record = addStudy(user, sco.getString("id"), parse(sco.getString("studyTime")));
			out.put(new JSONObject().put("id", record.getString("itemId")).put("total_study_time", record.getInt("studyTime")));
		}
		return Store.ok(new JSONObject().put("sco", out));
	}

	/** The record tree of a section (CourseNode keys): its chapter, the section, and its scos. */
	private JSONObject scoTree(JSONObject section, JSONObject user) throws Store.Fail, JSONException {
		JSONObject course = store.need("courses", section.getString("_courseId"), "课程");
		JSONArray chapters = course.getJSONArray("chapters");
		JSONObject chapter = null;
		int chapterSeq = 0;
		int sectionSeq = 0;
		for (int i = 0; i < chapters.length(); i++) {
			JSONArray sections = chapters.getJSONObject(i).getJSONArray("sections");
			for (int j = 0; j < sections.length(); j++) {
				if (sections.getJSONObject(j).getString("id").equals(section.getString("id"))) {
					chapter = chapters.getJSONObject(i);
					chapterSeq = i + 1;
					sectionSeq = j + 1;
				}
			}
		}
		JSONArray scos = new JSONArray();
		int seq = 1;
		int clicks = 0;
		for (JSONObject sco : scos(section)) {
			int studied = user == null ? 0 : studyTime(user, sco.getString("id"));
			clicks += studied > 0 ? 1 : 0;
			scos.put(new JSONObject().put("id", sco.getString("id")).put("level", "5").put("seq", String.valueOf(seq++))
					.put("start_time", hms(sco.getInt("start"))).put("title", sco.getString("title"))
					.put("total_study_time", studied).put("total_time", hms(sco.getInt("total"))).put("type", "sco")
					.put("status", studied == 0 ? "not attempted" : status(studied, sco.getInt("total"))));
		}
		JSONObject node = new JSONObject().put("click_num", String.valueOf(clicks)).put("id", section.getString("id")).put("level", "4")
				.put("sectionTitle", section.getString("title")).put("seq", String.valueOf(sectionSeq)).put("type", section.getString("type"))
				.put("percent", user == null ? "0" : String.valueOf(Math.min(100, studied(user, section) * 100 / total(section))))
				.put("scos", scos);
		return new JSONObject().put("cid", course.getString("id")).put("id", chapter.getString("id")).put("level", "3")
				.put("seq", String.valueOf(chapterSeq)).put("title", chapter.getString("name")).put("type", "chapter").put("sections", node);
	}

	private static String hms(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private static int parse(String text) {
		try {
			return (int) Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
