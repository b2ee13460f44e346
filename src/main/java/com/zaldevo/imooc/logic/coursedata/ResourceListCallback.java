package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.callback.ResponseCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.ForumReply;

/**
 * Hands a server response to the loader's handleResponse, which parses the payload as ForumReply items
 * for the callback.
 */
class ResourceListCallback implements ResponseCallback {

    final CourseItemLoader loader;
    final DataCallback callback;

    ResourceListCallback(CourseItemLoader loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result result, String payload) {
        loader.handleResponse(result, payload, ForumReply.class, callback);
    }
}
