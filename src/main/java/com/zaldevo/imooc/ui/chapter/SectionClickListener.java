/*
 * Handles a tap on a section row's icon. SCORM sections open through the fragment's openSection
 * with the section itself; every other type, video or courseware as ChapterAdapter binds them,
 * opens through openChapter with the whole row item.
 */
package com.zaldevo.imooc.ui.chapter;

import android.view.View;

import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseSection;

class SectionClickListener implements View.OnClickListener {
	SectionClickListener(final ChapterAdapter adapter, final CourseSection section, final ChapterItem chapterItem) {
		this.adapter = adapter;
		this.section = section;
		this.chapterItem = chapterItem;
	}

	public void onClick(View view) {
		if(section.getType()==SectionType.MC_SCORM_TYPE)
			adapter.fragment.openSection(section);
		else
			adapter.fragment.openChapter(chapterItem);
	}

	final ChapterAdapter adapter;
	final CourseSection section;
	final ChapterItem chapterItem;
}
