/*
 * Shows one note from the "note" extra: author, title, a date reformatted through DateUtil,
 * content and head image. Only "type" 2 adds a delete text to the title bar. handleTitleAction
 * asks before deleting and passes the dialog and note id to DeleteDialogRunnable 200 ms later.
 * goBack answers RESULT_OK only when needRefresh is true, and that is what makes NoteListFragment
 * reload.
 */
package com.zaldevo.imooc.ui.note;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import cn.com.jalnorio.henanmuq.R;

/**
 * A note ("note"); the user's own ("type" 2) can be deleted from the title bar. Leaving after a
 * delete answers RESULT_OK so the list reloads.
 */
public class MCNoteDetailActivity extends MCBaseActivity {
	NoteModel note;
	NoteService noteService;
	/**
	 * Starts false; goBack reads it to choose between RESULT_OK and no result.
	 */
	boolean needRefresh;
	Context context;
	private DialogHelper dialogHelper = new DialogHelper();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(LayoutIds.activity_note_detail_layout);
		note = (NoteModel) getIntent().getSerializableExtra("note");
		noteService = new NoteService();
		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(getString(R.string.note_detail_title));
		titleView.findViewById(ResourceIds.left_img).setOnClickListener(new NoteEditClickListener(this));
		// A missing extra gives 0, so only an explicit 2 offers delete.
		if (getIntent().getIntExtra("type", 0) == 2) {
			titleView.setRightText(getString(R.string.delete));
			titleView.setRigTextListener(new NoteRefreshListener(this));
		}
		((TextView) findViewById(ResourceIds.note_user_name)).setText(note.getUserName());
		((TextView) findViewById(ResourceIds.note_name)).setText(note.getNoteName());
		((TextView) findViewById(ResourceIds.note_time)).setText(
				DateUtil.format(DateUtil.parseFlexible(note.getTime()), DateUtil.DATE_DASH));
		((TextView) findViewById(ResourceIds.note_content)).setText(note.getContent());
		MCImageView head = (MCImageView) findViewById(ResourceIds.note_headimage);
		head.setDefaultImageResId(DrawableIds.user_default_img);
		head.setImageUrl(note.getHeadImageUrl());
	}

	/** Asks before deleting the note noteId. */
	void handleTitleAction(String noteId) {
		// Only the dialog is created here; deleting waits for DeleteDialogRunnable.
		CommonDialogFragment dialog = dialogHelper.showOkCancelDialog(this, getString(R.string.note_delete_confirm));
		// the dialog's buttons exist only once its view is made
		handler.postDelayed(new DeleteDialogRunnable(this, dialog, noteId), 200);
	}

	/**
	 * Without RESULT_OK the calling list keeps its rows as they are.
	 */
	void goBack() {
		if (needRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
