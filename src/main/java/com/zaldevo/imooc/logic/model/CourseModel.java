/*
 * Parses one course from the JSON text of a list entry into a fresh CourseModel and exposes it
 * through getters; only focus can change afterwards, through setFocus. convert acts as a factory:
 * the instance it is called on is left untouched, and a missing key reads as "" for strings, 0 for
 * noteCount and false for focus.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A course in the course lists. progress is a percentage ("57.8"), null when unknown; status "1"
 * marks a course with content; focus true means the user has chosen the course; noteCount counts
 * the user's notes in it.
 */
public class CourseModel extends Converter implements Serializable {

    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private String teacherName;
    private String typeName;
    private String learnTime;
    private String learnedCount;
    private int noteCount;
    private String progress;
    private String status;
    /**
     * Starts unfocused, so a model whose JSON text fails to parse still reports
     * MC_COURSE_UNFOCUSED rather than null.
     */
    private CourseFocus focus = CourseFocus.MC_COURSE_UNFOCUSED;

    @Override
    public Converter convert(Object object) {
        CourseModel model = new CourseModel();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.name = json.optString("name");
            model.description = json.optString("description");
            model.imageUrl = json.optString("imageUrl");
            model.teacherName = json.optString("teacherName");
            model.typeName = json.optString("typeName");
            model.learnTime = json.optString("learnTime");
            model.learnedCount = json.optString("learnedCount");
            model.noteCount = json.optInt("noteCount");
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // gives null instead of the "" that optString would return; a number 57.8 comes back
            // as the string "57.8".
            model.progress = json.isNull("progress") ? null : json.optString("progress");
            model.status = json.optString("status");
            // A missing focus key reads as false and so maps to MC_COURSE_UNFOCUSED.
            model.focus = json.optBoolean("focus") ? CourseFocus.MC_COURSE_FOCUSED : CourseFocus.MC_COURSE_UNFOCUSED;
        } catch (JSONException e) {
            // When the text is not a JSON object, the constructor throws before any field is set,
            // so the returned model has null strings, noteCount 0 and the default focus.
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

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getLearnedCount() {
        return learnedCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public String getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public CourseFocus getFocus() {
        return focus;
    }

    public void setFocus(CourseFocus focus) {
        this.focus = focus;
    }
}
