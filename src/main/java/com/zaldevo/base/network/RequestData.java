/*
 * Mutable request description: URL, parameters, file parts as name/path pairs, and the result
 * callback.
 */
package com.zaldevo.base.network;

import java.util.List;
import java.util.Map;

import com.zaldevo.base.define.RequestMethod;

public class RequestData {
    public String url;
    public Map params;
    public RequestMethod body;

    public RequestCallback options;

    public List fileParts;

}
