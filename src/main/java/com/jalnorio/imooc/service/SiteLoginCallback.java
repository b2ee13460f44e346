/*
 * Handler for ApiService.loginWithSiteCode: it logs a fixed note that a reply arrived, without the
 * body. It then hands the Result and raw reply to the service's handleResponse with LoginResult as
 * the expected type and the caller's listener.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.jalnorio.imooc.logic.model.LoginResult;

class SiteLoginCallback implements ResponseHandler {

    private final DataCallback listener;
    private final ApiService service;

    SiteLoginCallback(ApiService service, DataCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(Result result, String response) {
        Logger.debug("MCBaseService", "responeData received");
        this.service.handleResponse(result, response, LoginResult.class, listener);
    }

}
