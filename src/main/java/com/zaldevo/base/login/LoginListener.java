package com.zaldevo.base.login;

import com.zaldevo.base.model.Result;

/**
 * SDK异步操作的回调接口定义
 */
public interface LoginListener {
    /**
     * 异步操作完成后的回调结果
     */
    void onResult(Result result);
}
