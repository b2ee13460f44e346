/*
 * Lists all courses, optionally filtered by category, with paging through CourseDetailPresenter.
 * Clicking a chosen course opens ShowMoocActivity, and clicking any other course opens
 * ChoiceCourseActivity. When ChoiceCourseActivity returns OK with a course id, that row is marked
 * as chosen in place. Three broadcast actions are registered to refresh the list.
 */
package com.zaldevo.imooc.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.CourseLoader;
import com.zaldevo.imooc.logic.model.CourseFocus;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;
import com.zaldevo.imooc.ui.mymooc.ChoiceCourseActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.util.ArrayList;
import java.util.List;

public class AllCourseFragment extends MCBaseV4ListFragment {
	private CourseLoader courseLoader;
	private String categoryId;
	@Override
	public String getEmptyMessage() {
		return "课程列表为空";
	}

	@Override
	public void loadData() {
		// The fragment is the DataCallback, so results return to the base class onResult.
		this.courseLoader.load(this.pageIndex, this.categoryId, this, this.getActivity());
	}

	/**
	 * Lists only the courses of one category of the drop-down (null: all), from page 1.
	 */
	public void setCategory(String categoryId) {
		this.categoryId = categoryId;
		this.refreshView.refresh();
	}

	@Override
	public void createAdapter() {
		this.adapter = new CourseListAdapter(this, this.getActivity(), LayoutIds.allcourse_item_layout);
	}

	@Override
	public void onItemClicked(Object object) {
		CourseModel course = (CourseModel) object;
		// Request code 10 is sent for chosen courses and 12 for unchosen ones; only 12 is handled
		// on return.
		if (course.getFocus() == CourseFocus.MC_COURSE_FOCUSED) {
			Intent intent = new Intent(this.getActivity(), ShowMoocActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 10);
		} else {
			Intent intent = new Intent(this.getActivity(), ChoiceCourseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 12);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the "courseId" extra; e.g. returning id "42" marks the loaded course with id
		// "42" as focused without reloading.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			String id = data.getStringExtra("courseId");
			for (CourseModel course : (List<CourseModel>) this.adapter.getData()) {
				if (id.equals(course.getId())) {
					course.setFocus(CourseFocus.MC_COURSE_FOCUSED);
					break;
				}
			}
			// Notifies even when no row matched, so the list redraws the current data.
			this.adapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must exist before super.onActivityCreated, which calls loadData and so uses
		// courseLoader.
		this.courseLoader = new CourseDetailPresenter();
		List actions = new ArrayList();
		actions.add(AppConstants.RELOAD_IF_EMPTY_ACTION);
		actions.add(AppConstants.COURSE_REFRESH_ACTION);
		actions.add(AppConstants.COURSE_LIST_REFRESH_ACTION);
		// Stores the actions before super.onActivityCreated, which registers the receiver only if
		// they are already set.
		this.onDataUpdated(actions);
		super.onActivityCreated(savedInstanceState);
	}
}
