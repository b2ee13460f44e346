/*
 * List adapter for question rows from any asker. Besides the description it shows the asker's
 * nickname and round avatar, the creation date, an answer-count label and a recommended badge. It
 * fills the picture strip through QuestionAdapterFactory.showPicturesInHolder, which uses the kept
 * Context for screen width and for launching the viewer.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Context;

import app.res.DrawableIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.ui.view.CircleImageView;

import java.util.Date;

final class QuestionAdapter extends BaseListAdapter {
	final Context context;

	QuestionAdapter(Context context, int fixedLayoutResId, Context context2) {
		super(context, fixedLayoutResId);
		this.context = context2;
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		QuestionInfo question = (QuestionInfo) item;
		this.bindQuestion(holder, question);
	}

	protected void bindQuestion(ViewHolder viewHolder,QuestionInfo question) {
		viewHolder.setText(ResourceIds.tv_desc, question.getDescription());
		viewHolder.setText(ResourceIds.tv_nick, question.getNickName());
		// The view at question_headimage must be a CircleImageView, or the cast throws; the
		// default image is set before the URL is given.
		CircleImageView civ = ((CircleImageView)viewHolder.getView(ResourceIds.question_headimage));
		civ.setDefaultImageResId(DrawableIds.user_default_img);
		civ.setImageUrl(question.getHeadImageUrl(), ImageLoader.getInstance().getLoader());
		Date time = DateUtil.parseFlexible(question.getCreateTime());
		viewHolder.setText(ResourceIds.tv_time, DateUtil.format(time, DateUtil.DATE_DOT));
		// parseInt needs a numeric string; a zero count shows a fixed no-replies label instead of
		// 0 followed by the replies word.
		if (Integer.parseInt(question.getAnswerCount()) == 0) {
			viewHolder.setText(ResourceIds.tv_answer_count, "暂无答复");
		} else {
			viewHolder.setText(ResourceIds.tv_answer_count, question.getAnswerCount() + "答复");
		}
		if (question.isRecommended()) {
			viewHolder.setVisible(ResourceIds.iv_recmd, true);
		} else {
			viewHolder.setVisible(ResourceIds.iv_recmd, false);
		}
		QuestionAdapterFactory.showPicturesInHolder(viewHolder, question.getImages(), this.context);
	}
}
