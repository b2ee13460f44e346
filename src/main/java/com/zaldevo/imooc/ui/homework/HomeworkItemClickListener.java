/*
 * Click handler created for each list row: a homework with status 4 only gets an OK dialog on the
 * list activity, and any other status is opened through HomeworkUtils.openHomework.
 */
package com.zaldevo.imooc.ui.homework;

import android.view.View;

import com.zaldevo.imooc.logic.model.HomeworkItem;

class HomeworkItemClickListener implements android.view.View.OnClickListener {
	final HomeworkListAdapter adapter;
	final HomeworkItem homework;
	HomeworkItemClickListener(HomeworkListAdapter adapter, HomeworkItem homework) {
		this.adapter = adapter;
		this.homework = homework;
	}
	
	@Override
	public void onClick(View v) {
		if (this.homework.getStatus() == 4) {
			this.adapter.activity.dialogHelper.showOkDialog(this.adapter.activity, "此功能暂时未开放\n请到PC端进行互评");
		} else {
			HomeworkUtils.openHomework(this.homework, this.adapter.activity);
		}
	}
}
