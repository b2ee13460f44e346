/*
 * Sends profile requests for the logged-in user. updateUserInfo and loadProfile first read the
 * stored token and send nothing when it is null or empty. Otherwise they build a parameter map,
 * pass it through the inherited buildParams and send it with NetworkUtils.request, routing the
 * reply through ProfileCallback, or through LogOnlyCallback when updateUserInfo gets no callback.
 * uploadFile sends a file path as a multipart part with NetworkUtils.upload. uploadBitmap writes a
 * bitmap to a JPEG on external storage and starts an ImageUploadTask with that path, a target URL
 * and the token.
 */
package com.jalnorio.imooc.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalnorio.net.upload.ImageUploadTask;
import com.jalnorio.imooc.ui.index.AppConfig;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.BaseService;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.uikit.toast.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileService extends BaseService implements ProfileApi {

  @Override
  public String updateUserInfo(String file,int uid, Map params, long id,final DataCallback callback, final Context context) {
    String token = PreferenceReader.read(AppConstants.PREF_TOKEN, context).toString();

    LinkedList<String> map = new LinkedList<String>();
    List<NameValuePair> map2 = new LinkedList<NameValuePair>();
    RequestData data = new RequestData();
    String url = AppPreferences.getInstance().updateUserInfoUrl;
    data.url = url;

    // Without a token only the toast appears: no request is sent and callback is never invoked.
    if (token == null || "".equals(token)) {
      //no token, ask the user to log in
    	ToastUtil.show(context, "请先登录！");
    }else {
      // Only gender, sign and nickname are forwarded, each only when non-null. A null params
      // still sends a request with no fields.
      Map queryParam = new HashMap();
      if (params != null) {
        Object gender=params.get("gender");
        Object sign=params.get("sign");
        Object nickname=params.get("nickname");
        if(gender!=null){
        	map2.add(new BasicNameValuePair("gender", gender.toString()));
            queryParam.put("gender", gender.toString());
        }
        if(sign!=null){
        	 map2.add(new BasicNameValuePair("sign", sign.toString()));
             queryParam.put("sign", sign.toString());
        }
        if(nickname!=null){
             queryParam.put("nickname", nickname.toString());
        }
        
      }

      data.params = buildParams(queryParam,context);
      // The reply is passed to callback, or only logged when there is none.
      data.options = callback != null ? new ProfileCallback(this, callback) : new LogOnlyCallback(this);
      NetworkUtils.request(data,context);
    }
    

    return null ;
  }

  public void loadProfile(DataCallback callback, Context context) {
    String token = PreferenceReader.read(AppConstants.PREF_TOKEN, context).toString();

    String url = AppPreferences.getInstance().userInfoUrl;

    // Unlike updateUserInfo, no toast is shown here: without a token the call returns silently and
    // callback is not invoked.
    if (token == null || "".equals(token)) {
      //no token, nothing to load
    }
    else {
      // The map stays empty, so the request carries only whatever buildParams adds.
      Map queryParam = new HashMap();

      RequestData data = new RequestData();
      data.url = url;
      data.params =  buildParams(queryParam, context);
      data.options = new ProfileCallback(this, callback);
      NetworkUtils.request(data,context);
    }
  }

  @Override
  public void uploadFile(String file, DataCallback callback, Context context) {
	    PreferenceReader.read(AppConstants.PREF_TOKEN, context).toString();

	    String url = AppConfig.avatarSaveUrl;

	    Map<String, Object> params = new HashMap<String, Object>();
	    
	    List<NameValuePair> fileParts=new ArrayList<NameValuePair>();
	    // The part name "entity.file.file" is paired with the local path given in file; the URL
	    // comes from AppConfig rather than AppPreferences.
	    fileParts.add(new BasicNameValuePair("entity.file.file",file));
	    
	    RequestData data = new RequestData();
	    data.url = url;
	    data.fileParts=fileParts;
	    data.params =  buildParams(params, context);
	    
	    // The upload reply is handled as CourseListResult data for callback.
	    data.options = new CourseListCallback(this, callback);
	    NetworkUtils.upload(data,context);
  }

  @Override
  public void uploadBitmap( Map params, Context context) {
	  String fileName = "temp.jpg";
	    String token = PreferenceReader.read(AppConstants.PREF_TOKEN, context).toString();
	    
    // The image is written to temp.jpg at the root of external storage; the same path is rebuilt
    // for the upload call below.
    File file = new File(Environment.getExternalStorageDirectory(), fileName);
    OutputStream outStream = null;
    try {
      // An old temp.jpg is deleted here, and FileOutputStream then creates the file again, so each
      // call writes into an empty file.
      if (file.exists()) {
        file.delete();
      }
      else {
    	
        File tempFile = new File( "/mnt/sdcard/" );
        if ( tempFile.exists() ) {
       	ToastUtil.show(context,tempFile.mkdirs()+ "");
       	ToastUtil.show(context,"/mnt/sdcard/");
        }
        file.createNewFile();
      }
      outStream = new BufferedOutputStream(new FileOutputStream(file));
      // params must hold a Bitmap under "bitmap"; a missing entry throws NullPointerException at
      // compress, which the IOException handler does not catch.
      Bitmap bitmap = (Bitmap)params.get("bitmap");
      // Quality 100 is the highest JPEG setting.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
      outStream.flush();
    }
    catch (IOException e) {
      e.printStackTrace();
      return;
    }
    finally {
      // Runs on success and on failure, so the stream is closed before either the early return or
      // the upload.
      if (outStream != null) {
        try {
          outStream.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    //得到保存路径   并异步上传
    ImageUploadTask imageTask = new ImageUploadTask();
    // The target URL comes from params under "url", not from AppConfig.avatarSaveUrl as in
    // uploadFile.
    String avatraSaveUrl= (String)params.get("url");
   // The upload is skipped when writing the file threw IOException.
   imageTask.execute(Environment.getExternalStorageDirectory()+"/"+"temp.jpg",avatraSaveUrl,token);
}
}
