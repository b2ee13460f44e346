/*
 * Builds a teacher from JSON with name, description and avatarUrl only. userId and userType are
 * never parsed; they are set only through their setters, and this class has no getter that reads
 * them.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.define.UserType;
import com.zaldevo.base.model.Converter;

/**
 * A teacher of a course (description is HTML), or the signed-in user as SlidingBehindFragment
 * builds it.
 */
public class Teacher extends Converter {

    private String name;
    private String description;
    private String avatarUrl;
    private String userId;
    private UserType userType;

    @Override
    public Converter convert(Object object) {
        // A payload that does not parse prints the error and returns a teacher whose fields are
        // all null.
        Teacher model = new Teacher();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.name = json.optString("name");
            model.description = json.optString("description");
            // Missing keys give "", so a teacher without a description yields an empty string, not
            // null.
            model.avatarUrl = json.optString("avatarUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
