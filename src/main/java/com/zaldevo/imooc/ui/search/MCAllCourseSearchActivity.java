/*
 * Searches the course catalogue on top of MCBaseSearchActivity's history and result-list handling.
 * onCreate names the history store and creates an ApiService before the base onCreate runs.
 * initViews installs an AllCourseAdapter for result rows, and loadData sends the current page and
 * search box text to the service with this activity as callback. A tapped result opens
 * ShowMoocActivity with the course attached.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import app.res.LayoutIds;

import com.jalnorio.imooc.service.ApiService;
import com.jalnorio.imooc.service.CourseSearcher;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;
import com.zaldevo.uikit.refreshview.OnFooterRefreshListener;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

/**
 * 所有课程搜索（已学，未学）
 */
public class MCAllCourseSearchActivity extends MCBaseSearchActivity implements AdapterView.OnItemClickListener,
        DataCallback, OnHeaderRefreshListener, OnFooterRefreshListener {

    private CourseSearcher courseService;

    @Override
    public void onItemClicked(Object item) {
        CourseModel course = (CourseModel) item;
        Intent intent = new Intent(this, ShowMoocActivity.class);
        Bundle bundle = new Bundle();
        // The whole CourseModel travels serialized under the "course" key.
        bundle.putSerializable("course", course);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    @Override
    public void loadData() {
        courseService.searchCourses(pageIndex, searchEditText.getText().toString(), this, context);
    }

    @Override
    public void initViews() {
        adapter = new AllCourseAdapter(this, this, LayoutIds.allcourse_item_layout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both assignments must come before super.onCreate, because MCBaseSearchActivity.onCreate
        // opens the SharedPreferences file named by prefsKey.
        prefsKey = "SEARCH_KEY_ALL_COURSE";
        courseService = new ApiService();
        super.onCreate(savedInstanceState);
    }
}
