/*
 * Searches one course's notes by the text in the search field. onCreate sets the course id, the
 * history key and the note service before the base setup runs. Each loadData call requests the
 * current page using whatever text the field holds, and a tapped note opens in
 * MCNoteDetailActivity.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Intent;
import android.os.Bundle;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.ui.note.MCNoteDetailActivity;

/**
 * Searches the notes of a course ("courseId") by their text.
 */
public class MCAllNoteSearchActivity extends MCBaseSearchActivity {
    private String courseId;
    private NoteService noteService;

    @Override
    public String getEmptyMessage() {
        return "没有找到相关笔记";
    }

    @Override
    public void onItemClicked(Object item) {
        Intent intent = new Intent(this, MCNoteDetailActivity.class);
        // The item is cast to NoteModel, so the adapter's rows have to be NoteModel objects.
        intent.putExtra("note", (NoteModel) item);
        startActivity(intent);
    }

    @Override
    public void loadData() {
        // The text is read at every load, so a further page uses the field's current text.
        noteService.getNoteList(courseId, 0, pageIndex, searchEditText.getText().toString(), this, this);
    }

    @Override
    public void initViews() {
        adapter = new AllNoteAdapter(this, this, LayoutIds.item_note);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        courseId = getIntent().getStringExtra("courseId");
        // set before super.onCreate, which opens the history file named by prefsKey
        prefsKey = "SEARCH_KEY_ALL_NOTE";
        noteService = new NoteService();
        super.onCreate(savedInstanceState);
    }
}
