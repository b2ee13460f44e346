/*
 * A plain mutable holder with no parsing. Each field is a String set and read through its own
 * setter and getter, so callers fill it field by field, and a field never set stays null.
 */
package com.zaldevo.imooc.logic.model;

/**
 * Last played node and position of a SCORM section, one row of course_study per user and site.
 */
public class StudyPositionModel {

    private String courseId;
    private String nodeId;
    /**
     * A String like the rest, so any arithmetic on the position needs the caller to parse it
     * first.
     */
    private String currentPosition;
    private String siteCode;
    private String userId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
