/*
 * Outcome kinds a Result carries; UploadTask reports only success or failure.
 */
package com.zaldevo.base.model;

/**
 * 操作结果代码
 */
public enum ResultCode {
    MC_RESULT_CODE_SUCCESS,
    MC_RESULT_CODE_EMPTY,
    MC_RESULT_CODE_NETWORK_FAILURE,
    MC_RESULT_CODE_FAILURE
}
