/*
 * Handles the reply to a test submission. owner.parseReply builds the result and fills list with
 * MCTestResultModel items, then the raw body is parsed a second time just for the score.
 */
package com.zaldevo.imooc.logic.coursedata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.imooc.logic.model.MCTestAdditionalData;
import com.zaldevo.imooc.logic.model.MCTestResultModel;
import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Parses a test submission: the verdicts under "data", the score under
 * "additionalData": {"score": ...} as the result's additional data.
 */
class TestSubmitCallback implements RequestCallback {

    final BaseService owner;
    final DataCallback callback;

    TestSubmitCallback(BaseService owner, DataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result, String body) {
        List list = new ArrayList();
        McTestResult mcResult = owner.parseReply(result, body, MCTestResultModel.class, list);
        try {
            // Any parse failure is swallowed, so the result goes out without additional data. For
            // example, {"additionalData":{"score":"85"}} yields the score "85", and a missing
            // score key yields an empty string from optString.
            JSONObject additional = new JSONObject(body).optJSONObject("additionalData");
            if (additional != null) {
                mcResult.setAdditionalData(new MCTestAdditionalData(additional.optString("score")));
            }
        } catch (Exception e) {
            // no reply, no additional data
        }
        // Called once in every case, after the score step, with whatever parseReply produced.
        callback.onResult(mcResult, list);
    }
}
