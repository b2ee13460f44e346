/*
 * Parses one comment under a forum reply from JSON. convert reads only id, userName, content and
 * hidden; avatar, draft, parentId, time and userId are filled only through setters. Missing keys
 * read as "" or false.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A comment under a forum reply; parentId is the reply it belongs to.
 */
public class ForumSubReply extends Converter {

    private String id;
    private String userName;
    private String avatar;
    private String content;
    private String draft;
    private boolean hidden;
    private String parentId;
    private String time;
    private String userId;

    @Override
    public Converter convert(Object object) {
        // Always a new instance; ForumReply calls convert on a throwaway ForumSubReply to parse
        // each array element.
        ForumSubReply model = new ForumSubReply();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.userName = json.optString("userName");
            model.content = json.optString("content");
            model.hidden = json.optBoolean("hidden");
        } catch (JSONException e) {
            // A text that is not a JSON object leaves every field null and hidden false, and
            // ForumReply still adds such a model to its list.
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
