/*
 * Custom LinearLayout for one teacher entry: both constructors inflate the teacher layout resource
 * and add it as a child, so CourseDetailFragment can find the teacher's views inside it by id.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.res.LayoutIds;

/**
 * 显示讲师信息的view
 *
 */
public class TeacherLayout extends LinearLayout {

	public TeacherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public TeacherLayout(Context context) {
		super(context);
		this.initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With a null parent, the inflated root's layout_ attributes are not applied, and addView
		// gives it default parameters.
		View root = layoutInflater.inflate(
				LayoutIds.teacher_layout, null);
		this.addView(root);
	}

}
