/*
 * Reacts to the outcome of a note deletion by its result code. Success shows a toast, flags the
 * activity for refresh and goes back. An empty result does nothing. Network failure and any other
 * code show an error toast.
 */
package com.zaldevo.imooc.ui.note;

import app.res.StringIds;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

//删除笔记，成功后，回到列表页面
class DeleteResultCallback implements DataCallback {

    final DeleteClickListener owner;

    DeleteResultCallback( DeleteClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onResult(McTestResult result, List list) {
        if(result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS){
            ToastUtil.show(owner.owner.activity, "删除成功");
            //删除成功回到上一个页面
            owner.owner.activity.needRefresh = true;
            owner.owner.activity.goBack();
        }else if(result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY){
        }else if(result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE){
            ToastUtil.show(owner.owner.activity.context, owner.owner.activity.context.getString(StringIds.no_network_label));
        }else{
            ToastUtil.show(owner.owner.activity.context, "删除失败，请稍候重试");
        }
    }


}
