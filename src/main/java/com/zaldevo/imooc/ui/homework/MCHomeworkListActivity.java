package com.zaldevo.imooc.ui.homework;

import android.content.Intent;
import android.os.Bundle;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.imooc.logic.coursedata.HomeworkDraftDao;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.List;

/**
 * The homework of the course in the "courseId" extra, with the local drafts laid over them. A row's
 * action label opens the commit or the detail screen; the list reloads when they return.
 */
public class MCHomeworkListActivity extends MCBaseListActivity {
	DialogHelper dialogHelper = new DialogHelper();
	private String courseId;
	private MCTestDataRequester service;
	private HomeworkDraftDao draftDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		courseId = getIntent().getStringExtra("courseId");
		service = new MCTestDataRequester();
		draftDao = new HomeworkDraftDao();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		adapter = new HomeworkListAdapter(this, this, R.layout.homework_item_layout);
	}

	@Override
	public void loadData() {
		service.requestHomeworkList(courseId, pageIndex, this, this);
	}

	@Override
	public void onDataLoaded(List data) {
		HomeworkUtils.replaceWithDrafts(draftDao, courseId, null, data, this);
	}

	@Override
	public void onItemClicked(Object item) {
		// Rows open nothing: HomeworkListAdapter puts the click on the action label.
	}

	@Override
	public String getListTitle() {
		return "我的作业";
	}

	@Override
	public String getEmptyMessage() {
		return "作业列表为空";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Detail (11) and commit (12) may have submitted or left a draft.
		if (requestCode == 11 || requestCode == 12) {
			onHeaderRefresh(refreshView);
		}
	}
}
