package com.zaldevo.imooc.logic.model;

import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * Reply to a request that only stores something (a note, a question, a crash report...): the id
 * the server gave it, if any.
 */
public class ResultModel extends Converter {

    private String id;

    @Override
    public Converter convert(Object object) {
        ResultModel model = new ResultModel();
        try {
            model.id = new JSONObject(object.toString()).optString("id");
        } catch (Exception e) {
            // a payload that is no object carries no id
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
}
