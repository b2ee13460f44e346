/*
 * Another response callback that holds a CourseItemLoader and does nothing with any result or
 * payload it receives.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.callback.ResponseCallback;
import com.zaldevo.base.model.Result;

class NoopCallbackB implements ResponseCallback {
    final CourseItemLoader loader;

    NoopCallbackB(CourseItemLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Result result, String payload) {

    }
}
