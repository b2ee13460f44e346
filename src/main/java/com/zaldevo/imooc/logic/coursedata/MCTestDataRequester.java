/*
 * Builds the form params of a learner's requests about self-tests, notices, live classes, homework
 * and course questions, and sends each through BaseService, which adds the stored login token.
 * Most calls pass a model class, so the inherited post wraps the callback in a ConvertCallback and
 * every item under the reply's "data" reaches the callback converted into that class. The test
 * submit, the answer review and the file upload use their own reply handlers instead. Attachments
 * take two steps: upload reports CourseListResult items, and joinUrls then joins their urls into
 * the "files" param of the answer and question submits.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.jalnorio.imooc.logic.model.CourseListResult;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.model.LiveInfo;
import com.zaldevo.imooc.logic.model.MCNotice;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.logic.model.MCTestQuesModel;
import com.zaldevo.imooc.logic.model.PublicNotice;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.logic.model.ResultModel;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * Self-tests, notices, live classes, homework and course questions of a learner. Pages are 1-based, 10
 * items each.
 */
public class MCTestDataRequester extends BaseService implements QuestionSearchRequester, UploadService {

    public void requestList(String courseId, int page, DataCallback callback, Context context) {
        // pageParams sets the page and a pageSize of 10; the course narrows the list.
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        // Passing a class makes the inherited post parse the reply: each item under "data" becomes
        // a new MCTestModel given to the callback. A missing reply comes back as NETWORK_FAILURE
        // with an empty list.
        post(AppPreferences.getInstance().testListUrl, params, MCTestModel.class, callback, context);
    }

    public void requestQuestions(String testId, String courseId, String paperId, DataCallback callback,
            Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testId", testId);
        params.put("courseId", courseId);
        params.put("paperId", paperId);
        post(AppPreferences.getInstance().testQuestionsUrl, params, MCTestQuesModel.class, callback, context);
    }

    /**
     * answer reads "index:questionId:choices|..."; the verdicts come back as MCTestResultModel items
     * and the score as the result's additional data.
     */
    public void submitResults(String testId, String answer, int type, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testId", testId);
        params.put("answer", answer);
        params.put("type", String.valueOf(type));
        // This reply goes to TestSubmitCallback rather than a ConvertCallback, and type is sent as
        // its decimal string.
        post(AppPreferences.getInstance().testSubmitUrl, params, new TestSubmitCallback(this, callback), context);
    }

    /**
     * The learner's last answered paper of a test; "data" holds the questions in the review shape
     * that MCTestQuesModel.parseQuestion(json, true) reads.
     */
    public void requestAnswers(String testId, JsonCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testId", testId);
        // JsonResponseCallback hands over the whole envelope, so the caller reads "data" itself;
        // json is null when no reply arrived.
        post(AppPreferences.getInstance().testAnswersUrl, params, new JsonResponseCallback(callback), context);
    }

    /**
     * Notices of a course.
     */
    public void getNoticeList(String courseId, int page, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        post(AppPreferences.getInstance().courseNoticeListUrl, params, MCNotice.class, callback, context);
    }

    /**
     * Counts a view of a course notice.
     */
    public void readNotice(String id, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // The callback gets a ResultModel for each "data" item, and none when the reply's data is
        // neither an object nor an array.
        post(AppPreferences.getInstance().courseNoticeViewUrl, params, ResultModel.class, callback, context);
    }

    /**
     * The public notices of the site.
     */
    public void loadNoticeList(Context context, int page, DataCallback callback) {
        // Only the page params and the token go out; no course narrows these notices.
        post(AppPreferences.getInstance().noticeListUrl, pageParams(page), PublicNotice.class, callback, context);
    }

    public void markNoticeRead(Context context, String id, String courseId, String noticeType, DataCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("courseId", courseId);
        params.put("noticeType", noticeType);
        post(AppPreferences.getInstance().noticeViewUrl, params, ResultModel.class, callback, context);
    }

    public void requestLiveInfo(String itemsId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemsId", itemsId);
        post(AppPreferences.getInstance().liveInfoUrl, params, LiveInfo.class, callback, context);
    }

    public void requestHomeworkList(String courseId, int page, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        post(AppPreferences.getInstance().homeworkListUrl, params, HomeworkItem.class, callback, context);
    }

    /**
     * The homework that a homework section of the course links to (the course page's section dispatch).
     */
    public void requestSectionHomework(String courseId, String sectionId, DataCallback callback, Context context) {
        // Always asks for page 1 with a pageSize of 10.
        Map<String, String> params = pageParams(1);
        params.put("courseId", courseId);
        params.put("sectionId", sectionId);
        // Uses the same url as requestHomeworkList; only the sectionId param tells the two
        // requests apart.
        post(AppPreferences.getInstance().homeworkListUrl, params, HomeworkItem.class, callback, context);
    }

    /**
     * Commits the answer of a homework; files are the urls of its uploaded attachments, comma-separated.
     */
    public void submitHomework(String homeworkId, String content, String files, DataCallback callback,
            Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("homeworkId", homeworkId);
        params.put("content", content);
        // files is taken as already joined, unlike submitAnswer, which joins CourseListResult
        // items itself.
        params.put("files", files);
        post(AppPreferences.getInstance().homeworkSubmitUrl, params, HomeworkItem.class, callback, context);
    }

    @Override
    public void search(String courseId, int page, String scope, String text, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        params.put("scope", scope);
        params.put("text", text);
        post(AppPreferences.getInstance().questionSearchUrl, params, QuestionInfo.class, callback, context);
    }

    @Override
    public void search(int page, int pageSize, String text, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        // This put replaces the pageSize of 10 set by pageParams, because a HashMap keeps one
        // value per key; search(1, 20, ...) sends a pageSize of 20.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("text", text);
        post(AppPreferences.getInstance().myQuestionCourseUrl, params, QuestionInfo.class, callback, context);
    }

    /**
     * A question with its answers (QuestionInfo.getAnswers()).
     */
    public void loadQuestionDetail(String questionId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("questionId", questionId);
        post(AppPreferences.getInstance().questionDetailUrl, params, QuestionInfo.class, callback, context);
    }

    /**
     * Answers a question, with the files uploaded before (CourseListResult items, or null).
     */
    public void submitAnswer(String questionId, String content, List files, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("questionId", questionId);
        params.put("content", content);
        // joinUrls gives null for no files, so the map then holds a null files value.
        params.put("files", joinUrls(files));
        post(AppPreferences.getInstance().answerSubmitUrl, params, ResultModel.class, callback, context);
    }

    /**
     * Multipart upload, each file under the field "file".
     */
    @Override
    public void upload(List filePaths, DataCallback callback, Context context) {
        RequestData data = new RequestData();
        data.url = AppPreferences.getInstance().uploadUrl;
        // Each path goes by its toString under the same field name, one part per file; an empty
        // list sends no file parts.
        data.fileParts = new ArrayList();
        for (Object path : filePaths) {
            data.fileParts.add(new BasicNameValuePair("file", path.toString()));
        }
        // There are no other fields: buildParams only adds the stored token to the empty map.
        data.params = buildParams(new HashMap<String, String>(), context);
        // Each reply item becomes a CourseListResult, the form that joinUrls later reads back for
        // the submits.
        data.options = new ConvertCallback(this, CourseListResult.class, callback);
        // Goes through NetworkUtils.upload instead of the form request that post uses.
        NetworkUtils.upload(data, context);
    }

    @Override
    public void upload(String courseId, String content, List files, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("files", joinUrls(files));
        post(AppPreferences.getInstance().questionSubmitUrl, params, ResultModel.class, callback, context);
    }

    /**
     * The urls of uploaded files (CourseListResult), comma-separated; null for none.
     */
    static String joinUrls(List files) {
        // A null list and an empty list both give null, so callers need not check the list first.
        if (files == null || files.isEmpty()) {
            return null;
        }
        StringBuilder urls = new StringBuilder();
        for (Object file : files) {
            // A comma goes before every url but the first: urls a and b give "a,b".
            if (urls.length() > 0) {
                urls.append(',');
            }
            // Every item must be a CourseListResult, or the cast throws ClassCastException.
            urls.append(((CourseListResult) file).getUrl());
        }
        return urls.toString();
    }
}
