/*
 * Builds a CourseInfo from a course-detail JSON object. The text fields are read with optString,
 * and the teachers are converted one at a time through Teacher.convert. convert returns a fresh
 * object and leaves the receiver unchanged. If the text is not a JSON object, every field stays
 * null and the teacher list stays empty.
 */
package com.zaldevo.imooc.logic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * Details of a course: introduction and target (HTML), main teacher, credit, start date, number
 * of learners who chose it, and its teachers.
 */
public class CourseInfo extends Converter {

    private String description;
    private String targetInfo;
    private String mainTeacher;
    private String credit;
    private String startDate;
    /**
     * Kept as the text the server sent, not parsed as a number.
     */
    private String choiceCount;
    private List<Teacher> teachers = new ArrayList<Teacher>();

    @Override
    public Converter convert(Object object) {
        CourseInfo model = new CourseInfo();
        try {
            JSONObject json = new JSONObject(object.toString());
            // optString gives an empty string for a missing key, so once the JSON parses these
            // fields are not null because of a missing key.
            model.description = json.optString("description");
            model.targetInfo = json.optString("targetInfo");
            model.mainTeacher = json.optString("mainTeacher");
            model.credit = json.optString("credit");
            model.startDate = json.optString("startDate");
            model.choiceCount = json.optString("choiceCount");
            JSONArray teachers = json.optJSONArray("teachers");
            for (int i = 0; teachers != null && i < teachers.length(); i++) {
                // Skipped entirely when teachers is absent. Each element is cast on the assumption
                // that Teacher.convert returns a Teacher.
                model.teachers.add((Teacher) new Teacher().convert(teachers.get(i)));
            }
        } catch (JSONException e) {
            // A failure after some fields were read returns those fields, and any teachers added
            // so far.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        // Returns null, unlike Chapter, which describes itself by its name.
        return null;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    public String getMainTeacher() {
        return mainTeacher;
    }

    public String getCredit() {
        return credit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getChoiceCount() {
        return choiceCount;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }
}
