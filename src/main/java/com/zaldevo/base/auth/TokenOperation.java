package com.zaldevo.base.auth;

/**
 * Parameter type of ApiService.login; no value is read.
 */
public enum TokenOperation {
}
