package com.zaldevo.imooc.logic.model;

/**
 * 课程关注状态枚举
 *
 */
public enum CourseFocus {
    /** 已经关注 */
    MC_COURSE_FOCUSED,
    /** 尚未关注 */
    MC_COURSE_UNFOCUSED;
}
