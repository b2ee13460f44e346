/*
 * Same adapter shape as ResponseHandler: onResult passes result and body straight on to
 * onResponse.
 */
package com.zaldevo.base.network;

import com.zaldevo.base.model.Result;

public interface ResponseListener extends RequestCallback {
    void onResponse(Result result, String body);

    @Override
    default void onResult(Result result, String body) {
        onResponse(result, body);
    }
}
