package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.Map;

import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;

/**
 * A request whose callback reads the raw reply itself: the result carries requestName and the
 * reply text (getResult/getData), and the list holds the RequestData sent, then extendData when
 * given.
 */
public class ServiceRequest extends BaseService {

    public void request(String url, String requestName, Map<String, Object> params, Map extendData,
            DataCallback callback, Context context) {
        RequestData data = new RequestData();
        data.url = url;
        data.params = buildParams(params, context);
        data.options = new ServiceRequestCallback(data, requestName, extendData, callback);
        NetworkUtils.request(data, context);
    }
}
