package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.callback.ResponseCallback;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.model.ForumTheme;

/**
 * Hands a server response to the loader's handleResponse, which parses the payload as ForumTheme items
 * for the callback.
 */
class SectionListCallback implements ResponseCallback {

    final CourseItemLoader loader;
    final DataCallback callback;

    SectionListCallback(CourseItemLoader loader, DataCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result ret, String payload) {
        loader.handleResponse(ret, payload, ForumTheme.class, callback);
    }
}
