/*
 * Parses one live class from JSON: name, note, button text, time and url as strings and status as
 * an int; describe answers with the url.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A live class; status 0 means it cannot be entered.
 */
public class LiveInfo extends Converter {

    private String name;
    private String note;
    private String buttonText;
    private String time;
    private String url;
    private int status;

    @Override
    public Converter convert(Object object) {
        LiveInfo model = new LiveInfo();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.name = json.optString("name");
            model.note = json.optString("note");
            model.buttonText = json.optString("buttonText");
            model.time = json.optString("time");
            model.url = json.optString("url");
            // A missing status reads as 0, the value meaning the class cannot be entered, so a
            // live class sent without a status is closed by default.
            model.status = json.optInt("status");
        } catch (JSONException e) {
            // If the text is not a JSON object, every string stays null and status stays 0.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
