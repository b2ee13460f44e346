/*
 * Fetches a SCORM section's play nodes through CourseDetailPresenter.getInnerNodes while running
 * as a ScormParseTask job, then reports them to the callback on the UI thread. The list passes
 * from doInBackground to onPostExecute through the nodes field, not through the returned string,
 * which is always null.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.List;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Reads the play nodes of a SCORM section from the server off the UI thread; EMPTY when there are
 * none.
 */
class RemoteNodesTask extends TaskCallback {

    final CourseDetailPresenter presenter;
    final CourseSection section;
    final DataCallback callback;
    final Context context;
    /**
     * Written in doInBackground and read in onPostExecute, which runs after it.
     */
    List nodes;

    RemoteNodesTask(CourseDetailPresenter presenter, CourseSection section, DataCallback callback, Context context) {
        this.presenter = presenter;
        this.section = section;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public String doInBackground(ScormParseTask task) {
        nodes = presenter.getInnerNodes(section, context);
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // An empty list is still passed on, but with the EMPTY code. A non-empty one is passed on
        // with SUCCESS, and the error detail is null in both cases.
        ResultCode code = nodes.isEmpty() ? ResultCode.MC_RESULT_CODE_EMPTY : ResultCode.MC_RESULT_CODE_SUCCESS;
        callback.onResult(McTestResult.fromResultCode(code, null), nodes);
    }
}
