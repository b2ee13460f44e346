/*
 * Builds a forum reply from JSON, including its nested comments, each parsed through
 * ForumSubReply.convert. Besides the server fields, the model carries state that can change on the
 * device: the liked flag and likeUsers through setters, while convert never fills zanPending,
 * draft or replying. hasLikes and hasSubReplies let a view decide whether to show those parts
 * without checking for null.
 */
package com.zaldevo.imooc.logic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A reply to a forum topic with its comments. likeUsers lists the ids of the users who liked it,
 * comma-separated; liked tells whether the current user is one of them.
 */
public class ForumReply extends Converter {

    private String id;
    private String themeId;
    private String userName;
    private String userImage;
    private String replyTime;
    private String replyType;
    private String content;
    private boolean cream;
    private String likeUsers;
    private boolean liked;
    /**
     * Never null: convert fills this list in place, and a reply without comments keeps it empty.
     */
    private List<ForumSubReply> subReplies = new ArrayList<ForumSubReply>();
    private boolean zanPending;
    private String draft;
    private boolean replying;

    @Override
    public Converter convert(Object object) {
        ForumReply model = new ForumReply();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.themeId = json.optString("themeId");
            model.userName = json.optString("userName");
            model.userImage = json.optString("userImage");
            model.replyTime = json.optString("replyTime");
            model.replyType = json.optString("replyType");
            model.content = json.optString("content");
            model.cream = json.optBoolean("cream");
            model.likeUsers = json.optString("likeUsers");
            model.liked = json.optBoolean("liked");
            JSONArray subReplies = json.optJSONArray("subReplies");
            // A missing or non-array subReplies leaves the list empty; the null check sits in the
            // loop condition, so the loop then runs zero times.
            for (int i = 0; subReplies != null && i < subReplies.length(); i++) {
                // An element that is not a JSON object makes ForumSubReply.convert catch its own
                // exception and return a comment whose fields are all null, so the number of
                // comments still equals the array length.
                model.subReplies.add((ForumSubReply) new ForumSubReply().convert(subReplies.get(i)));
            }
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

    public String getThemeId() {
        return themeId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean isCream() {
        return Boolean.valueOf(cream);
    }

    public String getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(String likeUsers) {
        this.likeUsers = likeUsers;
    }

    public boolean hasLikes() {
        // A reply without a likeUsers key reads as "" in convert, so hasLikes is false for it as
        // well as for null.
        return likeUsers != null && likeUsers.length() > 0;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setZanPending(boolean zanPending) {
        this.zanPending = zanPending;
    }

    public List<ForumSubReply> getSubReplies() {
        return subReplies;
    }

    public boolean hasSubReplies() {
        return subReplies.size() > 0;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setReplying(boolean replying) {
        this.replying = replying;
    }
}
