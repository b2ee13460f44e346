// Stand-in for the app's backend, which cannot be had here: self-tests (list, questions, scored
// submission), notices (public and per course, read marks) and homework (list, submission).
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TestApi {
	private final Store store;

	TestApi(Store store) {
		this.store = store;
	}

	JSONObject handle(String path, Req r) throws Store.Fail, JSONException {
		switch (path) {
		case "/v1/test/list.action":
			return testList(r, store.needUser(r));
		case "/v1/test/questions.action":
			return questions(r, store.needUser(r));
		case "/v1/test/submit.action":
			return submit(r, store.needUser(r));
		case "/v1/test/answers.action":
			return answers(r, store.needUser(r));
		case "/v1/notice/list.action":
			return notices(r, "");
		case "/v1/notice/courseList.action":
			return notices(r, store.need("courses", r.get("courseId"), "课程").getString("id"));
		case "/v1/notice/view.action":
		case "/v1/notice/courseView.action":
			return Store.ok(readNotice(r));
		case "/v1/homework/list.action":
			return homeworkList(r, store.needUser(r));
		case "/v1/homework/submit.action":
			return homeworkSubmit(r, store.needUser(r));
		default:
			return null;
		}
	}

	// ---- self-tests ----

	private JSONArray attempts(JSONObject test, JSONObject user) throws JSONException {
		JSONObject byUser = test.optJSONObject("attempts");
		if (byUser == null) {
			byUser = new JSONObject();
			test.put("attempts", byUser);
		}
		JSONArray list = byUser.optJSONArray(user.getString("id"));
		if (list == null) {
			list = new JSONArray();
			byUser.put(user.getString("id"), list);
		}
		return list;
	}

	private JSONObject testModel(JSONObject test, JSONObject user) throws JSONException {
		long now = System.currentTimeMillis();
		boolean notStarted = Store.millis(test.getString("startTime")) > now;
		boolean expired = Store.millis(test.getString("endTime")) < now;
		JSONArray attempts = attempts(test, user);
		int best = -1;
		for (int i = 0; i < attempts.length(); i++) {
			best = Math.max(best, attempts.getJSONObject(i).getInt("score"));
		}
		JSONObject statistics = new JSONObject();
		JSONArray questions = test.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			String type = q.getString("type").toUpperCase();
			JSONObject info = statistics.optJSONObject(type);
			if (info == null) {
				info = new JSONObject().put("count", 0).put("score", q.getInt("score"));
				statistics.put(type, info);
			}
			info.put("count", info.getInt("count") + 1);
		}
		JSONObject model = new JSONObject();
		model.put("id", test.getString("id"));
		model.put("title", test.getString("title"));
		model.put("courseId", test.getString("courseId"));
		model.put("paperId", test.getString("paperId"));
		model.put("startTime", test.getString("startTime"));
		model.put("endTime", test.getString("endTime"));
		model.put("timeLimit", test.getLong("timeLimit") * 1000);
		boolean closed = test.has("closed") && test.getJSONObject("closed").optBoolean(user.getString("id"));
		model.put("times", closed ? 0 : Math.max(0, test.getInt("times") - attempts.length()));
		model.put("status", expired ? "已过期" : best >= 0 ? String.valueOf(best) : notStarted ? "尚未开始" : "进行中");
		model.put("testInfo", new JSONObject().put("statistics", statistics));
		return model;
	}

	private JSONObject testList(Req r, JSONObject user) throws Store.Fail, JSONException {
		String courseId = store.need("courses", r.get("courseId"), "课程").getString("id");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject test : Store.filter(store.list("tests"), "courseId", courseId)) {
			out.add(testModel(test, user));
		}
		return Store.page(out, r);
	}

	/** The test a user may take now: open, started, attempts left. */
	private JSONObject openTest(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject test = store.need("tests", r.get("testId"), "自测");
		JSONObject model = testModel(test, user);
		if ("尚未开始".equals(model.getString("status"))) {
			throw new Store.Fail("自测尚未开始");
		}
		if ("已过期".equals(model.getString("status"))) {
			throw new Store.Fail("自测已过期");
		}
		if (model.getInt("times") == 0) {
			throw new Store.Fail("答题次数已用完");
		}
		return test;
	}

	private JSONObject questions(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject test = openTest(r, user);
		JSONArray out = new JSONArray();
		JSONArray questions = test.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			out.put(new JSONObject().put("index", i + 1).put("questionId", q.getString("questionId")).put("title", q.getString("title"))
					.put("type", q.getString("type")).put("options", q.getJSONArray("options")));
		}
		return Store.ok(out);
	}

	/**
	 * answer = "index:questionId:KEYS|..." (keys concatenated in option order). data = one result per
	 * question {index, correct 1/0, standardAnswer, note}; additionalData carries the score.
	 */
	private JSONObject submit(Req r, JSONObject user) throws Store.Fail, JSONException {
		if ("1".equals(r.get("type"))) {
			// type 1: the user has seen the answers of a submission; no attempts are left to them
			JSONObject test = store.need("tests", r.get("testId"), "自测");
			if (attempts(test, user).length() == 0) {
				throw new Store.Fail("还没有提交过答案");
			}
			if (!test.has("closed")) {
				test.put("closed", new JSONObject());
			}
			test.getJSONObject("closed").put(user.getString("id"), true);
			return Store.ok(testModel(test, user));
		}
		JSONObject test = openTest(r, user);
		String answer = Store.required(r, "answer", "答案");
		JSONObject given = new JSONObject();
		for (String part : answer.split("\\|")) {
			String[] fields = part.split(":", -1);
			if (fields.length != 3) {
				throw new Store.Fail("答案格式错误");
			}
			given.put(fields[1], fields[2]);
		}
		JSONArray results = new JSONArray();
		int score = 0;
		JSONArray questions = test.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			String mine = sortKeys(given.optString(q.getString("questionId")));
			boolean correct = mine.equals(q.getString("answer"));
			score += correct ? q.getInt("score") : 0;
			results.put(new JSONObject().put("index", i + 1).put("correct", correct ? 1 : 0)
					.put("standardAnswer", q.getString("answer")).put("note", q.getString("note")));
		}
		attempts(test, user).put(new JSONObject().put("score", score).put("answer", answer).put("time", Store.now()));
		JSONObject reply = Store.ok(results);
		reply.put("additionalData", new JSONObject().put("score", String.valueOf(score)));
		return reply;
	}

	/**
	 * The user's last submission, in the review shape: [{index, body, type, note, uanswer,
	 * itemList:[{index (option id), content, isAnswer}]}].
	 */
	private JSONObject answers(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject test = store.need("tests", r.get("testId"), "自测");
		JSONArray attempts = attempts(test, user);
		if (attempts.length() == 0) {
			throw new Store.Fail("还没有提交过答案");
		}
		JSONObject given = new JSONObject();
		for (String part : attempts.getJSONObject(attempts.length() - 1).getString("answer").split("\\|")) {
			String[] fields = part.split(":", -1);
			given.put(fields[1], fields[2]);
		}
		JSONArray out = new JSONArray();
		JSONArray questions = test.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray options = q.getJSONArray("options");
			for (int j = 0; j < options.length(); j++) {
				String id = options.getJSONObject(j).getString("id");
				items.put(new JSONObject().put("index", id).put("content", options.getJSONObject(j).getString("content"))
						.put("isAnswer", q.getString("answer").contains(id)));
			}
			out.put(new JSONObject().put("index", i + 1).put("body", q.getString("title"))
					.put("type", q.getString("type")).put("note", q.getString("note"))
					.put("uanswer", sortKeys(given.optString(q.getString("questionId")))).put("itemList", items));
		}
		return Store.ok(out);
	}

	private static String sortKeys(String keys) {
		char[] chars = keys.trim().toUpperCase().toCharArray();
		java.util.Arrays.sort(chars);
		return new String(chars);
	}

	// ---- notices ----

	private JSONObject notices(Req r, String courseId) throws JSONException {
		JSONObject user = store.userOf(r);
		List<JSONObject> list = Store.filter(store.list("notices"), "courseId", courseId);
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (a.optBoolean("top") != b.optBoolean("top")) {
					return a.optBoolean("top") ? -1 : 1;
				}
				return b.optString("time").compareTo(a.optString("time"));
			}
		});
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject notice : list) {
			out.add(noticeModel(notice, user));
		}
		return Store.page(out, r);
	}

	private JSONObject noticeModel(JSONObject notice, JSONObject user) throws JSONException {
		JSONArray readers = notice.optJSONArray("readers");
		boolean read = user != null && readers != null && readers.toString().contains("\"" + user.getString("id") + "\"");
		JSONObject model = new JSONObject();
		model.put("id", notice.getString("id"));
		model.put("courseId", notice.getString("courseId"));
		model.put("noticeType", notice.getString("courseId").isEmpty() ? "0" : "1");
		model.put("title", notice.getString("title"));
		model.put("time", notice.getString("time"));
		model.put("publisher", notice.getString("publisher"));
		model.put("content", notice.getString("content"));
		model.put("lookCount", notice.optInt("lookCount"));
		model.put("top", notice.optBoolean("top"));
		model.put("isTop", notice.optBoolean("top") ? "1" : "0");
		model.put("unread", !read);
		return model;
	}

	/** id: counts a look and marks the notice read for the user. */
	private JSONObject readNotice(Req r) throws Store.Fail, JSONException {
		JSONObject notice = store.need("notices", r.get("id"), "公告");
		JSONObject user = store.userOf(r);
		notice.put("lookCount", notice.optInt("lookCount") + 1);
		if (user != null) {
			if (!notice.has("readers")) {
				notice.put("readers", new JSONArray());
			}
			if (!notice.getJSONArray("readers").toString().contains("\"" + user.getString("id") + "\"")) {
				notice.getJSONArray("readers").put(user.getString("id"));
			}
		}
		return noticeModel(notice, user);
	}

	// ---- homework ----

	private JSONObject submission(JSONObject homework, JSONObject user) throws JSONException {
		JSONObject all = homework.optJSONObject("submissions");
		return all == null ? null : all.optJSONObject(user.getString("id"));
	}

	/**
	 * status 0 to do, 1 saved but not submitted (a submission marked "saved"), 2 submitted, 3 marked (a
	 * submission with a score), 4 inside the comment window, 5 outside the submission time (expired tells
	 * which); content and attachments (comma separated) are the user's answer once submitted, else empty.
	 */
	private JSONObject homeworkModel(Req r, JSONObject homework, JSONObject user) throws JSONException {
		long now = System.currentTimeMillis();
		boolean expired = Store.millis(homework.getString("commitEndTime")) < now;
		boolean early = Store.millis(homework.getString("commitStartTime")) > now;
		boolean commenting = Store.millis(homework.getString("commentStartTime")) <= now && now <= Store.millis(homework.getString("commentEndTime"));
		JSONObject done = submission(homework, user);
		JSONObject model = new JSONObject(homework.toString());
		model.remove("submissions");
		int status = done != null ? (done.has("score") ? 3 : 2) : expired || early ? 5 : 0;
		if (commenting) {
			status = 4;
		}
		if (done != null && done.optBoolean("saved")) {
			status = 1;
		}
		model.put("status", status);
		model.put("score", done == null ? "" : done.optString("score"));
		model.put("expired", expired);
		model.put("content", done == null ? "" : done.getString("content"));
		model.put("attachments", done == null ? "" : done.optString("attachments"));
		return model;
	}

	private JSONObject homeworkList(Req r, JSONObject user) throws Store.Fail, JSONException {
		String courseId = store.need("courses", r.get("courseId"), "课程").getString("id");
		// sectionId (optional): only the homework that this homework section links to
		String linked = r.get("sectionId").isEmpty() ? null : store.section(r.get("sectionId")).optString("homeworkId");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject homework : Store.filter(store.list("homework"), "courseId", courseId)) {
			if (linked == null || linked.equals(homework.getString("id"))) {
				out.add(homeworkModel(r, homework, user));
			}
		}
		return Store.page(out, r);
	}

	/** homeworkId, content, files (uploaded file URLs, comma separated). */
	private JSONObject homeworkSubmit(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject homework = store.need("homework", r.get("homeworkId"), "作业");
		String content = Store.required(r, "content", "作业内容");
		int status = homeworkModel(r, homework, user).getInt("status");
		if (status == 5) {
			throw new Store.Fail("不在作业提交时间内");
		}
		if (status != 0 && status != 1) {
			throw new Store.Fail("作业已提交");
		}
		if (!homework.has("submissions")) {
			homework.put("submissions", new JSONObject());
		}
		homework.getJSONObject("submissions").put(user.getString("id"), new JSONObject().put("content", content)
				.put("attachments", r.get("files")).put("time", Store.now()));
		return Store.ok(homeworkModel(r, homework, user));
	}
}
