/*
 * When run, tells the detail screen's reply adapter that its data changed, so the visible rows
 * bind again.
 */
package com.zaldevo.imooc.ui.themeforum;

class NotifyDataRunnable implements Runnable {
    final ForumDetailActivity forum;

    NotifyDataRunnable(ForumDetailActivity forum) {
        this.forum = forum;
    }

    public void run() {
        this.forum.replyAdapter.notifyDataSetChanged();
    }
}
