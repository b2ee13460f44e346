package com.zaldevo.imooc.logic.coursedata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Reports a ServiceRequest reply: the envelope's code, the raw reply as result text and the
 * request name; list = [the RequestData sent, extendData if any].
 */
class ServiceRequestCallback implements RequestCallback {

    final RequestData request;
    final String requestName;
    final Map extendData;
    final DataCallback callback;

    ServiceRequestCallback(RequestData request, String requestName, Map extendData, DataCallback callback) {
        this.request = request;
        this.requestName = requestName;
        this.extendData = extendData;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result, String body) {
        McTestResult mcResult = BaseService.parseEnvelope(result, body);
        mcResult.setResult(body);
        mcResult.setRequestName(requestName);
        List list = new ArrayList();
        list.add(request);
        if (extendData != null) {
            list.add(extendData);
        }
        callback.onResult(mcResult, list);
    }
}
