/*
 * Logs the course detail response, then hands it with its Result to the presenter's handleResponse
 * to be parsed as CourseInfo and delivered to the stored DataCallback.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.CourseInfo;

class CourseDetailCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    CourseDetailCallback(CourseDetailPresenter presenter, DataCallback dataCallback) {
        this.presenter = presenter;
        this.callback = dataCallback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        // The body is logged exactly as received, without the key rewrite the chapter list
        // callback applies.
        Logger.debug("MCBaseService", "getCourseDetailByCourseId responeData:" + responseData);
        this.presenter.handleResponse(result, responseData, CourseInfo.class, this.callback);
    }
}
