/*
 * Receives the result of the read-notice request sent when a notice is opened; it compares the
 * code with the success value and takes no further action either way.
 */
package com.zaldevo.imooc.ui.notic;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class NoticeResultCallback implements DataCallback {

    final MCNoticeListActivity activity;

    NoticeResultCallback( MCNoticeListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResult(McTestResult result, List list) {
        if(ResultCode.MC_RESULT_CODE_SUCCESS.equals(result.getCode())){

        }
    }


}
