/*
 * Turns one JSON note object into a Serializable NoteModel whose fields are only set by convert
 * and then read through getters. describe identifies a note by its id.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A course note.
 */
public class NoteModel extends Converter implements Serializable {

    private String id;
    private String userName;
    private String noteName;
    private String time;
    private String content;
    private boolean recommended;
    private String headImageUrl;

    @Override
    public Converter convert(Object object) {
        // A new instance is filled. If the text does not parse, the stack trace is printed and the
        // note comes back with null strings and recommended false.
        NoteModel model = new NoteModel();
        try {
            JSONObject json = new JSONObject(object.toString());
            // Missing keys read as empty strings, and a missing recommended key reads as false.
            model.id = json.optString("id");
            model.userName = json.optString("userName");
            model.noteName = json.optString("noteName");
            model.time = json.optString("time");
            model.content = json.optString("content");
            model.recommended = json.optBoolean("recommended");
            model.headImageUrl = json.optString("headImageUrl");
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

    public String getUserName() {
        return userName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }
}
