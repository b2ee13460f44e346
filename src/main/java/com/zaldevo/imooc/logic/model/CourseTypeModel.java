/*
 * Turns one category's JSON text into a CourseTypeModel with id, name, image url and course count,
 * all read as strings with "" for a missing key; a text that is not a JSON object yields a model
 * whose fields are all null.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A course category of the category drop-down.
 */
public class CourseTypeModel extends Converter {

    private String id;
    private String name;
    private String imageUrl;
    private String courseCount;

    @Override
    public Converter convert(Object object) {
        CourseTypeModel model = new CourseTypeModel();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.name = json.optString("name");
            model.imageUrl = json.optString("imageUrl");
            model.courseCount = json.optString("courseCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        // Unlike the course and forum models, which answer with their id, a category answers with
        // its name.
        return name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCourseCount() {
        return courseCount;
    }
}
