/*
 * On a reply's comment button, hides the host's shared like panel and opens the reply input with a
 * prompt naming the reply's author, passing a null sub-reply so the answer targets the top reply.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;

import com.zaldevo.imooc.logic.model.ForumReply;

class ReplyClickListener implements View.OnClickListener {
    final ForumReplyAdapter adapter;
    final ForumReply reply;

    ReplyClickListener(ForumReplyAdapter adapter, ForumReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    public void onClick(View v) {
        adapter.host.zanLayout.setVisibility(View.GONE);
        adapter.host.displayReplyInput(" 回复：" + this.reply.getUserName(), v, this.reply, null);
    }
}
