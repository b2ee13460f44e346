package com.jalnorio.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * An uploaded file as the upload replies list it: its url on the server and its name.
 */
public class CourseListResult extends Converter {

    private String url;
    private String name;

    @Override
    public Converter convert(Object object) {
        CourseListResult model = new CourseListResult();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.url = json.optString("url");
            model.name = json.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
