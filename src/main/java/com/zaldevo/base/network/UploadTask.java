/*
 * Runs one multipart upload on a background worker and turns its reply into a Result for the
 * request's callback. doInBackground stores any exception's message in errorMessage before
 * onPostExecute reads it, so the two must run in that order on one instance.
 */
package com.zaldevo.base.network;

import android.content.Context;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.coursedata.TaskCallback;

/**
 * HttpTask's twin for multipart uploads: sends the request once through postMultipart.
 */
final class UploadTask extends TaskCallback {
    final RequestData request;
    final RequestConfig options;

    final Context context;

    public String errorMessage;

    UploadTask(RequestData request, RequestConfig options, Context context) {
        this.request = request;
        this.options = options;
        this.context = context;
    }

    @Override
    public String doInBackground(ScormParseTask task) {
        String body = null;
        try {
            body = HttpHelper.postMultipart(this.request, this.options, this.context);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.errorMessage = exception.getMessage();
        }
        return HttpHelper.processResponse(body);
    }

    @Override
    public void onPostExecute(String body) {
        Logger.debug(HttpHelper.tag, "上传返回数据： " + body);

        // Without a callback the reply is only logged.
        if (this.request.options != null) {
            // An empty reply also counts as failure; errorMessage is then null unless
            // postMultipart threw, and the same message goes out as both the Result text and the
            // body.
            if (body == null || body.isEmpty()) {
                this.request.options.onResult(Result.create(ResultCode.MC_RESULT_CODE_FAILURE, this.errorMessage), this.errorMessage);
            } else {
                this.request.options.onResult(Result.create(ResultCode.MC_RESULT_CODE_SUCCESS, body), body);
            }
        }
    }

    /**
     * Upload progress is not reported.
     */
    @Override
    public void onProgressUpdate(Integer progress) {
    }
}
