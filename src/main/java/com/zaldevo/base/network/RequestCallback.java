package com.zaldevo.base.network;

import com.zaldevo.base.model.Result;

/**
 * Receives the outcome of a request run by HttpTask/UploadTask; body is the server reply text.
 */
public interface RequestCallback {
    void onResult(Result result, String body);
}
