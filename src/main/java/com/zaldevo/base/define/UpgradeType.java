package com.zaldevo.base.define;

/**
 * 升级类型
 */
public enum UpgradeType {

	/**
	 * 不升级
	 */
	MC_UPGRADE_TYPE_NO_UPGRADE,

	/**
	 * 可选升级
	 */
	MC_UPGRADE_TYPE_NEED_UPGRADE,

	/**
	 * 强制升级
	 */
	MC_UPGRADE_TYPE_MUST_UPGRADE,
}
