/*
 * Handler for ApiService.searchCourses replies: the Result and raw reply go to the owning
 * service's handleResponse with CourseModel as the expected type, together with the listener
 * captured when the search was sent.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseModel;

class CourseSearchCallback implements ResponseHandler  {
  private final DataCallback listener ;
  private final ApiService service ;
  
  CourseSearchCallback(ApiService service, DataCallback listener){
    this.service = service ;
    this.listener = listener ;
  }
  
  @Override
  public void onResponse(Result result, String response) {
    this.service.handleResponse(result, response, CourseModel.class, listener) ;
  }
}
