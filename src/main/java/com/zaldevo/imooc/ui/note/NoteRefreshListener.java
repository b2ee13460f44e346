/*
 * Title-bar action that passes the id of the activity's current note to handleTitleAction, so note
 * must already be set when it fires.
 */
package com.zaldevo.imooc.ui.note;

import com.zaldevo.imooc.ui.view.TitleActionListener;

class NoteRefreshListener implements TitleActionListener {

    final MCNoteDetailActivity activity;

    NoteRefreshListener(MCNoteDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTriggered() {
        activity.handleTitleAction(activity.note.getId()) ;
    }

}
