/*
 * When run, sets the held view to GONE so it no longer takes up layout space.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ForumDetailActivity forum;
    final View view;

    HideViewRunnable(ForumDetailActivity forum, View view) {
        this.forum = forum;
        this.view = view;
    }

    public void run() {
        this.view.setVisibility(View.GONE);
    }
}
