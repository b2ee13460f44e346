/*
 * Handler for ApiService.login: the Result and raw reply go to the service's handleResponse with
 * LoginResult as the expected type and the caller's listener.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.jalnorio.imooc.logic.model.LoginResult;

class LoginCallback implements ResponseHandler {
  private final DataCallback listener;
  private final ApiService service;
  
  LoginCallback(ApiService service, DataCallback listener){
    this.service = service ;
    this.listener = listener ;
  }
  
  @Override
  public void onResponse(Result result, String response) {
    this.service.handleResponse(result, response, LoginResult.class, listener) ;
  }
}
