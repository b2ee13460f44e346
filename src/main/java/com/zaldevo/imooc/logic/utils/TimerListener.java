/*
 * Callbacks that TickTimer invokes on each tick and once at the end.
 */
package com.zaldevo.imooc.logic.utils;

/**
 * 计时器触发的事件接口
 */
public interface TimerListener {
	public void onTick();

	public void onFinish();
}
