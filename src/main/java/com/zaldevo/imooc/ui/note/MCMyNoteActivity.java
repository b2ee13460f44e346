package com.zaldevo.imooc.ui.note;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.view.BaseTitleView;

import cn.com.jalnorio.henanmuq.R;

/**
 * The user's notes of one course ("course", a CourseModel).
 */
public class MCMyNoteActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_mynotelist);
		CourseModel course = (CourseModel) getIntent().getSerializableExtra("course");
		((BaseTitleView) findViewById(ResourceIds.rl_titile)).setTitle(course.getName());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.note_container, NoteListFragment.newInstance(2, course.getId())).commit();
		}
	}
}
