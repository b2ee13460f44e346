/*
 * A response callback that keeps a CourseItemLoader but ignores every response, using neither
 * result nor payload.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.callback.ResponseCallback;
import com.zaldevo.base.model.Result;

class NoopCallback implements ResponseCallback {
    final CourseItemLoader loader;

    NoopCallback(CourseItemLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Result result, String payload) {

    }
}
