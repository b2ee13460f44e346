/*
 * Accepts a list result without changing any state; it checks for a success code and a non-empty
 * list but does nothing in either case.
 */
package com.zaldevo.imooc.ui.showmooc;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

final class NoOpListCallback implements DataCallback {
    @Override
    public void onResult(McTestResult result, List data) {
      if (ResultCode.MC_RESULT_CODE_SUCCESS.equals(result.getCode())) {
        if (data.size() > 0) {
        }
      }
    }
}
