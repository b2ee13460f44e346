package com.zaldevo.imooc.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.HomeworkDraftDao;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ChoicePicFromLocalView;
import com.zaldevo.imooc.ui.view.EditPictureView;
import com.zaldevo.imooc.ui.view.TitleActionListener;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.jalnorio.imooc.logic.model.CourseListResult;

import java.io.File;
import java.util.List;

/**
 * Writes the answer of the homework in the "homework" extra: text and up to three pictures. The
 * pictures are uploaded first (AttachmentUploadListener), then the answer is submitted. Until then
 * the answer is kept as a local draft, saved when the screen is left.
 */
public class MCHomeworkCommitActivity extends MCBaseActivity implements DataCallback, TitleActionListener {
	DialogHelper dialogHelper = new DialogHelper();
	CommonDialogFragment loadingDialog;
	private HomeworkItem homework;
	private EditText contentEdit;
	private ChoicePicFromLocalView picView;
	private MCTestDataRequester service;
	private HomeworkDraftDao draftDao;
	private boolean submitted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_commit_layout);
		homework = (HomeworkItem) getIntent().getSerializableExtra("homework");
		service = new MCTestDataRequester();
		draftDao = new HomeworkDraftDao();
		BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
		titleView.setTitle(homework.getTitle());
		titleView.setRightText(getString(R.string.homework_submit));
		titleView.setRigTextListener(this);
		contentEdit = (EditText) findViewById(R.id.homework_content_edit);
		contentEdit.setText(homework.getContent());
		LinearLayout picsView = (LinearLayout) findViewById(R.id.homework_pics);
		picView = (ChoicePicFromLocalView) findViewById(R.id.homework_pic_choice);
		picView.setContentWrap(picsView);
		picView.setContext(this);
		// A draft's pictures are local files; uploaded ones (urls) are not shown again.
		if (!TextUtils.isEmpty(homework.getAttachments())) {
			for (String path : homework.getAttachments().split(",")) {
				if (new File(path).isFile()) {
					EditPictureView pictureView = new EditPictureView(this, picView);
					pictureView.setPicture(path);
					picsView.addView(pictureView);
				}
			}
		}
	}

	/** The title's submit text. */
	@Override
	public void onTriggered() {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content.trim())) {
			dialogHelper.showOkDialog(this, getString(R.string.send_null_tip));
			return;
		}
		loadingDialog = dialogHelper.showLoadingDialog(this, getString(R.string.dialog_loading), 0);
		List paths = picView.getAllFilePaths();
		if (paths.isEmpty()) {
			onAttachmentsUploaded(paths, content);
		} else {
			service.upload(paths, new AttachmentUploadListener(this, content), this);
		}
	}

	/** tag is the answer text the upload was started with. */
	void onAttachmentsUploaded(List files, String tag) {
		StringBuilder urls = new StringBuilder();
		for (Object file : files) {
			if (urls.length() > 0) {
				urls.append(',');
			}
			urls.append(((CourseListResult) file).getUrl());
		}
		service.submitHomework(homework.getId(), tag, urls.length() == 0 ? null : urls.toString(), this, this);
	}

	/** The submit's reply. */
	@Override
	public void onResult(McTestResult result, List data) {
		loadingDialog.dismiss();
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			submitted = true;
			draftDao.deleteDraft(homework.getCourseId(), homework.getId(), this);
			// -2: submitted, as the detail screen reports it.
			setResult(-2);
			finish();
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			dialogHelper.showOkDialog(this, "联网失败！");
		} else {
			dialogHelper.showOkDialog(this, TextUtils.isEmpty(result.getMessage()) ? "提交失败！" : result.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChoicePicFromLocalView.REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
			picView.onPictureResult(data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Also runs when the picture picker opens, so the draft holds what was written so far.
		if (!submitted) {
			draftDao.saveDraft(homework.getCourseId(), homework.getId(), contentEdit.getText().toString(),
					TextUtils.join(",", picView.getAllFilePaths()), this);
		}
	}
}
