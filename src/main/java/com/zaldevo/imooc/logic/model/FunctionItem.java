/*
 * Parses one key/value switch from JSON; both stay strings, "" when missing, and describe answers
 * with the key under which the value is stored.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A server switch for an app function, stored by key in the "ISSHOWFUNCTION" preferences.
 */
public class FunctionItem extends Converter {

    private String key;
    private String value;

    @Override
    public Converter convert(Object object) {
        FunctionItem model = new FunctionItem();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.key = json.optString("key");
            model.value = json.optString("value");
        } catch (JSONException e) {
            // A text that is not a JSON object leaves both key and value null.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
