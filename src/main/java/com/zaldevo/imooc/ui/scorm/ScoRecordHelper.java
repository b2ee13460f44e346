/*
 * Moves section study records between the device database (through the shared ScoDao), the server
 * and the record screens. There are two entry paths: openItem and showStudyRecord for video or
 * courseware sections, and openSection and syncSco for SCORM sections. Each path first uploads
 * study time still pending locally, which a node carries in parentId, and otherwise loads the
 * server tree. When offline, each path shows the stored tree instead. The loading dialog lives in
 * a static field that both entry paths overwrite, and notifyResult reads the static request
 * counters.
 */
package com.zaldevo.imooc.ui.scorm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.coursedata.ServiceRequest;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.db.dao.ScoDao;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.SectionInfo;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.ui.showmooc.MCScormScoRecordActivity;
import com.zaldevo.imooc.ui.showmooc.MCVideoRecordActivity;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习记录的业务逻辑助手
 */
public class ScoRecordHelper {

    /**
     * A single DAO instance, used by every method here and by SyncResultListener.
     */
    public static ScoDao recordDao = new ScoDao();

    /**
     * Assigned by showStudyRecord and syncSco; each call replaces the previous dialog reference,
     * so only the latest dialog is reachable here.
     */
    static CommonDialogFragment loadingDialog;

    /**
     * notifyResult reports only when its requestId equals this value.
     */
    static int lastRequestId = -1;

    /**
     * Read here only as the first half of the "sequence,id" message built in notifyResult.
     */
    static int requestSequence = 0;

    /**
     * 保存学习记录到本地数据库
     *
     * @param context   上下文
     * @param courseNode 课程节点根节点
     */
    public static void saveRecord(Context context, CourseNode courseNode) {
        // Hands the whole tree to the DAO in one call; LoadScoCallback calls this only for a root
        // that has children.
        recordDao.insertScoTree(context, courseNode);
    }

    /**
     * 确保学习记录已加载到数据库中
     * 如果本地无记录，则从远程拉取
     *
     * @param context     上下文
     * @param sectionModel 课程小节数据
     * @param courseModel  课程数据
     */
    public static void ensureRecordLoaded(Context context, CourseSection sectionModel, CourseModel courseModel) {
        // Delegates to the section overload of loadRecordIfMissing, which does not read
        // courseModel.
        loadRecordIfMissing(context, sectionModel, courseModel);
    }

    /**
     * 发起远程同步请求
     *
     * @param context    上下文
     * @param sectionId  小节 ID
     * @param callback   数据回调
     */
    public static void requestRecords(Context context, String sectionId, DataCallback callback) {
        // When offline the method returns silently, so callback is never invoked.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // The sync runs inside a ScormParseTask whose work is a SyncStudyTimeTask carrying
        // sectionId and the callback.
        ScormParseTask parseTask = new ScormParseTask(
                new SyncStudyTimeTask(sectionId, context, callback));
        parseTask.execute(1);
    }

    /**
     * 显示本地学习记录
     */
    public static void showLocalRecord(final CourseItem studyRecord, final Context context, final boolean isOwner) {
        // Looks up the section's stored record by id; only the first match is used.
        List<CourseNode> list = CourseRecordDao.queryRecordsByUser("id=?",new String[]{studyRecord.getSection().getId()}, context);
        if (list != null && list.size() > 0) {
            CourseNode node = list.get(0);

            // Builds a three-level wrapper around the record. An unnamed root holds a course node
            // titled with the course name, which holds a sco node copying the record's title,
            // times and type, with the record itself as the leaf.
            CourseNode sco = new CourseNode();
            sco.setTitle(node.getTitle());
            sco.setTotalStudyTime(node.getTotalStudyTime());
            sco.setTotalTime(node.getTotalTime());
            sco.setType(node.getType());
            List<CourseNode> children = new ArrayList<>();
            children.add(node);
            sco.setChildren(children);

            CourseNode courseNode = new CourseNode();
            courseNode.setTitle(studyRecord.getSectionInfo().getCourseName());
            List<CourseNode> list1 = new ArrayList<>();
            list1.add(sco);
            courseNode.setChildren(list1);
            CourseNode courseNode1 = new CourseNode();
            List<CourseNode> list2 = new ArrayList<>();
            list2.add(courseNode);
            courseNode1.setChildren(list2);

            // isScorm false opens the video record screen.
            startRecordActivity(courseNode1, studyRecord, studyRecord.getSection(), context, isOwner, false);
        } else {
            ToastUtil.showToast(context, "没有找到学习记录，请联网后再试");
        }
    }

    /**
     * 显示学习记录入口
     */
    public static void showStudyRecord(final CourseItem studyRecord, final DialogHelper dialogHelper, final Activity context, final boolean isOwner) {
        final CourseSection sectionModel = studyRecord.getSection();
        final LearningRecordService learningRecordService = new LearningRecordService();
        // The dialog is shown before the network check, so the offline path dismisses it right
        // after starting the local screen.
        loadingDialog = dialogHelper.showLoadingDialog(context, "加载中...", 1);
        loadingDialog.setCancelable(false);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.debug("showStudyRecord", "no network loading local db");
            showLocalRecord(studyRecord, context, isOwner);
            loadingDialog.dismiss();
            return;
        }

        // 本地有未提交的学习时间时先提交，否则直接从远程加载
        List<CourseNode> list = CourseRecordDao.queryRecordsByUser("id=?",new String[]{sectionModel.getId()}, context);
        if (list != null && list.size() != 0) {
            final CourseNode node = list.get(0);
            // A value of zero or less skips the report and goes straight to the remote load with
            // hasLocalRecord true.
            if (ChineseNumberUtils.parseIntOrZero(node.getParentId()) > 0) {
                Logger.error("showStudyRecord",
                        "id:" + node.getId() +
                                ",studyTime:" + node.getParentId() +
                                ",totalTime:" + node.getTotalTime());
                Logger.error("showStudyRecord", "totalTime:" + node.getTotalStudyTime());
                // The report uses a fresh node whose id is the section id, not the stored row's
                // id, carrying the total time, pending time, type and cid.
                CourseNode courseNode = new CourseNode();
                courseNode.setId(sectionModel.getId());
                courseNode.setTotalTime(node.getTotalTime());
                courseNode.setParentId("" + node.getParentId());
                courseNode.setType(node.getType());
                courseNode.setCid(node.getCid());
                learningRecordService.reportRecord(courseNode, new ShowRecordCallback(courseNode, context, studyRecord, isOwner), context);
            } else {
                loadRemoteRecord(studyRecord, true, context, isOwner, false);
            }
        } else {
            loadRemoteRecord(studyRecord, false, context, isOwner, false);
        }
    }

    /**
     * 远程加载学习记录
     */
    public static void loadRemoteRecord(CourseItem studyRecord, final boolean hasLocalRecord, final Context context, final boolean isOwner, boolean skipDialog) {
        // hasLocalRecord and skipDialog travel to StudyRecordCallback, which handles the DAO's
        // reply for this section id.
        CourseSection sectionModel = studyRecord.getSection();
        Logger.debug("showStudyRecord", "loadRequestData fk_parent_id:" + sectionModel.getId());
        StudyRecordCallback studyRecordCallback = new StudyRecordCallback(sectionModel, hasLocalRecord, context, skipDialog, studyRecord, isOwner);
        recordDao.syncByParentId(studyRecordCallback, context, sectionModel.getId());
    }

    /**
     * 保存学习记录到本地
     */
    public static void saveRecordLocal(CourseNode node, Context context) {
        // Updates an existing sco row from node; SyncResultListener uses it to reset parentId to
        // "0" after a successful submit.
        recordDao.updateSco(context, node);
    }

    /**
     * 提交学习记录
     */
    public static void submitScoRecord(CourseNode record, DataCallback callback, Context context) {
        // Request keys are sco_id, study_time (taken from parentId) and, only when the node is
        // expanded, total_time. SyncResultListener reads these same keys back after a failure.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("sco_id", record.getId());
        requestData.put("study_time", record.getParentId());
        if (record.isExpanded()) {
            requestData.put("total_time", record.getTotalTime());
        }
        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.request(AppPreferences.getInstance().urlSaveScoRecord, "saveScoRecord", requestData, null, callback, context);
    }

    /**
     * 启动学习记录展示页面
     */
    public static void startRecordActivity(CourseNode node, CourseItem studyRecord, CourseSection sectionModel, Context context, boolean isOwner, boolean isScorm) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The tree goes under "bundleMode", the section under "section", and isOwner under the key
        // "isOffLine".
        bundle.putSerializable("bundleMode", node);
        bundle.putSerializable("section", sectionModel);
        bundle.putBoolean("isOffLine", isOwner);
        intent.putExtras(bundle);
        if (isScorm) {
            intent.setClass(context, MCScormScoRecordActivity.class);
        } else {
            intent.setClass(context, MCVideoRecordActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * 显示本地游标学习记录
     */
    public static void showLocalScoRecord(CourseSection sectionModel, Context context, boolean isOwner) {
        // Opens the SCORM record screen only when the stored tree has children; showLocalRecord
        // reads CourseRecordDao instead.
        CourseNode node = recordDao.queryScoTree(context, sectionModel.getId());
        if (node != null && node.getChildren().size() > 0) {
            startRecordActivity(node, null, sectionModel, context, isOwner, true);
        } else {
            ToastUtil.showToast(context, "没有找到学习记录，请联网后再试");
        }
    }

    /**
     * 同步学习记录游标
     */
    public static void syncSco(CourseSection sectionModel, DialogHelper dialogHelper, Activity context, boolean isOwner) {
        // Follows the same shape as showStudyRecord: dialog first, the stored tree when offline,
        // and otherwise pending time uploaded before any remote load.
        loadingDialog = dialogHelper.showLoadingDialog(context, "加载中...", 1);
        loadingDialog.setCancelable(false);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.debug("syncSco", "no network loading local db");
            showLocalScoRecord(sectionModel, context, isOwner);
            loadingDialog.dismiss();
            return;
        }
        // 先提交学习时间大于 0 的游标，否则直接从远程同步
        String section = "  and fk_parent_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(sectionModel.getId())) + " ";
        List<CourseNode> record = recordDao.queryScos(context, section);
        // No stored scos for the section leads to a remote load with syncData false.
        if (record == null || record.size() == 0) {
            loadSyncRequest(sectionModel, false, context, isOwner);
            return;
        }
        List<CourseNode> tmpList = new ArrayList<>();
        for (int i = 0; i < record.size(); i++) {
            // Only scos with positive pending time are uploaded; if none qualify, the remote load
            // runs with syncData true.
            if (ChineseNumberUtils.parseIntOrZero(record.get(i).getParentId()) > 0) {
                Logger.error("syncSco",
                        "id:" + record.get(i).getId() +
                                ",studyTime:" + record.get(i).getParentId() +
                                ",totalTime:" + record.get(i).getTotalTime());
                Logger.error("syncSco",
                        "id:" + record.get(i).getStartTime() +
                                ",studyTime:" + record.get(i).getTag() +
                                ",totalTime:" + record.get(i).getTotalStudyTime());
                tmpList.add(record.get(i));
            }
        }
        if (tmpList != null && tmpList.size() > 0) {
            Logger.debug("syncSco", "study_time>0,scosize:" + tmpList.size());
            // extendData carries the section to the reply handler under the key "sectionModel",
            // and StudyTimeRefreshCallback receives the upload's result.
            Map<String, CourseSection> extendData = new HashMap<>();
            extendData.put("sectionModel", sectionModel);
            StudyTimeRefreshCallback refreshCallback = new StudyTimeRefreshCallback(context, isOwner);
            uploadScos(tmpList, extendData, refreshCallback, context);
        } else {
            loadSyncRequest(sectionModel, true, context, isOwner);
        }
    }

    /**
     * 远程同步游标请求
     */
    public static void loadSyncRequest(CourseSection sectionModel, boolean syncData, Activity context, boolean isOwner) {
        Logger.debug("syncSco", "loadRequestData fk_parent_id:" + sectionModel.getId());
        // The DAO's reply for this section goes to ScoDataLoadCallback together with the syncData
        // flag.
        ScoDataLoadCallback scoDataLoadCallback = new ScoDataLoadCallback(syncData, context, sectionModel, isOwner);
        recordDao.syncByParentId(scoDataLoadCallback, context, sectionModel.getId());
    }

    /**
     * 批量上传游标到远程
     */
    public static void uploadScos(List<CourseNode> nodeList, Map<String, CourseSection> extendData, DataCallback callback, Context context) {
        // A null or empty list sends nothing and leaves the callback uncalled.
        if (nodeList == null || nodeList.size() == 0) {
            return;
        }
        // Each entry becomes {"id":…,"studyTime":parentId}; the array is then wrapped as
        // {"scos":[…]} and URL-encoded as UTF-8. For example, ids "5" and "6" with pending times
        // "30" and "12" give {"scos":[{"id":"5","studyTime":"30"},{"id":"6","studyTime":"12"}]}
        // before encoding.
        JSONArray js = new JSONArray();
        Map<String, Object> postData = new HashMap<>();
        try {
            int listSize = nodeList.size();
            for (int i = 0; i < listSize; i++) {
                JSONObject jo = new JSONObject();
                jo.put("id", nodeList.get(i).getId());
                jo.put("studyTime", nodeList.get(i).getParentId());
                js.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsString = js.toString();
        jsString = "{\"scos\":" + jsString + "}";
        try {
            jsString = URLEncoder.encode(jsString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The course id comes from the first node only, so the whole batch is sent under that
        // node's course.
        postData.put("courseId", nodeList.get(0).getCid());
        postData.put("scos", jsString);
        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.request(AppPreferences.getInstance().urlSaveSyncCourseSco,
                "saveSyncCourseSco", postData, extendData, callback, context);
    }

    /**
     * Reports a success (error code 0) whose message is "sequence,id", e.g. "3,7". Any id
     * other than lastRequestId is dropped, and the list argument is null.
     */
    static void notifyResult(int requestId,DataCallback callback) {
        // 只有与当前请求 ID 一致时才回调
        if (lastRequestId == requestId) {
            McTestResult result = new McTestResult();
            result.setErrorCode(0);
            result.setMessage(requestSequence+","+requestId);
            if (callback != null) {
                callback.onResult(result, null);
            }
        }
    }

    /**
     * 如果本地无记录则从远程加载
     */
    public static void loadRecordIfMissing(Context context, CourseSection section, CourseModel course) {
        // A stored tree without children counts as missing, so the server tree is fetched and
        // LoadScoCallback stores it.
        CourseNode record = recordDao.queryScoTree(context, section.getId());
        if (record == null || record.getChildren().size() <=0 ) {
            recordDao.syncByParentId(new LoadScoCallback(context), context, section.getId());
        }
    }

    /**
     * Stores the rows of a record tree fetched from the server that are not stored yet; stored rows
     * keep their pending study time (the table's unique key turns their inserts away). course is
     * not read, as in the section form above.
     */
    public static void loadRecordIfMissing(CourseNode node, CourseModel course, Context context) {
        recordDao.insertScoTree(context, node);
    }

    /**
     * The record tree of a video or courseware section row (chapter list, tree button).
     */
    public static void openItem(ChapterItem item, DialogHelper dialogHelper, Activity activity, boolean isOwner) {
        // Wraps the chapter row into a CourseItem whose section info carries the chapter's name as
        // the course name; showLocalRecord uses it as the title of the course level.
        SectionInfo info = new SectionInfo();
        info.setCourseName(item.getChapter().getName());
        CourseItem record = new CourseItem();
        record.setSection(item.getSection());
        record.setSectionInfo(info);
        record.setCourseType(item.getCourseType());
        showStudyRecord(record, dialogHelper, activity, isOwner);
    }

    /**
     * The sco record tree of a SCORM section.
     */
    public static void openSection(CourseSection section, DialogHelper dialogHelper, Activity activity, boolean isOwner) {
        syncSco(section, dialogHelper, activity, isOwner);
    }

    /**
     * The record tree of a section: from the server, or as stored on the device.
     */
    public static class ScormLauncher {
        /** The server's tree; the reply's "data" holds it. */
        public static void requestRecord(JsonCallback callback, Context context, String sectionId) {
            recordDao.syncByParentId(callback, context, sectionId);
        }

        /** The stored tree, or null when none with rows is stored. */
        public static CourseNode findLocalRecord(Context context, String sectionId) {
            CourseNode node = recordDao.queryScoTree(context, sectionId);
            return node == null || node.getChildren().size() == 0 ? null : node;
        }
    }

    /**
     * 将三层节点树展开后保存到本地
     */
    public static void flattenAndSave(CourseNode scorm, DataCallback scoDataLoadCallback, Context context) {
        // Collects nodes bottom-up: each great-grandchild is added before its grandchild, and each
        // grandchild before its child. The whole list is then updated in one DAO call, and the
        // root itself is never added.
        List<CourseNode> tmpList = new ArrayList<>();
        // A null root or an empty child list writes nothing.
        if (scorm == null || scorm.getChildren() == null || scorm.getChildren().size() == 0) {
            return;
        }
        for (CourseNode child : scorm.getChildren()) {
            if (child != null && child.getChildren() != null) {
                for (CourseNode grandchild : child.getChildren()) {
                    if (grandchild != null && grandchild.getChildren() != null) {
                        for (CourseNode ggchild : grandchild.getChildren()) {
                            tmpList.add(ggchild);
                        }
                    }
                    tmpList.add(grandchild);
                }
            }
            tmpList.add(child);
        }
        recordDao.updateScoList(context, tmpList);
    }

    /**
     * SyncScoCallback receives the nodes, the size and the outer callback, and the upload goes out
     * with no extendData.
     */
    static void uploadScosBatch(List<CourseNode> nodes, Context context, int size, DataCallback scoDataLoadCallback) {
        SyncScoCallback callback = new SyncScoCallback(nodes, context, scoDataLoadCallback, size);
        uploadScos(nodes, null, callback, context);
    }

}
