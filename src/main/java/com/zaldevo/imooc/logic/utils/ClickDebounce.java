/*
 * Treats a click as a fast repeat when it comes within one second of the last accepted click,
 * using one static timestamp shared by every caller.
 */
package com.zaldevo.imooc.logic.utils;

public class ClickDebounce {
	
	private static long lastClickTime;
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    // Rejected clicks do not update lastClickTime, so the one-second window always runs from
	    // the last accepted click; the initial value of 0 lets the first click through.
	    if ( 0 < timeD && timeD < 1000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}

}
