package com.zaldevo.base.define;

/**
 * 用户性别枚举
 * 
 */
public enum Gender {
	/**
	 * 未知
	 */
	MC_GENDER_UNKNOWN,
	/**
	 * 男
	 */
	MC_GENDER_MALE,
	/**
	 * 女
	 */
	MC_GENDER_FEMALE,
}
