/*
 * Runs 500 ms after a like to hide the host's like panel and +1 view. It then clears
 * zanAndOneView, so a later click that sets no +1 view hides the panel immediately.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;

class ZanResetRunnable implements Runnable {
    final ReplyLikeClickListener parent;

    ZanResetRunnable(ReplyLikeClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.adapter.host.zanLayout.setVisibility(View.GONE);
        this.parent.adapter.host.zanAndOneView.setVisibility(View.GONE);
        this.parent.adapter.host.zanAndOneView = null;
    }
}
