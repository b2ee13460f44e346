/*
 * Accepts a result and changes nothing; the success check on the code has no effect on any state.
 */
package com.zaldevo.imooc.ui.showmooc;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

final class NoOpResultCallback implements DataCallback {

  @Override
  public void onResult(McTestResult result, List data) {
    if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
    }
  }
}
