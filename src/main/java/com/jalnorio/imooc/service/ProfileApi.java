package com.jalnorio.imooc.service;

import android.content.Context;

import com.zaldevo.imooc.logic.coursedata.DataCallback;

import java.util.Map;

/**
 * Api related to profile 
 */
public interface ProfileApi {

  /**
   * Upload file with path
   * @param file
   * @param callback
   * @param context
   */
  public void uploadFile(String file, DataCallback callback, Context context);

  /**
   * Sends profile changes. ProfileService reads only gender, sign and nickname from params and always
   * returns null.
   */
  public String updateUserInfo(String token,int uid,Map params,long id ,DataCallback callback,Context context);

  /**
   * Upload bitmap
   * @param params
   * @param context
   */
  public void uploadBitmap(Map params, Context context);
}
