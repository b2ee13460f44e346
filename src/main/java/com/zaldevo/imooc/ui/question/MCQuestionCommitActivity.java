/*
 * Asks a question in the course from "courseId". handleTitleAction checks the length; with no
 * pictures it calls handleUploadedAttachments at once, otherwise it uploads them first with
 * QuestionCommitAttachmentCallback, which carries the first local path. handleUploadedAttachments
 * keeps a loading dialog in loadingDialog and sends the course id, text and uploaded list through
 * MCTestDataRequester.upload to QuestionCommitSubmitCallback. CommitTextWatcher follows every
 * edit, and countText is the prompt view beside the text. Picked pictures come back through
 * onActivityResult.
 */
package com.zaldevo.imooc.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceStrings;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ChoicePicFromLocalView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * Asks a question in a course ("courseId"): at least 4 and at most 400 characters, with up to
 * three pictures, which are uploaded before the question is sent. Answers 1 once it is sent.
 */
public class MCQuestionCommitActivity extends MCBaseActivity {
	EditText contentEdit;
	TextView countText;
	CommonDialogFragment loadingDialog;
	DialogHelper dialogHelper = new DialogHelper();
	Handler handler = new Handler();
	private ChoicePicFromLocalView picView;
	private MCTestDataRequester questionService = new MCTestDataRequester();
	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_send_question);
		courseId = getIntent().getStringExtra("courseId");
		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(getString(ResourceStrings.course_question_label));
		titleView.setRightText(getString(R.string.send));
		titleView.setRigTextListener(new QuestionCommitListener(this));
		contentEdit = (EditText) findViewById(ResourceIds.content);
		countText = (TextView) findViewById(ResourceIds.write_prompt);
		// Added after both contentEdit and countText are assigned.
		contentEdit.addTextChangedListener(new CommitTextWatcher(this));
		picView = (ChoicePicFromLocalView) findViewById(ResourceIds.pic_layout);
		picView.setContentWrap((LinearLayout) findViewById(ResourceIds.pic_linearlayout));
		picView.setContext(this);
	}

	/** Send: checks the text, then uploads the pictures first when there are any. */
	void handleTitleAction() {
		String content = contentEdit.getText().toString();
		// The minimum is checked on the trimmed text and the maximum on the raw text: "  ab  " is
		// 2 characters after trim and refused, while 400 spaces around "abcd" count toward the
		// limit.
		if (content.trim().length() < 4) {
			ToastUtil.show(this, "至少四个字");
			return;
		}
		if (content.length() > 400) {
			ToastUtil.show(this, getString(ResourceStrings.send_longstring_tip));
			return;
		}
		List<String> paths = picView.getAllFilePaths();
		if (paths.isEmpty()) {
			// No pictures, so the question goes out with null attachments and no path.
			handleUploadedAttachments(null, null);
		} else {
			// Only the first path goes to the callback; the upload gets the whole list.
			questionService.upload(paths, new QuestionCommitAttachmentCallback(this, paths.get(0)), this);
		}
	}

	/** Sends the question with the uploaded files (null for none); imgPath is the first local picture. */
	void handleUploadedAttachments(List uploaded, String imgPath) {
		// Kept in a field so it can still be reached after the send returns.
		loadingDialog = dialogHelper.showLoadingDialog(this, getString(ResourceStrings.dialog_loading), 0);
		// The text is read again, so edits made while the pictures uploaded are sent.
		questionService.upload(courseId, contentEdit.getText().toString(), uploaded,
				new QuestionCommitSubmitCallback(this), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the chosen pictures as they were.
		if (requestCode == ChoicePicFromLocalView.REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
			picView.onPictureResult(data);
		}
	}
}
