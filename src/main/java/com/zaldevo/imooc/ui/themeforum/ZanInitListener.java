/*
 * When a row's like/comment toggle is tapped, points the host's shared zanLayout and zanText at
 * this row's panel and label and lets the host bind the panel. It then sets the label to "取消" if
 * the reply is already liked, otherwise "赞". ReplyLikeClickListener reads that label to choose
 * between like and cancel.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import com.zaldevo.base.adapter.ViewHolder;

class ZanInitListener implements View.OnClickListener {
    final ForumDetailActivity forum;
    final ViewHolder holder;
    final Boolean liked;

    ZanInitListener(ForumDetailActivity forum, ViewHolder holder, Boolean liked) {
        this.forum = forum;
        this.holder = holder;
        this.liked = liked;
    }

    public void onClick(View v) {
        this.forum.zanLayout = (LinearLayout) this.holder.getConvertView().findViewById(ResourceIds.forum_comments_zan);
        this.forum.bindZanButton(this.forum.zanLayout);
        this.forum.zanText = (TextView) this.holder.getConvertView().findViewById(ResourceIds.froum_zan);
        this.forum.zanText.setText(this.liked.booleanValue() ? "取消" : "赞");
    }
}
