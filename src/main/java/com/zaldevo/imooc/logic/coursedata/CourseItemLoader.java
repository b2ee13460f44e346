package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * The forum of a course: topics, replies with their comments, likes and new replies.
 */
public class CourseItemLoader extends BaseService {

    /**
     * A page of the topics of a course (ForumTheme).
     */
    public void loadList(String courseId, int page, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("courseId", courseId);
        post(AppPreferences.getInstance().forumThemeUrl, params, new SectionListCallback(this, callback), context);
    }

    /**
     * A page of the replies to a topic (ForumReply, with their comments).
     */
    public void loadReplies(String themeId, int page, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("themeId", themeId);
        post(AppPreferences.getInstance().forumReplyUrl, params, new CourseItemCallback(this, callback), context);
    }

    /**
     * Likes a reply, or takes the like back, as type says; the reply is not read.
     */
    public void sendLike(String replyId, String themeId, String type, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", replyId);
        params.put("themeId", themeId);
        params.put("type", type);
        post(AppPreferences.getInstance().forumLikeUrl, params, new NoopCallback(this), context);
    }

    /**
     * Comments on a reply, answering the comment parentId when not null; the reply is not read.
     */
    public void submitSubReply(String replyId, String parentId, String content, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyId", replyId);
        params.put("parentId", parentId);
        params.put("content", content);
        post(AppPreferences.getInstance().forumSubReplyUrl, params, new NoopCallbackB(this), context);
    }

    /**
     * Replies to a topic with uploaded files (CourseListResult) or null; reports the new ForumReply.
     */
    public void submitReply(String themeId, String content, List files, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("themeId", themeId);
        params.put("content", content);
        params.put("files", MCTestDataRequester.joinUrls(files));
        post(AppPreferences.getInstance().forumReplySubmitUrl, params, new ResourceListCallback(this, callback), context);
    }
}
