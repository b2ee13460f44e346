package com.zaldevo.imooc.logic.coursedata;

import org.json.JSONObject;

import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Receives a reply as its JSON envelope; the payload is under "data". json is null when no reply
 * arrived.
 */
public interface JsonCallback {
    void onResult(McTestResult result, JSONObject json);
}
