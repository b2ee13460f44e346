/*
 * Handler that ProfileService.updateUserInfo uses when no DataCallback is given: each reply body
 * is written to the debug log and goes nowhere else.
 */
package com.jalnorio.imooc.service;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.ResponseHandler;
import com.zaldevo.base.model.Result;

class LogOnlyCallback implements ResponseHandler {
  private final ProfileService service;
  
  LogOnlyCallback(ProfileService service){
    this.service = service ;
  }
  
  @Override
  public void onResponse(Result result, String response) {
    Logger.debug("MCBaseService", "responeData:" + response);
  }
}
