package com.zaldevo.imooc.logic.coursedata;

/**
 * The avatar screen's PhotoUploadApi.
 */
public class PhotoUploadService implements PhotoUploadApi {
}
