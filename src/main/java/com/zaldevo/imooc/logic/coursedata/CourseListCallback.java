/*
 * Forwards the course list response unchanged to the presenter's handleResponse, which parses it
 * as CourseModel and reports to the stored DataCallback; nothing is logged or rewritten.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.CourseModel;

class CourseListCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    CourseListCallback(CourseDetailPresenter presenter, DataCallback dataCallback) {
        this.presenter = presenter;
        this.callback = dataCallback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        this.presenter.handleResponse(result, responseData, CourseModel.class, this.callback);
    }
}
