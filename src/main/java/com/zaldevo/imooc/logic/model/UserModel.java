package com.zaldevo.imooc.logic.model;

import org.json.JSONObject;

/**
 * The account of a login, as PreferenceReader.saveUser stores it. userType "1" is a teacher; site
 * holds the chosen site (third = site code).
 */
public abstract class UserModel extends ResponseModel {

    private String userId;
    private String userName;
    private String nickname;
    private String userType;
    private String avatarUrl;
    private String token;
    private StringTriple site;

    /**
     * Reads the account keys of a login reply.
     */
    protected void readUser(JSONObject json) {
        userId = json.optString("userId");
        userName = json.optString("userName");
        nickname = json.optString("nickname");
        userType = json.optString("userType");
        avatarUrl = json.optString("avatarUrl");
        token = json.optString("token");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserType() {
        return userType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public StringTriple getSite() {
        return site;
    }

    public void setSite(StringTriple site) {
        this.site = site;
    }
}
