/*
 * Reads the single totalStudyTime value from a JSON reply, and describe returns that same value. A
 * payload that does not parse leaves it null.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * The total study time the server holds after a study-time upload.
 */
public class ResultItem extends Converter {

    private String totalStudyTime;

    @Override
    public Converter convert(Object object) {
        ResultItem model = new ResultItem();
        try {
            JSONObject json = new JSONObject(object.toString());
            // Kept as text, so a numeric value comes back as its decimal string.
            model.totalStudyTime = json.optString("totalStudyTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return totalStudyTime;
    }

    public String getTotalStudyTime() {
        return totalStudyTime;
    }
}
