package com.zaldevo.imooc.ui.themeforum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseItemLoader;
import com.zaldevo.imooc.logic.model.ForumReply;
import com.zaldevo.imooc.logic.model.ForumSubReply;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;

import cn.com.jalnorio.henanmuq.R;

/**
 * The replies of one topic ("themeId" argument), a page of ThemeForumInfoActivity. Each reply has
 * a like/comment panel; likes and answers are sent to the server and shown at once from the local
 * copy of the reply.
 */
public class ForumDetailActivity extends MCBaseV4ListFragment {
	/** Discussion area (likes, sub-replies) of the row bound last. */
	LinearLayout discussLayout;
	/** Like/comment panel opened last, with its like label. */
	LinearLayout zanLayout;
	TextView zanText;
	/** The "+1" of a like while it plays, else null. */
	TextView zanAndOneView;
	boolean showTalk = true;
	ForumReplyAdapter replyAdapter;
	String currentUserId;
	LinearLayout replyInputLayout;
	InputMethodManager inputMethodManager;
	/** CourseItemLoader.sendLike types. */
	String zanType = "1";
	String cancelZanType = "0";
	private EditText replyInput;
	private View replySend;
	private String themeId;
	private CourseItemLoader loader = new CourseItemLoader();
	private Handler handler = new Handler();

	static ForumDetailActivity newInstance(String themeId) {
		ForumDetailActivity page = new ForumDetailActivity();
		Bundle args = new Bundle();
		args.putString("themeId", themeId);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		themeId = getArguments().getString("themeId");
		currentUserId = PreferenceReader.read(AppConstants.USER_ID_KEY, getActivity()).toString();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		replyInputLayout = (LinearLayout) view.findViewById(R.id.reply_input_layout);
		replyInput = (EditText) view.findViewById(R.id.reply_input);
		replySend = view.findViewById(R.id.reply_send);
		return view;
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.themeforum_reply;
	}

	@Override
	public String getEmptyMessage() {
		return getString(R.string.forum_reply_empty);
	}

	@Override
	public void createAdapter() {
		replyAdapter = new ForumReplyAdapter(this, getContext(), LayoutIds.forum_like_comment);
		adapter = replyAdapter;
	}

	@Override
	public void loadData() {
		loader.loadReplies(themeId, pageIndex, this, getActivity());
	}

	/** Rows answer through their own panel. */
	@Override
	public void onItemClicked(Object item) {
	}

	public Context getContext() {
		return getActivity();
	}

	LayoutInflater createInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/** Replies of type "1" are a teacher's. */
	void setReplyType(ViewHolder holder, String type) {
		holder.setVisible(R.id.reply_type, "1".equals(type));
	}

	/** A sub-reply row: 回复 its addressee (userName, as ReplySubmitListener sets it), then its text; a tap answers it. */
	void renderSubReplyView(View view, ForumReply reply, ForumSubReply subReply) {
		if (subReply.isHidden()) {
			view.setVisibility(View.GONE);
			return;
		}
		view.findViewById(R.id.reply_to).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.user_name)).setText(subReply.getUserName());
		((TextView) view.findViewById(ResourceIds.forum_usernames)).setText("：" + subReply.getContent());
		view.setOnClickListener(new ReplyUserClickListener(this, reply, subReply));
	}

	/** The row's menu opens its like/comment panel, labelled by liked. */
	void updateLikeButton(ViewHolder holder, boolean liked) {
		holder.setClickListener(ResourceIds.talk_menu, new ZanInitListener(this, holder, Boolean.valueOf(liked)));
	}

	/** Opens the answer input for reply (subReply when answering a sub-reply). */
	void displayReplyInput(String hint, View view, ForumReply reply, ForumSubReply subReply) {
		replyInputLayout.setVisibility(View.VISIBLE);
		replyInput.setHint(hint);
		replySend.setOnClickListener(new ReplySubmitListener(this, replyInput, subReply, reply));
		replyInput.requestFocus();
		inputMethodManager.showSoftInput(replyInput, 0);
		ScrollHandler scrollHandler = ((ThemeForumInfoActivity) getActivity()).scrollHandler;
		scrollHandler.sendMessage(scrollHandler.obtainMessage(0, replyInput));
	}

	void submitSubReply(String replyId, String parentSubId, String text) {
		loader.submitSubReply(replyId, parentSubId, text, getActivity());
	}

	/** The menu opens the panel, or closes it when open. */
	void bindZanButton(LinearLayout layout) {
		layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** The "+1" rises and fades out. */
	void playZanAnimation(TextView view) {
		view.setVisibility(View.VISIBLE);
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new TranslateAnimation(0, 0, 0, -view.getResources().getDisplayMetrics().density * 30));
		animation.addAnimation(new AlphaAnimation(1f, 0f));
		animation.setDuration(500);
		view.startAnimation(animation);
		handler.postDelayed(new HideViewRunnable(this, view), 500);
	}

	void sendLikeRequest(String replyId, String themeId, String type) {
		loader.sendLike(replyId, themeId, type, getActivity());
	}

	/** Rebinds the rows from the local replies. */
	void refreshReplies() {
		handler.post(new NotifyDataRunnable(this));
	}
}
