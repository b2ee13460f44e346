package com.zaldevo.imooc.logic.model;

/**
 * The course a study record belongs to, as shown at the top of the record tree.
 */
public class SectionInfo {

    private String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
