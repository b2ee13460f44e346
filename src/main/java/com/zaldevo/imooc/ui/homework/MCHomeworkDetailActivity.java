/*
 * Shows one homework from the "homework" extra: title, commit window, a status line from
 * statusText, HTML content and one square thumbnail per comma-separated attachment URL. Only
 * status 1 shows the submit and redo buttons, and onClick handles both. Submit sends the stored
 * content and attachments through MCTestDataRequester to SubmitResultCallback. Redo asks in a
 * dialog and hands that dialog to ShowDialogRunnable 200 ms later. When a screen started with
 * request code 12 answers -2, that result is passed on and this screen closes.
 */
package com.zaldevo.imooc.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

/**
 * A homework from the "homework" extra with the user's answer. An answer saved but not committed
 * (status 1) can be submitted as it is, or redone in the commit screen.
 */
public class MCHomeworkDetailActivity extends MCBaseActivity implements View.OnClickListener {
	DialogHelper dialogHelper = new DialogHelper();
	Handler handler = new Handler();
	HomeworkItem homework;
	private MCTestDataRequester service;

	// Named as the compiler names an accessor, since RetryDialogClickListener calls it so: ends the
	// screen with resultCode (-2 after a submit).
	static void access$2300(MCHomeworkDetailActivity activity, int resultCode) {
		// setResult has to come before finish so the caller's onActivityResult gets resultCode.
		activity.setResult(resultCode);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_detail_layout);
		// The caller must put a HomeworkItem here, since every step below reads it.
		homework = (HomeworkItem) getIntent().getSerializableExtra("homework");
		service = new MCTestDataRequester();
		BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
		titleView.setTitle("作业详情");
		titleView.setLeftListener(new DetailBackListener(this));
		((TextView) findViewById(R.id.homework_title)).setText(homework.getTitle());
		((TextView) findViewById(R.id.homework_time)).setText(getString(R.string.homework_commit_time,
				homework.getCommitStartTime(), homework.getCommitEndTime()));
		((TextView) findViewById(R.id.homework_status)).setText(statusText());
		((TextView) findViewById(R.id.homework_content)).setText(Html.fromHtml(homework.getContent()));
		LinearLayout attachmentsView = (LinearLayout) findViewById(R.id.homework_attachments);
		if (!TextUtils.isEmpty(homework.getAttachments())) {
			// 80 dp in pixels: at density 2.0 each thumbnail is 160 by 160 px.
			int size = (int) (80 * getResources().getDisplayMetrics().density);
			for (String url : homework.getAttachments().split(",")) {
				MCImageView imageView = new MCImageView(this);
				imageView.setImageUrl(url);
				attachmentsView.addView(imageView, new LinearLayout.LayoutParams(size, size));
			}
		}
		// Any other status leaves the button row as the layout has it and registers no listener.
		if (homework.getStatus() == 1) {
			findViewById(R.id.homework_buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.homework_submit).setOnClickListener(this);
			findViewById(R.id.homework_redo).setOnClickListener(this);
		}
	}

	private String statusText() {
		// 3 and 4 share the score text, 5 depends on isExpired, and any other value, such as 0,
		// gives an empty line.
		switch (homework.getStatus()) {
		case 1:
			return "已保存，未提交";
		case 2:
			return "已提交，待批改";
		case 3:
		case 4:
			return "得分：" + homework.getScore();
		case 5:
			return homework.isExpired() ? "已过期" : "未到时间";
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		// Only submit and redo are registered with this listener, so any other id here is redo.
		if (v.getId() == R.id.homework_submit) {
			service.submitHomework(homework.getId(), homework.getContent(), homework.getAttachments(),
					new SubmitResultCallback(this), this);
		} else {
			CommonDialogFragment dialog = dialogHelper.showOkCancelDialog(this, "重做将清空已保存的作业内容，确定重做吗？");
			// The dialog's buttons exist only once it is shown.
			handler.postDelayed(new ShowDialogRunnable(this, dialog), 200L);
		}
	}

	/**
	 * Finishes without setResult, so the caller gets RESULT_CANCELED.
	 */
	void goBack() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The redone homework was committed: the list has to reload.
		if (requestCode == 12 && resultCode == -2) {
			// Passes -2 on to this screen's own caller.
			access$2300(this, resultCode);
		}
	}
}
