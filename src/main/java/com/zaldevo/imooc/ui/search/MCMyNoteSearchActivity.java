/*
 * Searches the user's note courses. A NoteCourseRequester returns pages of ten, and the results
 * feed both the adapter and data held by NoteAdapterFactory. Tapping a course opens
 * MCMyNoteActivity for it. The history key and requester are set before the base onCreate, which
 * needs prefsKey.
 */
package com.zaldevo.imooc.ui.search;

import android.os.Bundle;

import app.res.LayoutIds;
import app.res.plugin.values.ResourceImages;

import com.zaldevo.imooc.logic.coursedata.NoteCourseRequester;
import com.zaldevo.imooc.logic.coursedata.NoteSearchRequester;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.note.MCMyNoteActivity;
import com.zaldevo.imooc.ui.note.NoteAdapterFactory;

import java.util.List;

public class MCMyNoteSearchActivity extends MCBaseSearchActivity {

    private NoteSearchRequester noteService;

    @Override
    public String getEmptyMessage() {
        return "课程列表为空";
    }

    @Override
    public void onItemClicked(Object item) {
        MCMyNoteActivity.open(this, (CourseModel) item);
    }

    @Override
    public void onDataLoaded(List data) {
        // The factory receives the data before the base handling swaps the result view in.
        NoteAdapterFactory.setData(data);
        super.onDataLoaded(data);
    }

    @Override
    public void loadData() {
        // searchEditText is assigned only in initHistoryViews, after super.onCreate, so a load
        // before that searches with an empty string.
        String search = searchEditText == null ? "" : searchEditText.getText()
                .toString();
        // Page size is fixed at 10.
        noteService.search(pageIndex, 10, search, this, context);
    }

    @Override
    public String getListTitle() {
        // Returns an empty string rather than the base class's null title.
        return "";
    }

    @Override
    public void initViews() {
        adapter = NoteAdapterFactory.createAdapter(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.common_search_layout;
    }

    @Override
    public int getEmptyIcon() {
        return ResourceImages.no_course_icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefsKey = "SEARCH_KEY_MY_NOTE_COURSE";
        noteService = new NoteCourseRequester();
        super.onCreate(savedInstanceState);

    }

}
