package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalnorio.mediaplayer.NativeVideoPlayer;
import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.base.scorm.ScormParser;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.CourseTypeModel;
import com.zaldevo.imooc.logic.model.FunctionItem;
import com.zaldevo.imooc.logic.utils.AppPreferences;

/**
 * Course data of the site: course lists, categories, details, chapters, section content, the play
 * nodes of SCORM sections, and queueing their downloads.
 */
public class CourseDetailPresenter extends BaseService implements DataLoader, CourseService, CourseLoader,
        CourseTypePresenter {

    static final String TAG = "MCBaseService";

    @Override
    public void loadChapterList(String courseId, String accountId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("accountId", accountId);
        post(AppPreferences.getInstance().chapterListUrl, params, new ChapterListCallback(this, callback), context);
    }

    @Override
    public void loadCourseDetail(String token, String courseId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("token", token);
        post(AppPreferences.getInstance().courseDetailUrl, params, new CourseDetailCallback(this, callback), context);
    }

    @Override
    public void chooseCourse(String courseId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        post(AppPreferences.getInstance().chooseCourseUrl, params, new FocusCourseCallback(this, callback), context);
    }

    @Override
    public void loadSection(String sectionId, DataCallback callback, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sectionId", sectionId);
        post(AppPreferences.getInstance().sectionUrl, params, new CourseStatusCallback(this, callback), context);
    }

    @Override
    public void load(int page, String categoryId, DataCallback callback, Context context) {
        Map<String, String> params = pageParams(page);
        params.put("categoryId", categoryId);
        post(AppPreferences.getInstance().allCourseUrl, params, new CourseListCallback(this, callback), context);
    }

    /**
     * A page of the user's courses, filtered by course property and category when not null.
     */
    public void loadCourses(String siteId, int page, DataCallback callback, Context context, String propertyId,
            String categoryId) {
        Map<String, String> params = pageParams(page);
        params.put("siteId", siteId);
        params.put("propertyId", propertyId);
        params.put("categoryId", categoryId);
        post(AppPreferences.getInstance().myCourseUrl, params, new CourseListRefreshCallback(this, callback), context);
    }

    @Override
    public void load(String url, CourseTypeCallback callback, Context context) {
        if (url == null || !url.startsWith("http")) {
            url = AppPreferences.getInstance().courseTypeUrl;
        }
        post(url, new HashMap<String, String>(), CourseTypeModel.class, callback, context);
    }

    /**
     * The course filters: "data" = {"courseCategoryIds": [{id, name}], "coursePropertyIds": [...]}.
     */
    public void loadSiteInfo(JsonCallback callback, Context context) {
        post(AppPreferences.getInstance().categoryUrl, new HashMap<String, String>(), new JsonResponseCallback(callback),
                context);
    }

    public void loadFunctionList(DataCallback callback, Context context) {
        post(AppPreferences.getInstance().functionListUrl, new HashMap<String, String>(), FunctionItem.class, callback,
                context);
    }

    /**
     * Reads the nodes saved when the section was queued (getInnerNodes); PlayUrlResolver then points
     * them at the files the course's download tasks saved.
     */
    @Override
    public void loadLocalData(String courseId, String sectionId, CourseType courseType, DataCallback callback,
            Context context) {
        List<CategoryNode> nodes = new ArrayList<CategoryNode>();
        ScormParser.parseCourseList(nodeFile(sectionId), nodes);
        String folder = new File(AppConstants.DOWNLOAD_DIR).getName();
        new LocalCourseDataSource().loadCourseSections(courseType, courseId,
                new PlayUrlResolver(this, folder, nodes, callback), context);
    }

    @Override
    public void loadRemoteData(CourseSection section, DataCallback callback, Context context) {
        new ScormParseTask(new RemoteNodesTask(this, section, callback, context)).execute(0);
    }

    /**
     * Queues the downloads of video sections (CourseSection) and of courseware and SCORM sections
     * (CourseItem) in the background; callback gets a success whose data is the summary text.
     * Neither list may be null.
     */
    public void queueDownloads(CourseModel course, List videos, List items, DataCallback callback, Context context) {
        new ScormParseTask(new DownloadQueueTask(this, videos, course, context, items, callback)).execute(0);
    }

    /**
     * Registers a download of each video section not registered yet; returns how many were.
     */
    int enqueueVideoResources(CourseModel course, List resources, Context context) {
        int skipped = 0;
        for (CourseSection section : (List<CourseSection>) resources) {
            if (DownloadRegistry.tasks.containsKey(section.getId())) {
                skipped++;
                continue;
            }
            DownloadTask task = new DownloadTask(context);
            task.setCourseId(course.getId());
            task.setCourseName(course.getName());
            task.setCourseImageUrl(course.getImageUrl());
            task.setSectionId(section.getId());
            task.setSectionName(section.getTitle());
            task.setType(CourseType.MC_VIDEO_TYPE);
            task.mUrl = section.getUrl();
            if (task.mUrl != null && task.mUrl.endsWith(".json")) {
                task.mUrl = getInnerElementName(task.mUrl, context);
            }
            DownloadRegistry.getInstance().add(task);
        }
        return skipped;
    }

    /**
     * The play nodes of a SCORM section, read from its package on the server (blocking), and saved
     * for loadLocalData. Empty when the package cannot be read.
     */
    List<CategoryNode> getInnerNodes(CourseSection section, Context context) {
        List<CategoryNode> nodes = new ArrayList<CategoryNode>();
        try {
            String error = ScormParser.parseCourse(section, section.getUrl(), nodes);
            if (error != null) {
                Logger.debug(TAG, "parseCourse " + section.getId() + ": " + error);
            }
            ScormParser.saveStreamAndUpdateXml(nodeFile(section.getId()).getPath(), nodes,
                    new ByteArrayInputStream("<course/>".getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            nodes.clear();
        }
        return nodes;
    }

    /**
     * The mp4 file that a stream description (".json") names, on the stream host that the search
     * servers give for it, as the player finds it (blocking); the name unchanged when the
     * description cannot be read.
     */
    String getInnerElementName(String name, Context context) {
        try {
            String url = NativeVideoPlayer.findOriginalMp4(context, name);
            return url != null ? url : name;
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        }
    }

    private static File nodeFile(String sectionId) {
        return new File(AppConstants.DOWNLOAD_DIR + File.separator + sectionId, "course.xml");
    }
}
