/*
 * Toggles the current user's like on a reply. The host's shared zanText label picks the direction:
 * "赞" means like, any other text means cancel. Either way the host sends a request of the matching
 * type, the reply's liked flag changes, and the comma-separated likeUsers list gains or loses
 * currentUserId before the host refreshes the list.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.model.ForumReply;

class ReplyLikeClickListener implements View.OnClickListener {
    final ForumReplyAdapter adapter;
    final ForumReply reply;
    final ViewHolder holder;
    final LinearLayout layout;

    ReplyLikeClickListener(ForumReplyAdapter adapter, ForumReply reply,
                           ViewHolder holder, LinearLayout layout) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
        this.layout = layout;
    }

    public void onClick(View v) {
        String btnText = adapter.host.zanText.getText().toString();
        // Captured before any change, so the removal branch edits the list as it was at the moment
        // of the click.
        String likeUsers = this.reply.getLikeUsers();

        if ("赞".equals(btnText)) {
            this.reply.setLiked(true);
            this.reply.setZanPending(true);
            adapter.host.zanAndOneView = (TextView) this.holder.getConvertView().findViewById(ResourceIds.froum_zan_and_one);
            adapter.host.playZanAnimation(adapter.host.zanAndOneView);
            adapter.host.sendLikeRequest(this.reply.getId(),  this.reply.getThemeId(), adapter.host.zanType);
        } else {
            adapter.host.sendLikeRequest(this.reply.getId(), this.reply.getThemeId(), adapter.host.cancelZanType);
            this.reply.setLiked(false);
            adapter.host.zanText.setText("赞");
        }

        // zanAndOneView is set in the like branch. When it is present, ZanResetRunnable hides the
        // panel and the +1 view after 500 ms, giving the animation time to show; otherwise the
        // panel is hidden at once.
        if (adapter.host.zanAndOneView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new ZanResetRunnable(this), 500L);
        } else {
            adapter.host.zanLayout.setVisibility(View.GONE);
        }

        if (this.reply.isLiked()) {
            String updatedLikes = this.reply.getLikeUsers();
            // Example: list "a,b" with user "c" gives "a,b,c"; a null or empty list gives just
            // "c".
            if (updatedLikes != null && !updatedLikes.equals("")) {
                updatedLikes = updatedLikes + "," + adapter.host.currentUserId;
            } else {
                updatedLikes = adapter.host.currentUserId;
            }
            this.reply.setLikeUsers(updatedLikes);
        } else {
            String existingLikes = likeUsers;
            String newLikes;

            // Logic to remove user ID from likes
            if (existingLikes.startsWith(adapter.host.currentUserId + ",")) {
                // Example: user "a" with list "a,b,c" gives "b,c".
                newLikes = existingLikes.substring(adapter.host.currentUserId.length() + 1);
            } else if (existingLikes.equals(adapter.host.currentUserId)) {
                newLikes = null;
            } else {
                // Wrapping the list in commas lets an id in the middle or at the end match as a
                // whole. Example: "b,a,c" becomes ",b,a,c,", then ",b,c,", then "b,c". An id that
                // merely prefixes another, such as "a" within "ab", is left alone.
                newLikes = ("," + existingLikes + ",").replace("," + adapter.host.currentUserId + ",", ",");
                newLikes = newLikes.substring(1, newLikes.length() - 1);
            }

            this.reply.setLikeUsers(newLikes);

            // When the user was the only liker, the row's discussion area, the likes row and the
            // host's discussLayout are cleared, and the pending flag is dropped.
            if (existingLikes.equals(adapter.host.currentUserId)) {
                this.holder.getView(ResourceIds.froum_discuss).setVisibility(View.GONE);
                this.reply.setZanPending(false);
                this.layout.setVisibility(View.GONE);
                adapter.host.discussLayout.removeAllViews();
            }
        }

        // Runs last, so the redraw sees the updated liked flag and likeUsers.
        adapter.host.refreshReplies();
    }
}
