package com.zaldevo.base.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.zaldevo.imooc.logic.coursedata.BaseService;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.JsonResponseCallback;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * Fetches the record tree of a section from the server.
 */
public class RecordSyncer {

    /**
     * Posts the where fields (fk_parent_id = section id) to scoRecordUrl; ticket, when set, is sent
     * as the token. The reply's "data" holds the CourseNode tree.
     */
    public static void request(String ticket, Map where, JsonCallback callback, Context context) {
        Map params = new HashMap(where);
        if (ticket != null) {
            params.put("token", ticket);
        }
        RequestData data = new RequestData();
        data.url = AppPreferences.getInstance().scoRecordUrl;
        data.params = new BaseService().buildParams(params, context);
        data.options = new JsonResponseCallback(callback);
        NetworkUtils.request(data, context);
    }
}
