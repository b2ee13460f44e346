package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.zaldevo.base.model.Converter;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestCallback;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

/**
 * Base of the services: the common request params, and the parse of a reply into its result and
 * its list of models.
 */
public class BaseService {

    /**
     * Adds the stored login token, unless params already carry one, and returns params.
     */
    public Map buildParams(Map params, Context context) {
        if (params.get("token") == null) {
            params.put("token", PreferenceReader.read(AppConstants.PREF_TOKEN, context).toString());
        }
        return params;
    }

    /**
     * Parses the reply with the McTestResult envelope, or reports NETWORK_FAILURE when none
     * arrived, and hands the result with the converted "data" items to callback.
     */
    public void handleResponse(Result result, String body, Class<? extends Converter> cls, DataCallback callback) {
        List list = new ArrayList();
        McTestResult mcResult = parseReply(result, body, cls, list);
        callback.onResult(mcResult, list);
    }

    /**
     * The result of a reply; its "data" (an object, an array or either as JSON text) is added to
     * list item by item, each converted by a new cls.
     */
    McTestResult parseReply(Result result, String body, Class<? extends Converter> cls, List list) {
        McTestResult mcResult = parseEnvelope(result, body);
        if (mcResult.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            return mcResult;
        }
        try {
            Object data = new JSONObject(body).opt("data");
            if (data instanceof String) {
                data = new JSONTokener((String) data).nextValue();
            }
            if (data instanceof JSONArray) {
                JSONArray array = (JSONArray) data;
                for (int i = 0; i < array.length(); i++) {
                    addItem(cls, array.get(i), list);
                }
            } else if (data instanceof JSONObject) {
                addItem(cls, data, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcResult;
    }

    /**
     * The envelope result of a reply; NETWORK_FAILURE when none arrived.
     */
    static McTestResult parseEnvelope(Result result, String body) {
        if (result == null || result.getCode() != ResultCode.MC_RESULT_CODE_SUCCESS) {
            return McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_NETWORK_FAILURE, null);
        }
        return McTestResult.parseResponse(body);
    }

    private static void addItem(Class<? extends Converter> cls, Object json, List list) throws Exception {
        Converter item = cls.newInstance().convert(json);
        if (item != null) {
            list.add(item);
        }
    }

    /**
     * Page params: page is 1-based, 10 items a page.
     */
    static Map<String, String> pageParams(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        return params;
    }

    /**
     * Form POST of params (plus the common ones) to url; the reply goes to options.
     */
    void post(String url, Map params, RequestCallback options, Context context) {
        RequestData data = new RequestData();
        data.url = url;
        data.params = buildParams(params, context);
        data.options = options;
        NetworkUtils.request(data, context);
    }

    /**
     * post, its reply parsed into cls items for callback.
     */
    void post(String url, Map params, Class<? extends Converter> cls, DataCallback callback, Context context) {
        post(url, params, new ConvertCallback(this, cls, callback), context);
    }
}
