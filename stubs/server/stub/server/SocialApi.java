// Stand-in for the app's backend, which cannot be had here: notes, course questions and answers,
// and the course forum (topics, replies, likes, sub-replies).
package stub.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SocialApi {
	private final Store store;
	private final CourseApi courses;

	SocialApi(Store store, CourseApi courses) {
		this.store = store;
		this.courses = courses;
	}

	JSONObject handle(String path, Req r) throws Store.Fail, JSONException {
		switch (path) {
		case "/v1/note/add.action":
			return addNote(r, store.needUser(r));
		case "/v1/note/delete.action":
			return deleteNote(r, store.needUser(r));
		case "/v1/note/courses.action":
			return myCourses(r, store.needUser(r), "notes");
		case "/v1/note/list.action":
			return notes(r, store.needUser(r));
		case "/v1/question/search.action":
			return questions(r, store.needUser(r));
		case "/v1/question/courses.action":
			return myCourses(r, store.needUser(r), "questions");
		case "/v1/question/detail.action":
			return Store.ok(questionModel(r, store.need("questions", r.get("questionId"), "问题"), true));
		case "/v1/question/submit.action":
			return ask(r, store.needUser(r));
		case "/v1/question/answer.action":
			return answer(r, store.needUser(r));
		case "/v1/forum/themes.action":
			return themes(r);
		case "/v1/forum/replies.action":
			return replies(r, store.userOf(r));
		case "/v1/forum/like.action":
			return like(r, store.needUser(r));
		case "/v1/forum/subReply.action":
			return subReply(r, store.needUser(r));
		case "/v1/forum/reply.action":
			return reply(r, store.needUser(r));
		default:
			return null;
		}
	}

	/** Attachment URLs from "files" (repeated or comma separated). */
	static JSONArray urls(Req r) {
		JSONArray out = new JSONArray();
		for (String value : r.all("files")) {
			for (String url : value.split(",")) {
				if (!url.trim().isEmpty()) {
					out.put(url.trim());
				}
			}
		}
		return out;
	}

	private JSONObject person(String userId) {
		return Store.find(store.list("users"), "id", userId);
	}

	private static String text(Req r, int min, int max, String what) throws Store.Fail {
		String content = Store.required(r, "content", what);
		if (content.length() < min) {
			throw new Store.Fail(what + "至少" + min + "个字");
		}
		if (content.length() > max) {
			throw new Store.Fail(what + "不能超过" + max + "字");
		}
		return content;
	}

	private static JSONArray images(JSONArray urls) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < urls.length(); i++) {
			out.put(new JSONObject().put("imageUrl", urls.getString(i)).put("thumbnailUrl", urls.getString(i)));
		}
		return out;
	}

	/**
	 * Courses the user studies or wrote in (CourseModel, plus courseId, courseName and count of the
	 * user's notes or questions for the question-course list); text filters by name.
	 */
	private JSONObject myCourses(Req r, JSONObject user, String listName) throws JSONException {
		String text = r.get("text");
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = store.list("courses");
		for (int i = 0; i < all.length(); i++) {
			JSONObject course = all.getJSONObject(i);
			int count = 0;
			for (JSONObject item : Store.filter(store.list(listName), "courseId", course.getString("id"))) {
				count += item.getString("userId").equals(user.getString("id")) ? 1 : 0;
			}
			if ((count > 0 || store.enrolled(user.getString("id"), course.getString("id"))) && Store.contains(course.getString("name"), text)) {
				JSONObject model = courses.courseModel(r, course, user);
				model.put("courseId", course.getString("id"));
				model.put("courseName", course.getString("name"));
				model.put("count", count);
				out.add(model);
			}
		}
		return Store.page(out, r);
	}

	// ---- notes ----

	private JSONObject noteModel(Req r, JSONObject note) throws JSONException {
		JSONObject author = person(note.getString("userId"));
		JSONObject course = Store.find(store.list("courses"), "id", note.getString("courseId"));
		return new JSONObject().put("id", note.getString("id")).put("userName", author.getString("nickname"))
				.put("noteName", course.getString("name")).put("time", note.getString("time")).put("content", note.getString("content"))
				.put("recommended", note.optBoolean("recommended")).put("headImageUrl", Store.url(r, author.getString("avatarUrl")));
	}

	/** courseId, content (1..400), pics (picture URLs, optional), type. */
	private JSONObject addNote(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject course = store.need("courses", r.get("courseId"), "课程");
		JSONObject note = new JSONObject().put("id", store.nextId("note")).put("userId", user.getString("id"))
				.put("courseId", course.getString("id")).put("content", text(r, 1, 400, "笔记内容")).put("time", Store.now())
				.put("recommended", false).put("pics", r.get("pics"));
		store.list("notes").put(note);
		return Store.ok(noteModel(r, note));
	}

	private JSONObject deleteNote(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject note = store.need("notes", r.get("id"), "笔记");
		if (!note.getString("userId").equals(user.getString("id"))) {
			throw new Store.Fail("只能删除自己的笔记");
		}
		JSONArray notes = store.list("notes");
		for (int i = 0; i < notes.length(); i++) {
			if (notes.getJSONObject(i) == note) {
				notes.remove(i);
			}
		}
		return Store.ok(new JSONObject().put("id", note.getString("id")));
	}

	/** courseId, type 2 = mine only (else all), text filters the content; newest first. */
	private JSONObject notes(Req r, JSONObject user) throws Store.Fail, JSONException {
		String courseId = store.need("courses", r.get("courseId"), "课程").getString("id");
		boolean mine = "2".equals(r.get("type"));
		String text = r.get("text");
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<JSONObject> notes = Store.filter(store.list("notes"), "courseId", courseId);
		for (int i = notes.size() - 1; i >= 0; i--) {
			JSONObject note = notes.get(i);
			if ((!mine || note.getString("userId").equals(user.getString("id"))) && Store.contains(note.getString("content"), text)) {
				out.add(noteModel(r, note));
			}
		}
		return Store.page(out, r);
	}

	// ---- questions ----

	private JSONObject questionModel(Req r, JSONObject question, boolean withAnswers) throws JSONException {
		JSONObject author = person(question.getString("userId"));
		JSONArray answers = question.getJSONArray("answers");
		JSONObject model = new JSONObject().put("questionId", question.getString("id")).put("id", question.getString("id"))
				.put("courseId", question.getString("courseId")).put("description", question.getString("content"))
				.put("nickName", author.getString("nickname")).put("headImageUrl", Store.url(r, author.getString("avatarUrl")))
				.put("createTime", question.getString("time")).put("answerCount", String.valueOf(answers.length()))
				.put("recommended", question.optBoolean("recommended")).put("images", images(question.getJSONArray("images")));
		if (withAnswers) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < answers.length(); i++) {
				JSONObject answer = answers.getJSONObject(i);
				JSONObject by = person(answer.getString("userId"));
				// QuestionInfo reads an answer's text under "description", as a question's
				out.put(new JSONObject().put("id", answer.getString("id")).put("description", answer.getString("content"))
						.put("nickName", by.getString("nickname")).put("headImageUrl", Store.url(r, by.getString("avatarUrl")))
						.put("createTime", answer.getString("time")).put("images", images(answer.getJSONArray("images"))));
			}
			model.put("answers", out);
		}
		return model;
	}

	/** courseId, scope general (all) / myquestion (mine), text; newest first. */
	private JSONObject questions(Req r, JSONObject user) throws Store.Fail, JSONException {
		String courseId = store.need("courses", r.get("courseId"), "课程").getString("id");
		boolean mine = "myquestion".equals(r.get("scope"));
		String text = r.get("text");
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<JSONObject> questions = Store.filter(store.list("questions"), "courseId", courseId);
		for (int i = questions.size() - 1; i >= 0; i--) {
			JSONObject question = questions.get(i);
			if ((!mine || question.getString("userId").equals(user.getString("id"))) && Store.contains(question.getString("content"), text)) {
				out.add(questionModel(r, question, false));
			}
		}
		return Store.page(out, r);
	}

	/** courseId, content (4..400), files. */
	private JSONObject ask(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject course = store.need("courses", r.get("courseId"), "课程");
		JSONObject question = new JSONObject().put("id", store.nextId("qa")).put("userId", user.getString("id"))
				.put("courseId", course.getString("id")).put("content", text(r, 4, 400, "问题内容")).put("time", Store.now())
				.put("recommended", false).put("images", urls(r)).put("answers", new JSONArray());
		store.list("questions").put(question);
		return Store.ok(questionModel(r, question, true));
	}

	/** questionId, content, files. */
	private JSONObject answer(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject question = store.need("questions", r.get("questionId"), "问题");
		question.getJSONArray("answers").put(new JSONObject().put("id", store.nextId("ans")).put("userId", user.getString("id"))
				.put("content", text(r, 1, 400, "回答内容")).put("time", Store.now()).put("images", urls(r)));
		return Store.ok(questionModel(r, question, true));
	}

	// ---- forum ----

	private JSONObject themes(Req r) throws Store.Fail, JSONException {
		String courseId = store.need("courses", r.get("courseId"), "课程").getString("id");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject theme : Store.filter(store.list("themes"), "courseId", courseId)) {
			JSONArray replies = theme.getJSONArray("replies");
			int posts = replies.length();
			String last = theme.getString("time");
			for (int i = 0; i < replies.length(); i++) {
				posts += replies.getJSONObject(i).getJSONArray("subReplies").length();
				last = replies.getJSONObject(i).getString("time").compareTo(last) > 0 ? replies.getJSONObject(i).getString("time") : last;
			}
			out.add(new JSONObject().put("id", theme.getString("id")).put("title", theme.getString("title"))
					.put("status", theme.getInt("status")).put("replyNum", replies.length()).put("topicNum", posts)
					.put("lastReplyTime", last));
		}
		return Store.page(out, r);
	}

	private JSONObject replyModel(Req r, JSONObject theme, JSONObject reply, JSONObject viewer) throws JSONException {
		JSONObject author = person(reply.getString("userId"));
		JSONArray likeIds = reply.getJSONArray("likeUsers");
		StringBuilder likeUsers = new StringBuilder();
		boolean liked = false;
		for (int i = 0; i < likeIds.length(); i++) {
			likeUsers.append(i > 0 ? "," : "").append(likeIds.getString(i));
			liked |= viewer != null && likeIds.getString(i).equals(viewer.getString("id"));
		}
		JSONArray subs = new JSONArray();
		JSONArray list = reply.getJSONArray("subReplies");
		for (int i = 0; i < list.length(); i++) {
			JSONObject sub = list.getJSONObject(i);
			// userName is whom a sub-reply answers, as the app sets it (ReplySubmitListener): the reply's
			// writer, or the userName of the sub-reply it answers; so always the reply's writer
			subs.put(new JSONObject().put("id", sub.getString("id")).put("userName", author.getString("nickname"))
					.put("content", sub.getString("content")).put("hidden", sub.optBoolean("hidden")));
		}
		return new JSONObject().put("id", reply.getString("id")).put("themeId", theme.getString("id"))
				.put("userName", author.getString("nickname")).put("userImage", Store.url(r, author.getString("avatarUrl")))
				.put("content", reply.getString("content")).put("replyTime", reply.getString("time")).put("replyType", reply.getString("replyType"))
				.put("cream", reply.optBoolean("cream")).put("liked", liked).put("likeUsers", likeUsers.toString())
				.put("images", images(reply.optJSONArray("images") == null ? new JSONArray() : reply.getJSONArray("images")))
				.put("subReplies", subs);
	}

	private JSONObject replies(Req r, JSONObject viewer) throws Store.Fail, JSONException {
		JSONObject theme = store.need("themes", r.get("themeId"), "主题");
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray replies = theme.getJSONArray("replies");
		for (int i = 0; i < replies.length(); i++) {
			out.add(replyModel(r, theme, replies.getJSONObject(i), viewer));
		}
		return Store.page(out, r);
	}

	/** The theme and the reply of a reply id. */
	private JSONObject[] findReply(String replyId) throws Store.Fail {
		JSONArray themes = store.list("themes");
		for (int i = 0; i < themes.length(); i++) {
			JSONObject reply = Store.find(themes.optJSONObject(i).optJSONArray("replies"), "id", replyId);
			if (reply != null) {
				return new JSONObject[] {themes.optJSONObject(i), reply};
			}
		}
		throw new Store.Fail(replyId.isEmpty() ? "回复编号不能为空" : "回复不存在");
	}

	/** replyId, type "1" like / "0" unlike. */
	private JSONObject like(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject[] found = findReply(r.get("replyId"));
		JSONArray likes = found[1].getJSONArray("likeUsers");
		for (int i = likes.length() - 1; i >= 0; i--) {
			if (likes.getString(i).equals(user.getString("id"))) {
				likes.remove(i);
			}
		}
		if (r.get("type").equals("1")) {
			likes.put(user.getString("id"));
		}
		return Store.ok(replyModel(r, found[0], found[1], user));
	}

	/** replyId, parentId (the sub-reply answered, optional), content. */
	private JSONObject subReply(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject[] found = findReply(r.get("replyId"));
		String content = text(r, 1, 200, "回复内容");
		String parent = r.get("parentId");
		if (!parent.isEmpty() && Store.find(found[1].getJSONArray("subReplies"), "id", parent) == null) {
			throw new Store.Fail("回复不存在");
		}
		found[1].getJSONArray("subReplies").put(new JSONObject().put("id", store.nextId("sr")).put("userId", user.getString("id"))
				.put("parentId", parent.isEmpty() ? found[1].getString("id") : parent).put("content", content).put("time", Store.now())
				.put("hidden", false));
		return Store.ok(replyModel(r, found[0], found[1], user));
	}

	/** themeId, content, files. */
	private JSONObject reply(Req r, JSONObject user) throws Store.Fail, JSONException {
		JSONObject theme = store.need("themes", r.get("themeId"), "主题");
		JSONObject reply = new JSONObject().put("id", store.nextId("r")).put("userId", user.getString("id"))
				.put("content", text(r, 1, 1000, "回复内容")).put("time", Store.now()).put("replyType", user.optString("userType", "0")).put("cream", false)
				.put("likeUsers", new JSONArray()).put("images", urls(r)).put("subReplies", new JSONArray());
		theme.getJSONArray("replies").put(reply);
		return Store.ok(replyModel(r, theme, reply, user));
	}
}
