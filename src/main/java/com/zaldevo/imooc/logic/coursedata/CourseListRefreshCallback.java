/*
 * Forwards a refreshed course list response, without logging or rewriting it, to the presenter's
 * handleResponse for parsing as CourseModel, with the outcome going to the constructor's
 * DataCallback.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.CourseModel;

class CourseListRefreshCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    CourseListRefreshCallback(CourseDetailPresenter presenter, DataCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        this.presenter.handleResponse(result, responseData, CourseModel.class, this.callback);
    }
}
