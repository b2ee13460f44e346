package com.zaldevo.base.auth;

/**
 * Parameter type of ApiService.login; no member is called.
 */
public interface AuthFetcher {
}
