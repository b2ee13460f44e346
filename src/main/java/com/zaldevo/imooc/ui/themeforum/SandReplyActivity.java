/*
 * Collects a reply's text and picked pictures and sends them in two steps. submit() refuses an
 * empty text, shows the loading dialog and takes the picked paths from picView. With no paths it
 * calls submitReplyContent at once; otherwise it hands them to UploadService, and
 * AttachmentUploadCallback carries on from there. submitReplyContent sends forumId, the text and
 * the uploaded list. Picker results return through onActivityResult to picView.
 */
package com.zaldevo.imooc.ui.themeforum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.coursedata.CourseItemLoader;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.UploadService;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ChoicePicFromLocalView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * Replies to the topic in the "forumId" extra: text and up to three pictures. The pictures are
 * uploaded first (AttachmentUploadCallback), then the reply is submitted (ReplySubmitCallback).
 */
public class SandReplyActivity extends MCBaseActivity {
	/**
	 * Local paths of the pictures, re-read from picView on each submit.
	 */
	List<String> attachments;
	CommonDialogFragment progressDialog;
	DialogHelper dialogs = new DialogHelper();
	Handler handler = new Handler();
	EditText contentInput;
	TextView charCountView;
	ScrollView scrollView;
	int lastBottom;
	Handler scrollHandler = new Handler();
	String forumId;
	private ChoicePicFromLocalView picView;
	/**
	 * Declared by the UploadService interface; MCTestDataRequester supplies the upload.
	 */
	private UploadService uploadService = new MCTestDataRequester();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sandreply);
		forumId = getIntent().getStringExtra("forumId");
		BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
		titleView.setTitle(getString(R.string.forum_reply_title));
		titleView.setRightText(getString(R.string.forum_publish));
		// The title's right text is the publish action and goes through KeyboardHiddenListener;
		// the back button goes through CloseKeyboardClickListener.
		titleView.setRigTextListener(new KeyboardHiddenListener(this));
		titleView.findViewById(R.id.left_img).setOnClickListener(new CloseKeyboardClickListener(this));
		scrollView = (ScrollView) findViewById(R.id.sand_scroll);
		contentInput = (EditText) findViewById(R.id.sand_content);
		charCountView = (TextView) findViewById(R.id.sand_count);
		contentInput.addTextChangedListener(new CharCountWatcher(this));
		contentInput.setOnClickListener(new ScrollToBottomClickListener(this));
		picView = (ChoicePicFromLocalView) findViewById(R.id.sand_pic_choice);
		// picView shows its pictures in sand_pics and is given this Activity; the picker's results
		// come back through onActivityResult below.
		picView.setContentWrap((LinearLayout) findViewById(R.id.sand_pics));
		picView.setContext(this);
	}

	/** The title's "发表": an empty text is refused; pictures are uploaded before the text goes. */
	void submit() {
		// Trimmed before the check, so whitespace-only text is refused too; no dialog is shown in
		// that case.
		if (QueryUtils.isEmpty(contentInput.getText().toString().trim())) {
			ToastUtil.show(this, getString(R.string.forum_input_empty));
			return;
		}
		// The loading dialog is shown before either path, so both submitting paths run with it
		// open.
		progressDialog = dialogs.showLoadingDialog(this, getString(R.string.forum_submitting), 0);
		attachments = picView.getAllFilePaths();
		if (attachments.isEmpty()) {
			submitReplyContent(null, attachments);
		} else {
			uploadService.upload(attachments, new AttachmentUploadCallback(this), this);
		}
	}

	/** uploaded: the files (CourseListResult) uploaded for the attachments, or null when none. */
	void submitReplyContent(List uploaded, List attachments) {
		// The text is read again at send time and untrimmed, so edits made during an upload are
		// what gets sent.
		new CourseItemLoader().submitReply(forumId, contentInput.getText().toString(), uploaded,
				new ReplySubmitCallback(this), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChoicePicFromLocalView.REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
			picView.onPictureResult(data);
		}
	}
}
