/*
 * Handler that ProfileService uses for updateUserInfo and loadProfile replies: it hands the Result
 * and raw reply to the service's handleResponse with ProfileResult as the expected type and the
 * caller's listener.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.jalnorio.imooc.logic.model.ProfileResult;

class ProfileCallback implements ResponseHandler {
  private final DataCallback listener;
  private final ProfileService service;
  
  ProfileCallback(ProfileService service, DataCallback listener){
    this.service = service;
    this.listener = listener;
  }
  
  @Override
  public void onResponse(Result result, String response) {
    // The body is logged before the hand-off, so it is recorded whatever handleResponse does.
    Logger.debug("MCBaseService", "responeData:" + response);
    this.service.handleResponse(result, response, ProfileResult.class, listener) ;
  }
}
