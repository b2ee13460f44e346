package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.define.CourseType;

/**
 * One row of the chapter list: item type 1 is a top-level chapter header, 2 a lesson header and 0
 * a section of the chapter.
 */
public class ChapterItem {

    private int itemType;
    private Chapter chapter;
    private CourseSection section;
    private CourseType courseType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 1 for top-level chapter headers, the pinned rows of the list; 0 for every other row.
     */
    public int getViewType() {
        return itemType == 1 ? 1 : 0;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public CourseSection getSection() {
        return section;
    }

    public void setSection(CourseSection section) {
        this.section = section;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }
}
