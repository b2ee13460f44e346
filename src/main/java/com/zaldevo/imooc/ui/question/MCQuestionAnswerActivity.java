/*
 * Sends an answer to the question in "questionId". handleTitleAction refuses blank text and text
 * over 400 characters. With no pictures it calls handleUploadedAttachments at once; otherwise it
 * uploads them first, and QuestionAnswerAttachmentCallback carries the first local path.
 * handleUploadedAttachments keeps a loading dialog in loadingDialog and submits the answer, with
 * the reply going to QuestionAnswerSubmitCallback. Picked pictures come back through
 * onActivityResult into ChoicePicFromLocalView.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceStrings;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ChoicePicFromLocalView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * Answers a question ("questionId"), with up to three pictures uploaded first. Answers 1 once the
 * answer is sent.
 */
public class MCQuestionAnswerActivity extends MCBaseActivity {
	CommonDialogFragment loadingDialog;
	DialogHelper dialogHelper = new DialogHelper();
	Handler handler = new Handler();
	private EditText contentEdit;
	private ChoicePicFromLocalView picView;
	private MCTestDataRequester questionService = new MCTestDataRequester();
	private String questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_send_answer);
		questionId = getIntent().getStringExtra("questionId");
		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(getString(R.string.question_answer_title));
		titleView.setRightText(getString(R.string.send));
		titleView.setRigTextListener(new QuestionAnswerListener(this));
		contentEdit = (EditText) findViewById(ResourceIds.content);
		picView = (ChoicePicFromLocalView) findViewById(ResourceIds.pic_layout);
		picView.setContentWrap((LinearLayout) findViewById(ResourceIds.pic_linearlayout));
		picView.setContext(this);
	}

	/** Send: checks the text, then uploads the pictures first when there are any. */
	void handleTitleAction() {
		String content = contentEdit.getText().toString();
		// The blank check runs first, so an empty answer gets the empty tip, not the length tip.
		if (QueryUtils.isBlank(content)) {
			ToastUtil.show(this, getString(ResourceStrings.send_null_tip));
			return;
		}
		// Raw length, spaces included: 400 characters pass and 401 are refused.
		if (content.length() > 400) {
			ToastUtil.show(this, getString(ResourceStrings.send_longstring_tip));
			return;
		}
		List<String> paths = picView.getAllFilePaths();
		if (paths.isEmpty()) {
			// No pictures means nothing to upload, so the answer goes out with null attachments.
			handleUploadedAttachments(null, null);
		} else {
			// Only the first path goes to the callback; the upload itself gets the whole list.
			questionService.upload(paths, new QuestionAnswerAttachmentCallback(this, paths.get(0)), this);
		}
	}

	/** Sends the answer with the uploaded files (null for none); imgPath is the first local picture. */
	void handleUploadedAttachments(List uploaded, String imgPath) {
		// Kept in a field so it can still be reached after the submit returns.
		loadingDialog = dialogHelper.showLoadingDialog(this, getString(ResourceStrings.dialog_loading), 0);
		// The text is read again here, so edits made during the upload are the ones sent.
		questionService.submitAnswer(questionId, contentEdit.getText().toString(), uploaded,
				new QuestionAnswerSubmitCallback(this), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick on ChoicePicFromLocalView's request reaches the picture view; a
		// cancel leaves the chosen pictures as they were.
		if (requestCode == ChoicePicFromLocalView.REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
			picView.onPictureResult(data);
		}
	}
}
