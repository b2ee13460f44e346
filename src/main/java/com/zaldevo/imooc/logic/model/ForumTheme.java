/*
 * Parses one forum topic from JSON; title, last reply time and the reply and topic counts stay the
 * strings the server sends, while status is read as an int.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A forum topic; status 1 about to begin, 2 new, 3 under discussion, 4 closed.
 */
public class ForumTheme extends Converter {

    private String id;
    private String title;
    private String lastReplyTime;
    private String replyNum;
    private String topicNum;
    private int status;

    @Override
    public Converter convert(Object object) {
        ForumTheme model = new ForumTheme();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.title = json.optString("title");
            model.lastReplyTime = json.optString("lastReplyTime");
            model.replyNum = json.optString("replyNum");
            model.topicNum = json.optString("topicNum");
            // A missing or non-numeric status reads as 0, which lies outside the 1 to 4 codes, so
            // such a topic matches none of the listed states.
            model.status = json.optInt("status");
        } catch (JSONException e) {
            // If the text is not a JSON object, every string stays null and status stays 0.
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

    public String getTitle() {
        return title;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public int getStatus() {
        return status;
    }
}
