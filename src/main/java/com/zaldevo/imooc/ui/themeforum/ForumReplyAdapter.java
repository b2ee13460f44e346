/*
 * Binds one forum reply per list row: header text, avatar, cream marker and a discussion area that
 * is rebuilt on every bind from a likes row plus one inflated row per sub-reply. The row's
 * discussion layout is stored in the host's shared discussLayout field, so the host points at the
 * layout of the most recently bound row. Sub-reply content, the like-button state and the reply
 * type are rendered by the host. The like and comment buttons get listeners that carry this reply
 * and holder.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.imooc.logic.model.ForumReply;
import com.zaldevo.imooc.logic.model.ForumSubReply;

import java.util.List;

import cn.com.jalnorio.henanmuq.R;

class ForumReplyAdapter extends BaseListAdapter {
    final ForumDetailActivity host;

    ForumReplyAdapter(ForumDetailActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.host = activity;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        ForumReply reply = (ForumReply) item;
        host.setReplyType(holder, reply.getReplyType());
        holder.setText(ResourceIds.user_name, reply.getUserName());
        holder.setText(ResourceIds.repyly_time, reply.getReplyTime());
        holder.setText(R.id.reply_content, reply.getContent());
        holder.loadImage(ResourceIds.hand_image, reply.getUserImage(),
                ImageLoader.getInstance().getLoader(), 0, 0, false, null, null);
        Object tag = holder.getView(ResourceIds.talk_menu).getTag();
        host.discussLayout = (LinearLayout) holder.getView(ResourceIds.froum_discuss);
        // Row views are reused, so the old likes and sub-reply rows are removed first; otherwise
        // entries from an earlier item would pile up in this row.
        host.discussLayout.removeAllViews();

        // Both branches hide the like/comment panel and tag talk_menu with this reply's id, so the
        // result does not depend on the old tag.
        if (tag == null
                || !((tag instanceof String) && !tag.equals(reply.getId()))) {
            holder.getView(ResourceIds.forum_comments_zan).setVisibility(View.GONE);
            holder.getView(ResourceIds.talk_menu).setTag(reply.getId());
        } else {
            holder.getView(ResourceIds.forum_comments_zan).setVisibility(View.GONE);
            holder.getView(ResourceIds.talk_menu).setTag(reply.getId());
        }

        holder.setVisible(ResourceIds.forum_cream, reply.isCream().booleanValue());

        // A likes row is inflated on every bind. It is attached only when the reply has likes, but
        // its zanLayout is still passed to the like listener below.
        LayoutInflater inflater = host.createInflater(host.getContext());
        View likeItem = inflater.inflate(LayoutIds.forum_items_reply, null);
        LinearLayout zanLayout = (LinearLayout) likeItem.findViewById(ResourceIds.forum_like);

        if (reply.hasLikes()) {
            host.discussLayout.setVisibility(View.VISIBLE);
            likeItem.findViewById(ResourceIds.forum_talk).setVisibility(
                    host.showTalk ? View.VISIBLE : View.GONE);
            zanLayout.setVisibility(View.VISIBLE);
            ((TextView) likeItem.findViewById(ResourceIds.forum_usernames)).setText(reply.getLikeUsers());
            host.discussLayout.addView(likeItem);
        } else {
            host.discussLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
        }

        // Only the first sub-reply (index 0) shows the comment icon, and it keeps its arrow only
        // when no likes row sits above it. Later rows get an INVISIBLE icon, which keeps its
        // space, and no arrow; index is set to 2 only to mark "not first". Example with no likes
        // and three sub-replies: the first has an icon and an arrow, the other two have neither.
        if (reply.hasSubReplies()) {
            int index = 0;

            for (ForumSubReply subReply : (List<ForumSubReply>) reply.getSubReplies()) {
                View subView = inflater.inflate(LayoutIds.forum_items_reply, null);
                subView.findViewById(ResourceIds.forum_talk).setVisibility(
                        host.showTalk ? View.VISIBLE : View.GONE);
                subView.findViewById(ResourceIds.forum_comments).setVisibility(
                        index == 0 ? View.VISIBLE : View.INVISIBLE);
                if (index != 0 || reply.hasLikes()) {
                    subView.findViewById(ResourceIds.arrow).setVisibility(View.GONE);
                }

                host.renderSubReplyView(subView, reply, subReply);
                // Made visible again here because the no-likes branch above may have set it GONE.
                host.discussLayout.setVisibility(View.VISIBLE);
                host.discussLayout.addView(subView);
                index = 2;
            }
        }

        // The listeners capture this reply, holder and zanLayout, so a tap acts on the row's data
        // at bind time.
        host.updateLikeButton(holder, reply.isLiked());
        holder.getConvertView().findViewById(ResourceIds.forum_like).setOnClickListener(
                new ReplyLikeClickListener(this, reply, holder, zanLayout));
        holder.getConvertView().findViewById(ResourceIds.forum_comments).setOnClickListener(
                new ReplyClickListener(this, reply));
    }
}
