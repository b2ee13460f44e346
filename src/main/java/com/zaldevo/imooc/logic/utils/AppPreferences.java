/*
 * A shared holder of the server URLs and session token, kept as public mutable fields that other
 * code assigns and reads directly. reset swaps in a fresh instance with every field null. A
 * reference taken from getInstance before reset keeps the old values, so code must call
 * getInstance again to see the new instance.
 */
package com.zaldevo.imooc.logic.utils;

/**
 * Server URLs, set from the base URL by AppConfig.configureServerUrls, plus the session ticket.
 */
public class AppPreferences {
    /**
     * Not final, since reset reassigns it.
     */
    private static AppPreferences instance = new AppPreferences();

    /**
     * Each URL field starts null and holds whatever string is assigned. No check is made here.
     */
    public String loginUrl;
    public String userInfoUrl;
    public String updateUserInfoUrl;
    public String forgotPasswordUrl;
    public String myCourseUrl;
    public String categoryUrl;
    public String allCourseUrl;
    public String courseTypeUrl;
    public String courseSearchUrl;
    public String siteCourseSearchUrl;
    public String courseDetailUrl;
    public String chooseCourseUrl;
    public String chapterListUrl;
    public String sectionUrl;
    public String functionListUrl;
    public String studyRecordUrl;
    public String sfpRecordUrl;
    public String courseRecordUrl;
    public String urlSaveScoRecord;
    public String urlSaveSyncCourseSco;
    public String scoRecordUrl;
    public String testListUrl;
    public String testQuestionsUrl;
    public String testSubmitUrl;
    public String testAnswersUrl;
    public String noticeListUrl;
    public String noticeViewUrl;
    public String courseNoticeListUrl;
    public String courseNoticeViewUrl;
    public String liveInfoUrl;
    public String questionSearchUrl;
    public String myQuestionCourseUrl;
    public String questionDetailUrl;
    public String questionSubmitUrl;
    public String answerSubmitUrl;
    public String uploadUrl;
    public String noteSubmitUrl;
    public String noteDeleteUrl;
    public String noteCourseUrl;
    public String noteListUrl;
    public String forumThemeUrl;
    public String forumReplyUrl;
    public String forumLikeUrl;
    public String forumSubReplyUrl;
    public String forumReplySubmitUrl;
    public String homeworkListUrl;
    public String homeworkSubmitUrl;
    public String upgradeUrl;
    public String suggestUrl;
    public String feedbackPageUrl;
    public String crashLogUrl;
    public String logMailUrl;
    /**
     * Lives alongside the URLs, so reset clears the session token too.
     */
    public String sessionToken;

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Drops every URL, so that a new base URL leaves none of the old host's values behind.
     */
    public static void reset() {
        // For example, after reset getInstance().loginUrl is null until the URLs are configured
        // again.
        instance = new AppPreferences();
    }
}
