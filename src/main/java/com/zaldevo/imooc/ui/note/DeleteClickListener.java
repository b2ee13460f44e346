/*
 * Handles the confirm button of the delete dialog: it asks the activity's note service to delete
 * the note and then closes the dialog.
 */
package com.zaldevo.imooc.ui.note;

import android.view.View;

//删除按钮的监听点击删除按钮时，去删除
class DeleteClickListener implements View.OnClickListener {

    final DeleteDialogRunnable owner;

    DeleteClickListener(  DeleteDialogRunnable owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        if(owner.activity.noteService != null)
            owner.activity.noteService.deleteNote(owner.noteId,new DeleteResultCallback(this),owner.activity);
        // Runs whether or not a delete request was sent, so the dialog closes on every confirm.
        owner.dialog.dismiss();
    }


}
