package com.zaldevo.imooc.logic.coursedata;

/**
 * Type of the avatar screen's upload service; the screen uploads through ProfileApi.
 */
public interface PhotoUploadApi {
}
