package com.zaldevo.base.define;

/**
 * 用户信息中用户的角色
 * 
 */
public enum UserType {
	/**
	 * 普通用户
	 */
	MC_USER_TYPE_NORMAL,
	/**
	 * 老师
	 */
	MC_USER_TYPE_TEACHER
}
