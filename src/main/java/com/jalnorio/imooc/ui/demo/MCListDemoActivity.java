/*
 * A list screen that reads a course id from its launch intent and, for each page, asks an
 * ApiService to search courses with it; the adapter is a HomeworkItemAdapter, and clicks and
 * loaded data are ignored.
 */
package com.jalnorio.imooc.ui.demo;

import android.os.Bundle;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.service.ApiService;
import com.jalnorio.imooc.service.CourseSearcher;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.List;

public class MCListDemoActivity extends MCBaseListActivity {

	private String courseId;
	private CourseSearcher repository;

	@Override
	public void initViews() {
		adapter = new HomeworkItemAdapter(this, this, R.layout.allcourse_item_layout) ;
	}

	@Override
	public void onItemClicked(Object item) {
	}
	
	@Override
	public void onDataLoaded(List objs) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getStringExtra returns null when the intent has no "courseId" extra, and that null is
		// passed unchanged to searchCourses.
		courseId = getIntent().getStringExtra("courseId") ;
		repository = new ApiService();
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getListTitle() {
		return "我的作业" ;
	}


	@Override
	public void loadData() {
		// pageIndex comes from the base list activity; this activity fills both trailing
		// arguments.
		repository.searchCourses(pageIndex, courseId, this, this) ;
	}
	@Override
	public String getEmptyMessage() {
		return "作业列表为空" ;
	}
}
