/*
 * Builds and sends the course search request and the two login requests. Each method fills a
 * RequestData with a URL from AppPreferences and a parameter map, passes the map through
 * buildParams, and attaches a handler object holding this service and the caller's DataCallback.
 * It then hands the request to NetworkUtils.request. The reply later reaches that handler, which
 * calls back into handleResponse here with the model class it expects.
 */
package com.jalnorio.imooc.service;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevo.base.auth.AuthFetcher;
import com.zaldevo.base.auth.EncryptType;
import com.zaldevo.base.auth.TokenOperation;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Course search and login requests.
 *
 */
public class ApiService extends ServiceBase implements CourseSearcher {
  // Turns a user name into a push alias: '@', '.' and '-' become '_'
  private String toAlias(String source) {
    // Example: "first.last@mail-host.com" becomes "first_last_mail_host_com"; a null name throws
    // NullPointerException.
    return source.replace("@", "_").replace(".", "_").replace("-", "_");  
  }
    
  @Override
  public void searchCourses(int page, String searchText, DataCallback listener,Context context) {
    RequestData data = new RequestData();
    String  sitecode = PreferenceReader.read(AppConstants.PREF_SITE_CODE, context).toString();
    String url = "";
    // An empty site code or the default one selects the general search URL, and any other code
    // selects the site-specific one; the code is sent as a parameter in both cases.
    if(TextUtils.isEmpty(sitecode) ||sitecode.equals(AppConstants.DEFAULT_SITE_CODE)) {
      url = AppPreferences.getInstance().courseSearchUrl;
    }else{
      url = AppPreferences.getInstance().siteCourseSearchUrl;
    }
    data.url = url;
    
    Map<String, String> params = new HashMap<String, String>();
    params.put("params.type", "0");
    params.put("params.host", AppSettings.deviceId);
    // Pages are 1-based with ten items each: page 3 gives startIndex "20", page 1 gives "0", and
    // page 0 would give "-10".
    params.put("params.startIndex", "" + (page-1)*10);
    params.put("params.pageSize", "10");
    params.put("params.siteCode", sitecode);
    params.put("params.courseName", searchText);
    data.params = buildParams(params, context);
    
    // The reply is later passed, together with listener, to handleResponse with CourseModel as the
    // expected type.
    data.options = new CourseSearchCallback(this, listener);
	NetworkUtils.request(data,context);
  }

  public void login(String username, String password, EncryptType enctype,
      String token, AuthFetcher authFetcher, TokenOperation tokenOperation,
      String ouCode, DataCallback listener, Context context) {
    RequestData data = new RequestData();
    data.url = AppPreferences.getInstance().loginUrl;

    Map<String, String> params = new HashMap<String, String>();
    params.put("username", username);
    params.put("passwd", password);
    params.put("alias", toAlias(username));
    params.put("appType", "1");
    params.put("sign", "0");
    data.params = params;
    
    data.params = buildParams(params, context);
    data.options = new LoginCallback(this, listener);
	NetworkUtils.request(data,context);
  }

  /**
   * Logs in with a site code.
   */
  public void loginWithSiteCode(String username, String password, String sitecode, EncryptType enctype,
                                String token, AuthFetcher authFetcher, TokenOperation tokenOperation,
                                String ouCode, DataCallback listener, Context context) {
    RequestData data = new RequestData();
    data.url = AppPreferences.getInstance().loginUrl;

    Map<String, String> params = new HashMap<String, String>();
    params.put("username", username);
    params.put("passwd", password);
    // Differs from login only in this siteCode entry and in using SiteLoginCallback for the reply.
    params.put("siteCode", sitecode);
    params.put("alias", toAlias(username));
    params.put("appType", "1");
    params.put("sign", "0");
    data.params = params;

    data.params = buildParams(params, context);
    data.options = new SiteLoginCallback(this, listener);
	NetworkUtils.request(data,context);
  }
  
}
