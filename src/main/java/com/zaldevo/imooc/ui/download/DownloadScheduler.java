package com.zaldevo.imooc.ui.download;

import android.content.Context;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the files of a courseware or SCORM section into DownloadRegistry: one task per file of each
 * play node (enqueue with a node), then the section's own task, path section id + "SFP", whose
 * children are those files (enqueue with the sum).
 *
 * A file task is named as PlayUrlResolver looks it up (DownloadTask.getKey() = its section name):
 * node title + "ppt" for the screen video (the node's name), title + "video" for the video (its
 * id), the title alone for a slide picture (its link). Its id is section id + "_" + that name and
 * its resourceSection the section id.
 */
public class DownloadScheduler {

    /**
     * Registers the node's files; returns their size in bytes, -1 when the node has no file, 0 when
     * a file cannot be had (the files of this section registered so far are dropped again).
     */
    public static long enqueue(Context context, CategoryNode node, CourseSection course, CourseModel model,
            CourseType type, List worklist) {
        List<String[]> files = new ArrayList<String[]>();
        if (node.isSelected()) {
            files.add(new String[]{node.getTitle() + "ppt", node.getName()});
            files.add(new String[]{node.getTitle() + "video", node.getId()});
        } else if (node.getLink() != null) {
            files.add(new String[]{node.getTitle(), node.getLink()});
        } else {
            return -1L;
        }
        long sum = 0L;
        for (String[] file : files) {
            DownloadTask task = newTask(context, course, model, type, course.getId() + "_" + file[0], file[0]);
            task.mUrl = file[1];
            // A stream description (".json") left unresolved cannot be downloaded.
            long size = file[1] == null || !file[1].startsWith("http") || file[1].endsWith(".json") ? 0L
                    : task.computeSize(new DownloadTaskRequest(task));
            if (size <= 0) {
                for (Object added : worklist) {
                    DownloadRegistry.getInstance().remove(((DownloadTask) added).getPath());
                }
                worklist.clear();
                return 0L;
            }
            DownloadRegistry.getInstance().add(task);
            worklist.add(task);
            sum += size;
        }
        return sum;
    }

    /**
     * Registers the section's own task over the files in worklist; sum is their size.
     */
    public static void enqueue(Context context, CourseSection course, CourseModel model, long sum, CourseType type,
            List worklist) {
        DownloadTask parent = newTask(context, course, model, type, course.getId() + "SFP", course.getTitle());
        parent.composite = true;
        parent.children = new ArrayList(worklist);
        parent.mTotalBytes = sum;
        DownloadRegistry.getInstance().add(parent);
        children(context, course.getId());
    }

    /**
     * files(), each then reporting its progress to the section's task and row.
     */
    static List<DownloadTaskRequest> children(Context context, String sectionId) {
        List<DownloadTaskRequest> list = files(sectionId);
        for (DownloadTaskRequest request : list) {
            request.setListener(new SectionProgressListener(context.getApplicationContext(), sectionId));
        }
        return list;
    }

    /**
     * The registered file tasks of the section.
     */
    static List<DownloadTaskRequest> files(String sectionId) {
        List<DownloadTaskRequest> list = new ArrayList<DownloadTaskRequest>();
        synchronized (DownloadRegistry.tasks) {
            for (Object value : DownloadRegistry.tasks.values()) {
                DownloadTaskRequest request = (DownloadTaskRequest) value;
                DownloadTask task = request.getTask();
                if (sectionId.equals(task.getResourceSection()) && task.getType() != CourseType.MC_RESOURCE_TYPE
                        && !task.isAvailable()) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private static DownloadTask newTask(Context context, CourseSection section, CourseModel model, CourseType type,
            String id, String name) {
        DownloadTask task = new DownloadTask(context);
        task.setCourseId(model.getId());
        task.setCourseName(model.getName());
        task.setCourseImageUrl(model.getImageUrl());
        task.setSectionId(id);
        task.setSectionName(name);
        task.setResourceSection(section.getId());
        task.setType(type);
        return task;
    }
}
