package com.zaldevo.base.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.DownloadContract;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download manager. tasks maps a task path (section id, or section id + "SFP") to its
 * DownloadTaskRequest. Waiting tasks run in insertion order, MAX_RUNNING at a time, on worker
 * threads. Every task has a row in the downloadinfo table, which LocalCourseDataSource reads.
 *
 * TaskListener calls, made on the worker thread: onComplete = running, onCancel = progress,
 * onStart = finished, onMessage = error. Broadcasts: ACTION_DOWNLOAD_PROGRESS on progress,
 * ACTION_DOWNLOAD_FINISHED when a file is complete, ACTION_DOWNLOAD_STATE on any other change;
 * extra "id" is the task path.
 */
public class DownloadRegistry {
    public static Map tasks = Collections.synchronizedMap(new LinkedHashMap());

    private static final int MAX_RUNNING = 2;
    // Made with the class, so that rows of earlier runs are in tasks before anyone reads it.
    private static final DownloadRegistry instance = new DownloadRegistry(MoocApplication.getContext());

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    // Set by pauseAll: nothing starts until resumeAll.
    private boolean suspended;
    // Replaced tasks whose worker has not ended yet.
    private final List<DownloadTask> retired = new ArrayList<DownloadTask>();

    private DownloadRegistry(Context context) {
        this.context = context;
        restore();
    }

    public static DownloadRegistry getInstance() {
        return instance;
    }

    /**
     * Registers the task as waiting under its path (replacing an entry and row of that path) and
     * records its row; commit() starts waiting tasks.
     */
    public synchronized DownloadTaskRequest add(DownloadTask task) {
        DownloadTaskRequest old = (DownloadTaskRequest) tasks.get(task.getPath());
        if (old != null) {
            if (old.getTask().active) {
                retired.add(old.getTask());
            }
            stop(old.getTask(), DownloadTask.PAUSED);
        }
        DownloadTaskRequest request = new DownloadTaskRequest(task);
        task.state = task.isFinished() ? DownloadTask.FINISHED : DownloadTask.WAITING;
        tasks.put(task.getPath(), request);
        insertRow(task);
        return request;
    }

    public synchronized void commit() {
        schedule();
    }

    public synchronized void startDownload(String path) {
        DownloadTask task = find(path);
        if (task == null || task.state == DownloadTask.FINISHED) {
            return;
        }
        task.state = DownloadTask.WAITING;
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
        schedule();
    }

    public synchronized void pauseDownload(String path) {
        DownloadTask task = find(path);
        if (task == null || task.state == DownloadTask.FINISHED) {
            return;
        }
        stop(task, DownloadTask.PAUSED);
        updateRow(task);
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
        schedule();
    }

    /**
     * Stops the task and drops what it has downloaded; it stays registered, paused at 0 bytes, and
     * a later startDownload begins again.
     */
    public synchronized void cancelDownload(String path) {
        DownloadTask task = find(path);
        if (task == null) {
            return;
        }
        stop(task, DownloadTask.PAUSED);
        new File(task.getLocalFile().getPath() + ".tmp").delete();
        if (!task.composite) {
            task.getLocalFile().delete();
            task.setCompleted(0);
        }
        updateRow(task);
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
        schedule();
    }

    /**
     * The request may be a new wrapper of the registered task: the task's path decides.
     */
    public void cancel(DownloadTaskRequest request) {
        cancelDownload(request.getTask().getPath());
    }

    /**
     * Stops the task, deletes its files and row and forgets it.
     */
    public synchronized void remove(String path) {
        DownloadTaskRequest request = (DownloadTaskRequest) tasks.remove(path);
        if (request == null) {
            return;
        }
        DownloadTask task = request.getTask();
        stop(task, DownloadTask.PAUSED);
        new File(task.getLocalFile().getPath() + ".tmp").delete();
        task.getLocalFile().delete();
        try {
            context.getContentResolver().delete(DownloadContract.CONTENT_URI, "sectionId=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
        schedule();
    }

    /**
     * Stops every open transfer, running or still waiting for the server; they and the waiting
     * ones continue on resumeAll.
     */
    public synchronized void pauseAll() {
        suspended = true;
        for (DownloadTask task : snapshot()) {
            if (isActive(task) && task.active) {
                stop(task, DownloadTask.WAITING);
                updateRow(task);
            }
        }
    }

    public synchronized void resumeAll() {
        suspended = false;
        schedule();
    }

    /**
     * Waiting or downloading.
     */
    public boolean isRunning(DownloadTaskRequest request) {
        int state = request.getTask().state;
        return state == DownloadTask.WAITING || state == DownloadTask.RUNNING;
    }

    /**
     * Paused by the user or stopped by an error.
     */
    public boolean isPaused(DownloadTaskRequest request) {
        int state = request.getTask().state;
        return state == DownloadTask.PAUSED || state == DownloadTask.FAILED;
    }

    /**
     * Whether a download of the course is waiting or running.
     */
    public synchronized boolean isDownloading(String courseId) {
        for (DownloadTask task : snapshot()) {
            if (isActive(task) && courseId != null && courseId.equals(task.getCourseId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads waiting or running.
     */
    public synchronized int getCount() {
        return countByType(null);
    }

    /**
     * Downloads waiting or running of the type; MC_SFP_AND_VIDEO_TYPE counts slides, video and
     * SCORM, null counts all.
     */
    public synchronized int countByType(CourseType type) {
        int count = 0;
        for (DownloadTask task : snapshot()) {
            if (isActive(task) && matches(type, task.getType())) {
                count++;
            }
        }
        return count;
    }

    private static boolean matches(CourseType wanted, CourseType type) {
        if (wanted == null || wanted == type) {
            return true;
        }
        return wanted == CourseType.MC_SFP_AND_VIDEO_TYPE && (type == CourseType.MC_SFP_TYPE
                || type == CourseType.MC_VIDEO_TYPE || type == CourseType.MC_SCORM_TYPE);
    }

    private static boolean isActive(DownloadTask task) {
        return task.state == DownloadTask.WAITING || task.state == DownloadTask.RUNNING;
    }

    private DownloadTask find(String path) {
        DownloadTaskRequest request = path == null ? null : (DownloadTaskRequest) tasks.get(path);
        return request == null ? null : request.getTask();
    }

    private List<DownloadTask> snapshot() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        synchronized (tasks) {
            for (Object request : tasks.values()) {
                list.add(((DownloadTaskRequest) request).getTask());
            }
        }
        return list;
    }

    private void stop(DownloadTask task, int state) {
        task.state = state;
        if (task.active) {
            task.pause();
        }
    }

    /**
     * Starts waiting tasks while fewer than MAX_RUNNING transfers are active. A task whose previous
     * transfer has not ended yet waits for it (onWorkerExit schedules again).
     */
    private void schedule() {
        if (suspended) {
            return;
        }
        List<DownloadTask> all = snapshot();
        int running = retired.size();
        for (DownloadTask task : all) {
            if (task.active) {
                running++;
            }
        }
        for (DownloadTask task : all) {
            if (running >= MAX_RUNNING) {
                break;
            }
            if (task.state != DownloadTask.WAITING || task.active || isRetiring(task.getPath())) {
                continue;
            }
            // A section made of child tasks has nothing of its own to fetch.
            if (task.composite || task.getUrl() == null) {
                task.state = task.isFinished() ? DownloadTask.FINISHED : DownloadTask.PAUSED;
                continue;
            }
            task.active = true;
            task.stopRequested = false;
            task.reportedPercent = -1;
            running++;
            executor.execute(new DownloadWorker(this, task));
        }
    }

    private boolean isRetiring(String path) {
        for (DownloadTask old : retired) {
            if (path != null && path.equals(old.getPath())) {
                return true;
            }
        }
        return false;
    }

    synchronized void onWorkerExit(DownloadTask task) {
        task.active = false;
        retired.remove(task);
        schedule();
    }

    synchronized void onRunning(DownloadTask task) {
        if (task.stopRequested) {
            return;
        }
        task.state = DownloadTask.RUNNING;
        updateRow(task);
        TaskListener listener = listenerOf(task);
        if (listener != null) {
            listener.onRunning(task);
        }
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
    }

    /**
     * Reported when the whole percent changes.
     */
    synchronized void onProgress(DownloadTask task) {
        int percent = task.getPercent();
        if (percent == task.reportedPercent || task.stopRequested) {
            return;
        }
        task.reportedPercent = percent;
        TaskListener listener = listenerOf(task);
        if (listener != null) {
            listener.onProgress(task);
        }
        broadcast(AppConstants.ACTION_DOWNLOAD_PROGRESS, task);
    }

    synchronized void onFinished(DownloadTask task) {
        task.state = DownloadTask.FINISHED;
        updateRow(task);
        TaskListener listener = listenerOf(task);
        if (listener != null) {
            listener.onFinished(task);
        }
        broadcast(AppConstants.ACTION_DOWNLOAD_FINISHED, task);
    }

    synchronized void onError(DownloadTask task, String message) {
        task.state = DownloadTask.FAILED;
        updateRow(task);
        TaskListener listener = listenerOf(task);
        if (listener != null) {
            listener.onError(task, message == null ? "下载失败" : message);
        }
        broadcast(AppConstants.ACTION_DOWNLOAD_STATE, task);
    }

    private TaskListener listenerOf(DownloadTask task) {
        DownloadTaskRequest request = (DownloadTaskRequest) tasks.get(task.getPath());
        return request == null || request.getTask() != task ? null : request.getListener();
    }

    private void broadcast(String action, DownloadTask task) {
        Intent intent = new Intent(action);
        intent.putExtra("id", task.getPath());
        context.sendBroadcast(intent);
    }

    private void insertRow(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("courseId", task.getCourseId());
        values.put("courseName", task.getCourseName());
        values.put("courseImageUrl", task.getImageUrl());
        values.put("chapter_seq", task.getLevel());
        values.put("section_seq", task.getSequence());
        values.put("sectionId", task.getId());
        values.put("sectionName", task.getSectionName());
        values.put("type", task.getType() == null ? null : String.valueOf(task.getType().getCode()));
        values.put("resourceSection", task.getResourceSection());
        values.put("downloadUrl", task.getUrl());
        values.put("filename", task.getFileName());
        values.put("fileSize", task.getTotal());
        values.put("downloadSize", task.getCompleted());
        values.put("site_code", PreferenceReader.read(AppConstants.SITE_CODE, context).toString());
        try {
            context.getContentResolver().delete(DownloadContract.CONTENT_URI, "sectionId=?", new String[]{task.getId()});
            context.getContentResolver().insert(DownloadContract.CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRow(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("filename", task.getFileName());
        values.put("fileSize", task.getTotal());
        values.put("downloadSize", task.getCompleted());
        try {
            context.getContentResolver().update(DownloadContract.CONTENT_URI, values, "sectionId=?", new String[]{task.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the rows recorded by earlier runs: finished ones as finished, the rest paused.
     */
    private void restore() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadContract.CONTENT_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                DownloadTask task = new DownloadTask(context);
                task.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
                task.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
                task.setCourseImageUrl(cursor.getString(cursor.getColumnIndex("courseImageUrl")));
                task.setChapterSeq(cursor.getInt(cursor.getColumnIndex("chapter_seq")));
                task.setSectionSeq(cursor.getInt(cursor.getColumnIndex("section_seq")));
                task.setSectionId(cursor.getString(cursor.getColumnIndex("sectionId")));
                task.setSectionName(cursor.getString(cursor.getColumnIndex("sectionName")));
                task.setResourceSection(cursor.getString(cursor.getColumnIndex("resourceSection")));
                task.setType(CourseType.fromValue(cursor.getString(cursor.getColumnIndex("type"))));
                task.mUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
                task.fileName = cursor.getString(cursor.getColumnIndex("filename"));
                task.setTotal(cursor.getLong(cursor.getColumnIndex("fileSize")));
                task.setCompleted(cursor.getLong(cursor.getColumnIndex("downloadSize")));
                task.state = task.isFinished() ? DownloadTask.FINISHED : DownloadTask.PAUSED;
                tasks.put(task.getPath(), new DownloadTaskRequest(task));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
