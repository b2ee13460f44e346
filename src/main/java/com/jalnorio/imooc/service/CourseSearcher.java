package com.jalnorio.imooc.service;

import android.content.Context;

import com.zaldevo.imooc.logic.coursedata.DataCallback;

/**
 * Page numbers start at 1; ApiService maps page 1 to start index 0.
 */
public interface CourseSearcher {
  /**
   * search course data from network
   * @param page page number, starting at 1
   * @param searchText 
   * @param listener
   * @param context
   */
  public  void searchCourses(int page, String searchText, DataCallback listener, Context context);
}
