/*
 * Enumerates course content kinds, each pairing its own name with an integer code, and maps a
 * string digit to a kind.
 */
package com.zaldevo.base.define;

public enum CourseType {
	/**
	 * 视频
	 */
	MC_VIDEO_TYPE("MC_VIDEO_TYPE" , 0x0),
	/**
	 * 非视频类资源
	 */
	MC_RESOURCE_TYPE("MC_RESOURCE_TYPE" , 0X1),
	/**
	 * slide和mp3
	 */
	MC_SFP_TYPE("MC_SFP_TYPE" , 0X2),
	/**
	 * 视频和slide.mp3
	 */
	MC_SFP_AND_VIDEO_TYPE("MC_SFP_AND_VIDEO_TYPE" , 0X3),
	/**
	 * 其他
	 */
	MC_OTHER_TYPE("MC_OTHER_TYPE" , 0X4),
	
	MC_SCORM_TYPE("MC_SCORM_TYPE", 0X5);
	
	private String name;
	
	private int code;
	
	private CourseType(String name , int code){
		this.name = name;
		this.code = code;
	}
	
	/**
	 * Matches only the exact strings "0", "1", "2", "3" and "5"; "4", null and any other text,
	 * such as "7" or " 1", fall through to MC_OTHER_TYPE.
	 */
	public static CourseType fromValue(String value){
		if("0".equals(value))
			return MC_VIDEO_TYPE;
		else if("1".equals(value))
			return MC_RESOURCE_TYPE;
		else if("2".equals(value))
			return MC_SFP_TYPE;
		else if("3".equals(value))
			return MC_SFP_AND_VIDEO_TYPE;
		else if("5".equals(value))
			return MC_SCORM_TYPE;
		else 
			return MC_OTHER_TYPE;
		
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
	
}
