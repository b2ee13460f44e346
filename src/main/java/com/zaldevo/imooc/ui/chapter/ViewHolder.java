/*
 * Caches the child views of one inflated chapter row. They are found once when ChapterAdapter
 * creates the row and stored as its tag, so recycled rows skip repeated findViewById lookups.
 */
package com.zaldevo.imooc.ui.chapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

	ViewHolder(final ChapterAdapter adapter, final ChapterAdapter owner) {
		this.adapter = adapter;
	}

	TextView sectionName;
	TextView chapterName;
	ImageView downloadChecked;
	ImageView learnedStatus;
	LinearLayout chapterLayout;
	RelativeLayout sectionLayout;
	TextView mediaDuration;
	ImageView scormDuration;
	TextView lessonName;
	LinearLayout lessonLayout;

	View sectionLine;

	final ChapterAdapter adapter;
	
}
