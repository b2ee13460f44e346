/*
 * Logs the focus-course response body and forwards it with its Result to the presenter's
 * handleResponse, which parses it as FocusResponse and reports to the DataCallback captured in the
 * constructor.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.FocusResponse;

class FocusCourseCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    FocusCourseCallback(CourseDetailPresenter presenter, DataCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        Logger.debug("MCBaseService", "focusCourse responeData:" + responseData);
        this.presenter.handleResponse(result, responseData, FocusResponse.class, this.callback);
    }
}
