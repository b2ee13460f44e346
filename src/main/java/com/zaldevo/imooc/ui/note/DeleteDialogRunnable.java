/*
 * Carries the activity, the delete dialog and the note id, and when run attaches a confirm
 * listener to the dialog; that listener and its result callback later reach these three values
 * through this object.
 */
package com.zaldevo.imooc.ui.note;

import com.zaldevo.uikit.dialog.CommonDialogFragment;

//给删除对话框设置确认监听
class DeleteDialogRunnable implements Runnable {

    final MCNoteDetailActivity activity;
    final CommonDialogFragment dialog;
    final String noteId;

    DeleteDialogRunnable(MCNoteDetailActivity activity,CommonDialogFragment dialog,String noteId){
        this.activity=activity;
        this.dialog=dialog;
        this.noteId=noteId;
    }


    @Override
    public void run() {
        dialog.setCommitListener(new DeleteClickListener(this));
    }
}
