package com.zaldevo.imooc.logic.utils;

import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Mails a log text through the server's mail action; the reply is not read.
 */
public class LogSender {

    public static void send(String body, String subject) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("subject", subject);
        params.put("body", body);
        RequestData data = new RequestData();
        data.url = AppPreferences.getInstance().logMailUrl;
        data.params = params;
        NetworkUtils.request(data, MoocApplication.getContext());
    }
}
