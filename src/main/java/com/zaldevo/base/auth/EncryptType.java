package com.zaldevo.base.auth;

/**
 * Password encryption choice of ApiService.login; no value is read.
 */
public enum EncryptType {
}
