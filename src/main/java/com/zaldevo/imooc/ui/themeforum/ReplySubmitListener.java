/*
 * Sends a sub-reply typed into the inline input under a forum reply. Empty text is rejected with a
 * toast. Otherwise the input and drafts are cleared, and the host submits the text with the
 * reply's id plus, when answering a sub-reply, that sub-reply's id. A locally built ForumSubReply
 * is then appended to the reply and the list is refreshed, so the entry shows without a reload.
 * Finally the input row, the keyboard and the like panel are hidden.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.ForumReply;
import com.zaldevo.imooc.logic.model.ForumSubReply;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

class ReplySubmitListener implements View.OnClickListener {
    final ForumDetailActivity forum;
    final EditText input;
    final ForumSubReply parentReply;
    final ForumReply reply;

    ReplySubmitListener(ForumDetailActivity forum, EditText input, ForumSubReply parentReply, ForumReply reply) {
        this.forum = forum;
        this.input = input;
        this.parentReply = parentReply;
        this.reply = reply;
    }

    public void onClick(View v) {
        String replyContent = this.input.getText().toString();
        if (QueryUtils.isEmpty(replyContent)) {
            Toast.makeText(this.forum.getActivity(), "输入内容不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        this.input.setText("");
        if (this.parentReply != null) {
            // Drafts are cleared on both the sub-reply and the top reply, so neither one refills
            // the input later.
            this.parentReply.setDraft(null);
        }
        this.reply.setDraft(null);
        this.reply.setReplying(true);
        ForumSubReply newSubReply = new ForumSubReply();
        newSubReply.setContent(replyContent);
        newSubReply.setParentId(this.reply.getId());
        newSubReply.setUserId(this.forum.currentUserId);
        // Replaces every ".0" with "." to drop the zero after each dot; for example, a ".07" part
        // becomes ".7".
        newSubReply.setTime(DateUtil.formatNow(DateUtil.SHORT_YEAR_DATE).replaceAll("\\.0", "."));
        newSubReply.setAvatar(PreferenceReader.read("pic", MoocApplication.getContext()).toString());
        newSubReply.setHidden(false);
        // Shows the name of the user being answered: the sub-reply's author when parentReply is
        // set, otherwise the top reply's author.
        newSubReply.setUserName(this.parentReply == null ? this.reply.getUserName() : this.parentReply.getUserName());
        // A null parentReply means the answer goes to the top reply, so no sub-reply id is sent.
        this.forum.submitSubReply(this.reply.getId(), this.parentReply == null ? null : this.parentReply.getId(), replyContent);
        this.reply.getSubReplies().add(newSubReply);
        this.forum.replyAdapter.notifyDataSetChanged();
        this.forum.replyInputLayout.setVisibility(View.GONE);
        this.forum.inputMethodManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        if (this.forum.zanLayout != null) {
            this.forum.zanLayout.setVisibility(View.GONE);
        }
    }
}
