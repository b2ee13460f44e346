package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.model.Converter;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.RequestCallback;

/**
 * Hands a reply to the service's handleResponse, parsed as items of the given class.
 */
class ConvertCallback implements RequestCallback {

    final BaseService owner;
    final Class<? extends Converter> cls;
    final DataCallback callback;

    ConvertCallback(BaseService owner, Class<? extends Converter> cls, DataCallback callback) {
        this.owner = owner;
        this.cls = cls;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result, String body) {
        owner.handleResponse(result, body, cls, callback);
    }
}
