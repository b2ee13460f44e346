package com.zaldevo.imooc.logic.coursedata;

import java.util.List;

import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Receives the outcome of a data request: the result code and message, and the items of the
 * reply (never null from the services; may be null from local sources).
 */
public interface DataCallback {
    void onResult(McTestResult result, List data);
}
