/*
 * Parses one notice object of a JSON reply into a PublicNotice, and describe returns its id. Every
 * field is set once by convert except unread, which setUnread can change afterwards. So unread is
 * the only value that can differ from the parsed reply.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A public notice of the site, or a course notice shown among them (courseId set).
 */
public class PublicNotice extends Converter {

    private String id;
    private String courseId;
    private String noticeType;
    private String title;
    private String content;
    private String time;
    private String publisher;
    /**
     * Kept as text, so a numeric value in the reply comes back as its decimal string.
     */
    private String lookCount;
    private boolean top;
    private boolean unread;

    @Override
    public Converter convert(Object object) {
        // A new instance is filled. Text that is not a JSON object prints the stack trace and
        // yields a notice with null strings and both flags false.
        PublicNotice model = new PublicNotice();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            // Read like every other key, so a notice without courseId gets "" here.
            model.courseId = json.optString("courseId");
            model.noticeType = json.optString("noticeType");
            model.title = json.optString("title");
            model.content = json.optString("content");
            model.time = json.optString("time");
            model.publisher = json.optString("publisher");
            model.lookCount = json.optString("lookCount");
            // optBoolean gives false for a missing key, so a notice is neither top nor unread
            // unless the reply says so.
            model.top = json.optBoolean("top");
            model.unread = json.optBoolean("unread");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getLookCount() {
        return lookCount;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
