/*
 * Title-bar action that asks the note list activity to reload its data when triggered.
 */
package com.zaldevo.imooc.ui.note;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class NoteListReloadListener implements TitleActionListener{

    final MCNoteListActivity activity;

    NoteListReloadListener(MCNoteListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTriggered() {
        activity.reload();
    }

}
