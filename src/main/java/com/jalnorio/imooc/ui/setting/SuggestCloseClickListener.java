/*
 * Finishes the owning NewSuggestActivity whenever the close button is clicked; nothing is saved or
 * returned.
 */
package com.jalnorio.imooc.ui.setting;

import android.view.View;

/**
 * 关闭按钮点击事件
 */
class SuggestCloseClickListener implements View.OnClickListener {
    final NewSuggestActivity activity;

    SuggestCloseClickListener(NewSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
