/*
 * Passes the course status response straight to the presenter's handleResponse, which parses it as
 * ResourceSection and reports through the stored DataCallback; the body is neither logged nor
 * altered.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.ResourceSection;

class CourseStatusCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    CourseStatusCallback(CourseDetailPresenter presenter, DataCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        this.presenter.handleResponse(result, responseData, ResourceSection.class, this.callback);
    }
}
