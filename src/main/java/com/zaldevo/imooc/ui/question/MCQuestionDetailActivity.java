/*
 * Shows one question, loaded by the id in the "questionId" extra, with its author, pictures,
 * answer count and answer rows. load shows the hint view and requests the detail with this
 * activity as callback, and onResult renders the first item of the reply through showQuestion.
 * bindPost fills the author, text and date for the question and for each answer row. The bottom
 * button opens MCQuestionAnswerActivity, and when result 1 comes back from it the screen reports
 * RESULT_OK to its caller and loads the question again.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.ImageInfo;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.CircleImageView;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * A question ("questionId") with its pictures and answers; the bottom button answers it. After an
 * answer the screen answers RESULT_OK so the list reloads.
 */
public class MCQuestionDetailActivity extends MCBaseActivity implements DataCallback, View.OnClickListener {
	/**
	 * Read once in onCreate and used both for every load and as the extra handed to the answer
	 * screen.
	 */
	private String questionId;
	private MCTestDataRequester questionService = new MCTestDataRequester();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_question_detail);
		questionId = getIntent().getStringExtra("questionId");
		((BaseTitleView) findViewById(ResourceIds.rl_titile)).setTitle(getString(R.string.question_detail_title));
		findViewById(R.id.question_answer).setOnClickListener(this);
		load();
	}

	private void load() {
		// The hint view stays up until onResult, which dismisses it first on every outcome.
		showHintView();
		questionService.loadQuestionDetail(questionId, this, this);
	}

	@Override
	public void onResult(McTestResult result, List list) {
		dismissHintView();
		// A success with an empty list is not rendered and falls through to the last branch, which
		// toasts the result's message.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS && list.size() > 0) {
			showQuestion((QuestionInfo) list.get(0));
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			ToastUtil.show(this, getString(R.string.no_network_label));
		} else {
			ToastUtil.show(this, result.getMessage());
		}
	}

	private void showQuestion(QuestionInfo question) {
		bindPost(findViewById(R.id.question_layout), question);
		findViewById(ResourceIds.iv_recmd).setVisibility(question.isRecommended() ? View.VISIBLE : View.GONE);
		((TextView) findViewById(ResourceIds.tv_answer_count)).setText(question.getAnswerCount() + "答复");
		QuestionAdapterFactory.showPicturesInActivity(this, question.getImages(), this);
		LinearLayout answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		// Clearing first keeps a reload after answering from adding the answer rows a second time.
		answerLayout.removeAllViews();
		for (QuestionInfo answer : question.getAnswers()) {
			// Inflated with attachToRoot false so the row gets the parent's layout params; it is
			// added explicitly once it is bound.
			View row = LayoutInflater.from(this).inflate(R.layout.item_answer, answerLayout, false);
			bindPost(row, answer);
			List<ImageInfo> images = answer.getImages();
			// Only answers with images show a picture. The view loads the first image's thumbnail
			// while the tap gets the full URLs of all images, so two images give one thumbnail and
			// a list of two URLs.
			if (images.size() > 0) {
				ArrayList<String> urls = new ArrayList<String>();
				for (ImageInfo image : images) {
					urls.add(image.getImageUrl());
				}
				MCImageView pic = (MCImageView) row.findViewById(R.id.answer_pic);
				pic.setVisibility(View.VISIBLE);
				pic.setErrorImageResId(DrawableIds.pic_load_fail_small);
				pic.setImageUrl(images.get(0).getThumbnailUrl(), ImageLoader.getInstance().getLoader());
				pic.setOnClickListener(new AnswerPicClickListener(this, urls));
			}
			answerLayout.addView(row);
		}
	}

	/** Author, time and text of the question or of an answer (same ids in both layouts). */
	private void bindPost(View view, QuestionInfo post) {
		CircleImageView head = (CircleImageView) view.findViewById(ResourceIds.question_headimage);
		head.setDefaultImageResId(DrawableIds.user_default_img);
		head.setImageUrl(post.getHeadImageUrl(), ImageLoader.getInstance().getLoader());
		((TextView) view.findViewById(ResourceIds.tv_nick)).setText(post.getNickName());
		((TextView) view.findViewById(ResourceIds.tv_desc)).setText(post.getDescription());
		((TextView) view.findViewById(ResourceIds.tv_time)).setText(
				DateUtil.format(DateUtil.parseFlexible(post.getCreateTime()), DateUtil.DATE_DOT));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MCQuestionAnswerActivity.class);
		intent.putExtra("questionId", questionId);
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves the screen and its result unchanged.
		if (requestCode == 1 && resultCode == 1) {
			setResult(RESULT_OK);
			load();
		}
	}
}
