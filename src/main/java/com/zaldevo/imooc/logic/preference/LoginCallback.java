package com.zaldevo.imooc.logic.preference;

import com.zaldevo.imooc.logic.model.ResponseModel;

/**
 * Told of each successful login, with the login reply, to store what it needs.
 */
public interface LoginCallback {
    void onLoginSuccess(ResponseModel model);
}
