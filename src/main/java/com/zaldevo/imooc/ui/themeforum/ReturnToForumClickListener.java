/*
 * On confirm in the success dialog, broadcasts the theme-number update action with the forum id,
 * returns the same intent as the result with code -2, and finishes the reply activity.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.content.Intent;
import android.view.View;

class ReturnToForumClickListener implements View.OnClickListener {
    final SubmitSuccessRunnable runnable;

    ReturnToForumClickListener(SubmitSuccessRunnable runnable) {
        this.runnable = runnable;
    }

    public void onClick(View v) {
        Intent intent = new Intent(ThemeForumConstants.themeNumAction);
        intent.putExtra("id", this.runnable.callback.activity.forumId);
        // Both broadcast receivers and the calling activity's result handler get the "id" extra.
        this.runnable.callback.activity.sendBroadcast(intent);
        this.runnable.callback.activity.setResult(-2, intent);
        this.runnable.callback.activity.finish();
    }
}
