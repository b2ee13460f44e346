/*
 * Callback that only writes the result's toString to the debug log under the tag
 * "MCTestResultActivity". It ignores the returned list and never uses the activity it holds.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.util.Log;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class ResultLogCallback implements DataCallback {

    private final MCTestResultActivity activity;

    ResultLogCallback(MCTestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(McTestResult result, List data) {
        Log.d("MCTestResultActivity", result.toString());
    }
}
