package com.zaldevo.imooc.logic.coursedata;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Hands a reply to a JsonCallback as its envelope result and JSON object; NETWORK_FAILURE and no
 * JSON when no reply arrived.
 */
public class JsonResponseCallback implements RequestCallback {

    final JsonCallback callback;

    public JsonResponseCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Result result, String body) {
        McTestResult mcResult = BaseService.parseEnvelope(result, body);
        JSONObject json = null;
        if (mcResult.getCode() != ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onResult(mcResult, json);
    }
}
