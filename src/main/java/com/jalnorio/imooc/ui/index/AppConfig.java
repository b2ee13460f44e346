/*
 * Sets process-wide configuration at start-up. initialize takes the device id and server base URL
 * from stored preferences, with fallbacks, and applies one environment profile of logging, cookie,
 * token and offline flags. It then builds every endpoint URL from baseUrl into the AppPreferences
 * singleton, registers the navigation and login callbacks, and copies the stored CONFIG_KEY value
 * into AppSettings.baseUrl. All state is static, so a second initialize call overwrites the first.
 * baseUrl must be settled before configureServerUrls runs, because each URL is baseUrl plus a
 * fixed path.
 */
package com.jalnorio.imooc.ui.index;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.navigation.NavigationRouter;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.AppSettings;

public class AppConfig {
	// 前台服务器基础url
	public static String baseUrl = null;

	/**
	 * Avatar upload and save endpoints. configureServerUrls fills them from baseUrl, and they stay
	 * null until initialize has run.
	 */
	public static String avatarServletUrl = null;
	public static String avatarSaveUrl = null;
	/**
	 * Local profile: turns on logging and offline mode and sets a fixed cookie and token.
	 */
	private static void configureLocal() {
	    Logger.enabled = true;
	    AppSettings.cookie = "local_user";
	    AppSettings.token = "local_user";
	    AppSettings.offlineMode = true;

	    AppSettings.cookie = "local_user_2";
	    AppSettings.token = "local_user_2";
	}
	
	/**
	 * The steps run in this order because configureServerUrls reads the baseUrl chosen above. The
	 * callbacks are registered only after the URLs exist.
	 */
	public static void initialize(Context appContext) {
	    AppSettings.autoLogin = true;
	    AppSettings.schoolId = "/learnspace";
	    // An empty stored device id is replaced by the fixed id modelb.
	    AppSettings.deviceId = PreferenceReader.read(AppConstants.DEVICE_ID_KEY,appContext).toString();
	    if (AppSettings.deviceId == null || "".equals(AppSettings.deviceId))
	    {
		AppSettings.deviceId = "modelb";
	    }
	    
	    // A server URL saved under SERVER_URL_KEY takes priority. Only an empty value falls
	    // through to the built-in host choice.
	    baseUrl = PreferenceReader.read(AppConstants.SERVER_URL_KEY,appContext).toString();
	    if (baseUrl == null || "".equals(baseUrl))
	    {
		// Each test compares two fixed literals that differ. As written, both are false and the
		// last branch supplies the host.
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
	    
	    
	    
	    // These are the same literal tests as above. With them unchanged, configureTest is the
	    // profile applied.
	    if ("local".equals("release")) {
		configureLocal();
	    }
	    else if ("debug".equals("release")) {
		configureDebug();
	    } else {
		configureTest();
	    }
	    // Builds every endpoint URL, so it must follow the baseUrl choice above.
	    configureServerUrls(appContext);
	    
	    // NavigationCallback opens the login and main screens for the router. UserInfoCallback
	    // stores the token and account when login succeeds.
	    NavigationRouter.getInstance().register(new NavigationCallback());
	    PreferenceReader.register(new UserInfoCallback(
			appContext));
	    
	    // This copy has no empty check, unlike the one in configureServerUrls, so an empty stored
	    // value replaces what was set there.
	    AppSettings.baseUrl =  PreferenceReader.read(AppConstants.CONFIG_KEY,appContext).toString();
	}

	/**
	 * Debug profile: turns on logging and offline mode, sets a fixed cookie and token, and puts
	 * one feedback mail address in extraArgs.
	 */
	private static void configureDebug() {
		Logger.enabled = true;
		AppSettings.cookie = "debug_user";
		AppSettings.token = "debug_user";
		AppSettings.offlineMode = true;
		AppSettings.extraArgs = new String[] { "feedback@mail.example" };
	}

	/**
	 * Fills the AppPreferences singleton and the two avatar fields with endpoint URLs, each equal
	 * to AppConfig.baseUrl plus a fixed path. For example, a baseUrl of X gives loginUrl X +
	 * "/app/appLogin.action".
	 */
	private static void configureServerUrls(Context appContext) {
    	// 前台服务器基础url
    	Object tServerConfig = PreferenceReader.read(AppConstants.CONFIG_KEY,appContext);
    	// AppSettings.baseUrl takes the stored CONFIG_KEY value only when it is present and
    	// non-empty; otherwise it keeps its earlier value. The URLs below build on
    	// AppConfig.baseUrl, not on this field.
    	if(tServerConfig != null && !TextUtils.isEmpty(tServerConfig.toString())) {
    	    AppSettings.baseUrl = tServerConfig.toString();
    	}
    	// reset is called before any field is assigned, so every assignment below goes to the
    	// instance getInstance returns after the reset.
    	AppPreferences.reset();
    	// The session token is the value stored under TOKEN_KEY, the key UserInfoCallback writes
    	// when login succeeds.
    	AppPreferences.getInstance().sessionToken = PreferenceReader.read(AppConstants.TOKEN_KEY, appContext).toString();

    	// 用户信息获取接口url
    	AppPreferences.getInstance().userInfoUrl = baseUrl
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
    	// Password recovery endpoint, built from baseUrl like the rest.
    	AppPreferences.getInstance().forgotPasswordUrl = baseUrl
    			+ "/password/thty/getPassword_mobileIdentify.action";
    	// 获取全部课程接口url
    	AppPreferences.getInstance().allCourseUrl = baseUrl
    			+ "/v1/course/list.action";
    	// 获取课程分类目录接口url
    	AppPreferences.getInstance().courseTypeUrl = baseUrl
    			+ "/v1/course/types.action";
    	// 课程搜索接口url
    	AppPreferences.getInstance().courseSearchUrl = baseUrl
    			+ "/v1/course/search.action";
    	// 站点课程搜索接口url
    	AppPreferences.getInstance().siteCourseSearchUrl = baseUrl
    			+ "/v1/course/siteSearch.action";
    	// 课程详情接口url
    	AppPreferences.getInstance().courseDetailUrl = baseUrl
    			+ "/v1/course/detail.action";
    	// 选课接口url
    	AppPreferences.getInstance().chooseCourseUrl = baseUrl
    			+ "/v1/course/choose.action";
    	// 章节列表接口url
    	AppPreferences.getInstance().chapterListUrl = baseUrl
    			+ "/v1/course/chapters.action";
    	// 小节内容接口url
    	AppPreferences.getInstance().sectionUrl = baseUrl
    			+ "/v1/course/section.action";
    	// 功能开关接口url
    	AppPreferences.getInstance().functionListUrl = baseUrl
    			+ "/v1/app/functions.action";
    	// 学习时长上传接口url
    	AppPreferences.getInstance().studyRecordUrl = baseUrl
    			+ "/v1/record/studyTime.action";
    	// 三分屏学习记录上传接口url
    	AppPreferences.getInstance().sfpRecordUrl = baseUrl
    			+ "/v1/record/sfpRecord.action";
    	// 课程学习记录查询接口url
    	AppPreferences.getInstance().courseRecordUrl = baseUrl
    			+ "/v1/record/courseRecord.action";
    	// 游标学习记录保存接口url
    	AppPreferences.getInstance().urlSaveScoRecord = baseUrl
    			+ "/v1/record/saveScoRecord.action";
    	// 课程游标批量保存接口url
    	AppPreferences.getInstance().urlSaveSyncCourseSco = baseUrl
    			+ "/v1/record/saveSyncCourseSco.action";
    	// 小节学习记录树接口url
    	AppPreferences.getInstance().scoRecordUrl = baseUrl
    			+ "/v1/record/scoTree.action";
    	// 自测列表接口url
    	AppPreferences.getInstance().testListUrl = baseUrl
    			+ "/v1/test/list.action";
    	// 自测试题接口url
    	AppPreferences.getInstance().testQuestionsUrl = baseUrl
    			+ "/v1/test/questions.action";
    	// 自测提交接口url
    	AppPreferences.getInstance().testSubmitUrl = baseUrl
    			+ "/v1/test/submit.action";
    	// 自测答卷(答案与解析)接口url
    	AppPreferences.getInstance().testAnswersUrl = baseUrl
    			+ "/v1/test/answers.action";
    	// 课程通知列表接口url
    	AppPreferences.getInstance().courseNoticeListUrl = baseUrl
    			+ "/v1/notice/courseList.action";
    	// 课程通知详情接口url
    	AppPreferences.getInstance().courseNoticeViewUrl = baseUrl
    			+ "/v1/notice/courseView.action";
    	// 直播信息接口url
    	AppPreferences.getInstance().liveInfoUrl = baseUrl
    			+ "/v1/live/info.action";
    	// 答疑搜索接口url
    	AppPreferences.getInstance().questionSearchUrl = baseUrl
    			+ "/v1/question/search.action";
    	// 我的答疑课程接口url
    	AppPreferences.getInstance().myQuestionCourseUrl = baseUrl
    			+ "/v1/question/courses.action";
    	// 答疑详情接口url
    	AppPreferences.getInstance().questionDetailUrl = baseUrl
    			+ "/v1/question/detail.action";
    	// 提问接口url
    	AppPreferences.getInstance().questionSubmitUrl = baseUrl
    			+ "/v1/question/submit.action";
    	// 回答接口url
    	AppPreferences.getInstance().answerSubmitUrl = baseUrl
    			+ "/v1/question/answer.action";
    	// 附件上传接口url
    	AppPreferences.getInstance().uploadUrl = baseUrl
    			+ "/v1/file/upload.action";
    	// 笔记提交接口url
    	AppPreferences.getInstance().noteSubmitUrl = baseUrl
    			+ "/v1/note/add.action";
    	// 笔记删除接口url
    	AppPreferences.getInstance().noteDeleteUrl = baseUrl
    			+ "/v1/note/delete.action";
    	// 我的笔记课程接口url
    	AppPreferences.getInstance().noteCourseUrl = baseUrl
    			+ "/v1/note/courses.action";
    	// 笔记列表接口url
    	AppPreferences.getInstance().noteListUrl = baseUrl
    			+ "/v1/note/list.action";
    	// 论坛主题接口url
    	AppPreferences.getInstance().forumThemeUrl = baseUrl
    			+ "/v1/forum/themes.action";
    	// 论坛回复接口url
    	AppPreferences.getInstance().forumReplyUrl = baseUrl
    			+ "/v1/forum/replies.action";
    	// 论坛点赞接口url
    	AppPreferences.getInstance().forumLikeUrl = baseUrl
    			+ "/v1/forum/like.action";
    	// 论坛评论接口url
    	AppPreferences.getInstance().forumSubReplyUrl = baseUrl
    			+ "/v1/forum/subReply.action";
    	// 论坛回帖接口url
    	AppPreferences.getInstance().forumReplySubmitUrl = baseUrl
    			+ "/v1/forum/reply.action";
    	// 作业列表接口url
    	AppPreferences.getInstance().homeworkListUrl = baseUrl
    			+ "/v1/homework/list.action";
    	// 作业提交接口url
    	AppPreferences.getInstance().homeworkSubmitUrl = baseUrl
    			+ "/v1/homework/submit.action";
    	// 检查更新接口url
    	AppPreferences.getInstance().upgradeUrl = baseUrl
    			+ "/v1/app/upgrade.action";
    	// 意见反馈接口url
    	AppPreferences.getInstance().suggestUrl = baseUrl
    			+ "/v1/app/suggest.action";
    	// 意见反馈网页url
    	AppPreferences.getInstance().feedbackPageUrl = baseUrl + "/pages/feedback.html";
    	// 崩溃日志接口url
    	AppPreferences.getInstance().crashLogUrl = baseUrl
    			+ "/v1/app/crash.action";
    	// 日志邮件接口url
    	AppPreferences.getInstance().logMailUrl = baseUrl
    			+ "/v1/app/mail.action";

	}

	/**
	 * Test profile: turns off logging and offline mode, sets a fixed cookie and token, puts a
	 * download page address in accountName and one feedback mail address in extraArgs.
	 */
	private static void configureTest() {
	    	Logger.enabled = false;
		AppSettings.cookie = "test005";
		AppSettings.token = "test005";
		AppSettings.offlineMode = false;
		AppSettings.accountName = "http://downloads.example/cms/app/index.htm";

		AppSettings.extraArgs = new String[] { "feedback@mail.example" };
	}
}
