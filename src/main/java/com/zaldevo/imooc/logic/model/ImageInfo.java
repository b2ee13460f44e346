/*
 * Parses one picture's full-size and thumbnail urls from JSON, each "" when its key is missing;
 * describe answers with the full-size url.
 */
package com.zaldevo.imooc.logic.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A picture attached to a question, full size and thumbnail.
 */
public class ImageInfo extends Converter {

    private String imageUrl;
    private String thumbnailUrl;

    @Override
    public Converter convert(Object object) {
        ImageInfo model = new ImageInfo();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.imageUrl = json.optString("imageUrl");
            model.thumbnailUrl = json.optString("thumbnailUrl");
        } catch (JSONException e) {
            // A text that is not a JSON object leaves both urls null, so either url may be null as
            // well as "".
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
