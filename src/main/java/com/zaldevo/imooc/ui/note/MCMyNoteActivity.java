/*
 * Shows the user's notes of one course. open starts the screen only for a course with at least one
 * note and shows a toast otherwise. onCreate titles the bar with the course name and hosts a
 * NoteListFragment of type 2 for the course id.
 */
package com.zaldevo.imooc.ui.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.toast.ToastUtil;

import cn.com.jalnorio.henanmuq.R;

/**
 * The user's notes of one course ("course", a CourseModel).
 */
public class MCMyNoteActivity extends FragmentActivity {

	/** A "my notes" course row: opens its notes, or says there are none. */
	public static void open(Context context, CourseModel course) {
		if (course.getNoteCount() > 0) {
			Intent intent = new Intent(context, MCMyNoteActivity.class);
			intent.putExtra("course", course);
			context.startActivity(intent);
		} else {
			ToastUtil.show(context, "暂无笔记");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_mynotelist);
		CourseModel course = (CourseModel) getIntent().getSerializableExtra("course");
		((BaseTitleView) findViewById(ResourceIds.rl_titile)).setTitle(course.getName());
		// Only on first creation: after a restore the fragment manager already holds the fragment,
		// and adding it again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.note_container, NoteListFragment.newInstance(2, course.getId())).commit();
		}
	}
}
