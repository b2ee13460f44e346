package com.zaldevo.base.define;

/**
 * 网络请求方式
 * 
 */
public enum RequestMethod {
	/**
	 * GET 方式
	 */
	MC_NETWORK_REQUEST_GET,
	/**
	 * POST 方式
	 */
	MC_NETWORK_REQUEST_POST
}
