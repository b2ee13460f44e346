package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.constant.AppConstants;
import com.zaldevo.imooc.logic.navigation.NavigationRouter;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.AppSettings;

public class AppConfig {
	// 前台服务器基础url
	public static String baseUrl = null;

	public static String avatarServletUrl = null;
	public static String avatarSaveUrl = null;
	private static void configureLocal() {
	    Logger.enabled = true;
	    AppSettings.cookie = "local_user";
	    AppSettings.token = "local_user";
	    AppSettings.offlineMode = true;

	    AppSettings.cookie = "local_user_2";
	    AppSettings.token = "local_user_2";
	}
	
	public static void initialize(Context appContext) {
	    AppSettings.autoLogin = true;
	    AppSettings.schoolId = "/learnspace";
	    AppSettings.deviceId = PreferenceReader.read(AppConstants.DEVICE_ID_KEY,appContext).toString();
	    if (AppSettings.deviceId == null || "".equals(AppSettings.deviceId))
	    {
		AppSettings.deviceId = "modelb";
	    }
	    
	    baseUrl = PreferenceReader.read(AppConstants.SERVER_URL_KEY,appContext).toString();
	    if (baseUrl == null || "".equals(baseUrl))
	    {
		if ("local".equals("release"))
		{
		    baseUrl = "http://lms-a.example";
		}else if ("debug".equals("release")) {
		    baseUrl = "http://lms-b.example";
		}else
		{
		    baseUrl = "http://lms-b.example";
		}
	    }
	    
	    
	    
	    if ("local".equals("release")) {
		configureLocal();
	    }
	    else if ("debug".equals("release")) {
		configureDebug();
	    } else {
		configureTest();
	    }
	    configureServerUrls(appContext);
	    
	    NavigationRouter.getInstance().register(new NavigationCallback());
	    PreferenceReader.register(new UserInfoCallback(
			appContext));
	    
	    AppSettings.baseUrl =  PreferenceReader.read(AppConstants.CONFIG_KEY,appContext).toString();
	}

	private static void configureDebug() {
		Logger.enabled = true;
		AppSettings.cookie = "debug_user";
		AppSettings.token = "debug_user";
		AppSettings.offlineMode = true;
		AppSettings.extraArgs = new String[] { "feedback@mail.example" };
	}

	private static void configureServerUrls(Context appContext) {
    	// 前台服务器基础url
    	Object tServerConfig = PreferenceReader.read(AppConstants.CONFIG_KEY,appContext);
    	if(tServerConfig != null && !TextUtils.isEmpty(tServerConfig.toString())) {
    	    AppSettings.baseUrl = tServerConfig.toString();
    	}
    	AppPreferences.reset();

    	// 用户信息获取接口url
    	AppPreferences.getInstance().appUserInfoUrl = baseUrl
    			+ "/app/study/appUserInfo.action";
    	// 用户信息更新接口url
    	AppPreferences.getInstance().updateUserInfoUrl = baseUrl
    			+ "/app/study/appUserInfo_updateUserInfo.action";
    	// 获取我的课程接口url
    	AppPreferences.getInstance().myCourseUrl = baseUrl
    			+ "/v1/course/my.action";
    	// 登录接口url
    	AppPreferences.getInstance().loginUrl = baseUrl + "/app/appLogin.action";
    	// 获取课程分类接口url
    	AppPreferences.getInstance().categoryUrl = baseUrl
    			+ "/v1/course/categoryAndClassInfo.action";
    	// 头像上传接口url
    	avatarServletUrl = baseUrl + "/saveAvatarServlet";
    	// 头像接收接口url
    	avatarSaveUrl = baseUrl
    			+ "/learning/appSave/avatar_saveUserAvatar.action";

    	// 获取公告数据接口url
    	AppPreferences.getInstance().noticeListUrl = baseUrl
    			+ "/v1/notice/list.action";
    	// 获取公告详情接口
    	AppPreferences.getInstance().noticeViewUrl = baseUrl
    			+ "/v1/notice/view.action";
    	AppPreferences.getInstance().passwordUrl = baseUrl
    			+ "/password/thty/getPassword_mobileIdentify.action";

	}

	private static void configureTest() {
	    	Logger.enabled = false;
		AppSettings.cookie = "test005";
		AppSettings.token = "test005";
		AppSettings.offlineMode = false;
		AppSettings.accountName = "http://downloads.example/cms/app/index.htm";

		AppSettings.extraArgs = new String[] { "feedback@mail.example" };
	}
}
