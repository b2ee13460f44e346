/*
 * Receives the chapter list response and renames its "result" key to "data" when the body is
 * non-empty. It then passes the body to the presenter's handleResponse, which parses it as Chapter
 * items for the stored DataCallback.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.ResponseListener;
import com.zaldevo.imooc.logic.model.Chapter;

/**
 * Parses a chapter list response into Chapter items.
 */
class ChapterListCallback implements ResponseListener {

    final CourseDetailPresenter presenter;
    final DataCallback callback;

    ChapterListCallback(CourseDetailPresenter presenter, DataCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResponse(Result result, String responseData) {
        if (responseData != null && !responseData.equals("")) {
            // Every quoted "result" becomes "data", so {"result":[...]} reaches handleResponse as
            // {"data":[...]}. A null or empty body skips this step and is forwarded unchanged.
            String adjustedData = responseData.replace("\"result\"", "\"data\"");
            Logger.debug("MCBaseService", "getChapterByCourseId responeData:" + adjustedData);
            this.presenter.handleResponse(result, adjustedData, Chapter.class, this.callback);
        } else {
            this.presenter.handleResponse(result, responseData, Chapter.class, this.callback);
        }
    }
}
