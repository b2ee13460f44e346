/*
 * Lists the playback states of a course section, and each state is paired with its own name and a
 * code from 0 to 3 that follows declaration order.
 */
package com.zaldevo.imooc.logic.model;

/**
 * 章节状态
 */
public enum McSectionState {
    MC_SECTION_UNPLAY("MC_SECTION_UNPLAY", 0), //未播放
    MC_SECTION_PLAYING("MC_SECTION_PLAYING", 1), //正在播放
    MC_SECTION_PLAYED("MC_SECTION_PLAYED", 2), //已播放
	MC_SECTION_FINISH("MC_SECTION_FINISH", 3);//看完
	
    private String stateName;
    private int stateCode;
    
    McSectionState(String name, int code) {
		this.stateName = name;
		this.stateCode = code;
    }
}
