/*
 * Handler that ProfileService.uploadFile attaches to its upload: the Result and raw reply go to
 * the service's handleResponse with CourseListResult as the expected type and the listener given
 * at construction.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.jalnorio.imooc.logic.model.CourseListResult;

class CourseListCallback implements ResponseHandler {
  private final DataCallback listener;
  private final ProfileService service;
  
  CourseListCallback(ProfileService service, DataCallback listener){
    this.service = service;
    this.listener = listener;
  }
  
  @Override
  public void onResponse(Result result, String response) {
	  this.service.handleResponse(result, response, CourseListResult.class, listener);
  }
}
