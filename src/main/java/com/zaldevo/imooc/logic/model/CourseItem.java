package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.define.CourseType;

/**
 * A section whose study record is shown or whose courseware is queued for download, with the
 * course it belongs to.
 */
public class CourseItem {

    private CourseSection section;
    private SectionInfo sectionInfo;
    private CourseType courseType;

    public CourseSection getSection() {
        return section;
    }

    public void setSection(CourseSection section) {
        this.section = section;
    }

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }
}
