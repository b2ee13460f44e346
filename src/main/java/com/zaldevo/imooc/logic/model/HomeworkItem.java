/*
 * Parses one homework from JSON into a serializable model that can be passed along and updated.
 * Setters change id, course, content, attachments and status after parsing, while score, the
 * commit and comment windows and the evaluable and expired flags stay as parsed. Times and score
 * stay the strings the server sends.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A homework of a course. Status 0 to do, 1 to commit, 2 awaiting marks, 3 marked, 4 peer review,
 * 5 outside the commit time, 6 closed. attachments holds the attached file paths or urls, comma-separated.
 */
public class HomeworkItem extends Converter implements Serializable {

    private String id;
    private String courseId;
    private String title;
    private String content;
    /**
     * A missing attachments key gives "" rather than null.
     */
    private String attachments;
    private int status;
    private String score;
    private String commitStartTime;
    private String commitEndTime;
    private String commentStartTime;
    private String commentEndTime;
    private boolean evaluable;
    private boolean expired;

    @Override
    public Converter convert(Object object) {
        HomeworkItem model = new HomeworkItem();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.courseId = json.optString("courseId");
            model.title = json.optString("title");
            model.content = json.optString("content");
            model.attachments = json.optString("attachments");
            // A missing status reads as 0, which is the to-do state, so a homework sent without a
            // status reports that state.
            model.status = json.optInt("status");
            model.score = json.optString("score");
            model.commitStartTime = json.optString("commitStartTime");
            model.commitEndTime = json.optString("commitEndTime");
            model.commentStartTime = json.optString("commentStartTime");
            model.commentEndTime = json.optString("commentEndTime");
            // Both flags read as false when their key is missing.
            model.evaluable = json.optBoolean("evaluable");
            model.expired = json.optBoolean("expired");
        } catch (JSONException e) {
            // If the text is not a JSON object, every string stays null, status stays 0 and both
            // flags stay false.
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

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Takes any int; nothing here checks that it is one of the 0 to 6 states.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public String getCommitStartTime() {
        return commitStartTime;
    }

    public String getCommitEndTime() {
        return commitEndTime;
    }

    public String getCommentStartTime() {
        return commentStartTime;
    }

    public String getCommentEndTime() {
        return commentEndTime;
    }

    public boolean isEvaluable() {
        return evaluable;
    }

    public boolean isExpired() {
        return expired;
    }
}
