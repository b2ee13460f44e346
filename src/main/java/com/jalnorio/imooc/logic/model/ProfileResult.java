/*
 * Builds a new ProfileResult from the text form of a JSON reply, copying avatar url, nickname and
 * signature. A parse error is printed and the model is returned with null fields. describe gives
 * the nickname.
 */
package com.jalnorio.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * The signed-in user's profile: avatar url, nickname and signature.
 */
public class ProfileResult extends Converter {

    private String avatarUrl;
    private String nickname;
    private String signature;

    @Override
    public Converter convert(Object object) {
        // Fills a fresh instance; the object convert is called on stays unchanged.
        ProfileResult model = new ProfileResult();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.avatarUrl = json.optString("avatarUrl");
            // A missing key gives an empty string, not null.
            model.nickname = json.optString("nickname");
            model.signature = json.optString("signature");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        // Null when the reply could not be parsed.
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }
}
