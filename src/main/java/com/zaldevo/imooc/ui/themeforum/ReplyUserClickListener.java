/*
 * Opens the reply input when a sub-reply row is tapped. The prompt is filled with the author name
 * read from the tapped view's user_name text, and both the top reply and the sub-reply are passed
 * to the host.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import com.zaldevo.imooc.logic.model.ForumReply;
import com.zaldevo.imooc.logic.model.ForumSubReply;

class ReplyUserClickListener implements View.OnClickListener {
    final ForumDetailActivity forum;
    final ForumReply reply;
    final ForumSubReply subReply;

    ReplyUserClickListener(ForumDetailActivity forum, ForumReply reply, ForumSubReply subReply) {
        this.forum = forum;
        this.reply = reply;
        this.subReply = subReply;
    }

    public void onClick(View v) {
        // The name comes from the view's text, so the prompt matches exactly what the row shows.
        String userName = ((TextView) v.findViewById(ResourceIds.user_name)).getText().toString();
        forum.displayReplyInput(" 回复：" + userName, v, this.reply, this.subReply);
    }
}
