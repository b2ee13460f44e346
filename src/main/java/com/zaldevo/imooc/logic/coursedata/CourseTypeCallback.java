package com.zaldevo.imooc.logic.coursedata;

import java.util.List;

import com.zaldevo.imooc.logic.model.McTestResult;

/**
 * Receives the course categories (CourseTypeModel items) of CourseTypePresenter.load.
 */
public interface CourseTypeCallback extends DataCallback {
    void onResult(McTestResult result, List courseTypes);
}
