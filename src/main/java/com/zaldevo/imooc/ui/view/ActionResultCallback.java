package com.zaldevo.imooc.ui.view;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;

class ActionResultCallback implements DataCallback {
    final ChapterDownloadDialog owner;
    final CommonDialogFragment dialog;

    ActionResultCallback(ChapterDownloadDialog owner, CommonDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResult(McTestResult result, List data) {
        dialog.dismiss();
        // Uses the owner's context, so the toast follows the owner's lifetime rather than the
        // dialog's. DownloadQueueTask's summary comes as the result's data.
        ToastUtil.show(owner.context, result.getData());
    }
}
