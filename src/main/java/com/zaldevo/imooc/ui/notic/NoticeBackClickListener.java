/*
 * Click listener for the detail title bar's left image; it ends the detail screen through
 * finishWithResult, the same path as the back key.
 */
package com.zaldevo.imooc.ui.notic;

import android.view.View;

class NoticeBackClickListener implements View.OnClickListener {

    final MCNoticeDetailActivity activity;

    NoticeBackClickListener(MCNoticeDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithResult();
    }

}
