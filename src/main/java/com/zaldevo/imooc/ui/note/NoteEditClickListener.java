/*
 * Click listener that simply returns from the note detail activity through its goBack method.
 */
package com.zaldevo.imooc.ui.note;

import android.view.View;

class NoteEditClickListener implements View.OnClickListener {

    final MCNoteDetailActivity activity;

    NoteEditClickListener(MCNoteDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity. goBack();
    }

}
