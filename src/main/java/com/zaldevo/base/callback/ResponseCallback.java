/*
 * Routes RequestCallback's onResult to onResponse, so implementers need to write only onResponse.
 */
package com.zaldevo.base.callback;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.RequestCallback;

public interface ResponseCallback extends RequestCallback {
    void onResponse(Result result, String body);

    @Override
    default void onResult(Result result, String body) {
        onResponse(result, body);
    }
}
