/*
 * Runs as a background task that queues a batch of downloads. Video resources go through the
 * presenter first. Next, each course item's section is expanded into inner nodes, which
 * DownloadScheduler enqueues one by one before enqueuing the section itself with the summed child
 * ids. The shared DownloadRegistry is then committed, and a summary message is built from how many
 * items were and were not added. onPostExecute wraps that message in a success result and passes
 * it to the callback with a null list.
 */
package com.zaldevo.imooc.logic.coursedata;

import android.content.Context;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.download.DownloadScheduler;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加下载任务队列（视频 / SCORM / 课件）。
 */
class DownloadQueueTask extends TaskCallback {

    final CourseDetailPresenter presenter;
    final List resources;
    final CourseModel courseModel;
    final Context context;
    final List children;
    final DataCallback callback;

    DownloadQueueTask(CourseDetailPresenter presenter, List resources, CourseModel courseModel, Context context, List children, DataCallback callback) {
        this.presenter = presenter;
        this.resources = resources;
        this.courseModel = courseModel;
        this.context = context;
        this.children = children;
        this.callback = callback;
    }

    @Override
    public String doInBackground(ScormParseTask scormParseTask) {
        int resourceCout = 0;
        if (resources != null && resources.size() > 0) {
            // resourceCout is treated below as the number of videos not added, so resources.size()
            // minus it are reported as added.
            resourceCout = presenter.enqueueVideoResources(this.courseModel, this.resources, this.context);
        }
        int scoCount = 0;
        long l1 = System.currentTimeMillis();
        if (children != null && children.size() > 0) {
            for (CourseItem ci : (List<CourseItem>) children) {
                // A child is skipped when its section is null or DownloadRegistry already holds its
                // id plus "SFP".
                if (ci.getSection() != null && !DownloadRegistry.tasks.containsKey(ci.getSection().getId() + "SFP")) {
                    // Only selected nodes have a name or id ending in .json replaced through
                    // getInnerElementName before being enqueued.
                    List scoResources = presenter.getInnerNodes(ci.getSection(), this.context);
                    CourseType courseType = ci.getCourseType();
                    long parentDownloadId = 0L;
                    List worklist = new ArrayList();
                    int childCount = 0;
                    for (CategoryNode node : (List<CategoryNode>) scoResources) {
                        if (node.isSelected()) {
                            String name = node.getName();
                            if (name != null && name.endsWith(".json")) {
                                name = presenter.getInnerElementName(name, this.context);
                                node.setName(name);
                            }
                            String id = node.getId();
                            if (id != null && id.endsWith(".json")) {
                                id = presenter.getInnerElementName(id, this.context);
                                node.setId(id);
                            }
                        }
                        // A result of -1 counts the child without adding to the id sum, and 0
                        // stops the loop. Any other value is added to the sum and counted.
                        // Example: results 5, -1, 7 give childCount 3 and parentDownloadId 12.
                        long res = DownloadScheduler.enqueue(this.context, node, ci.getSection(), this.courseModel, courseType, worklist);
                        if (res == -1L) {
                            childCount++;
                        } else if (res == 0L) {
                            break;
                        } else {
                            parentDownloadId += res;
                            childCount++;
                        }
                    }
                    // The section is enqueued as a parent only when no node returned 0. A break
                    // leaves childCount below the node count, so that section is neither enqueued
                    // nor counted in scoCount.
                    if (childCount == scoResources.size()) {
                        DownloadScheduler.enqueue(this.context, ci.getSection(), this.courseModel, parentDownloadId, courseType, worklist);
                        // Courseware sections query local records by section id, and whether any
                        // exist becomes the start-button flag given to loadRemoteRecord for a
                        // fresh CourseItem.
                        if (ci.getSection().getType() == SectionType.MC_SCORM_TYPE) {
                            ScoRecordHelper.ensureRecordLoaded(this.context, ci.getSection(), this.courseModel);
                        } else if (ci.getSection().getType() == SectionType.MC_COURSEWARE_TYPE) {
                            List records = CourseRecordDao.queryRecordsByUser("id=?", new String[]{ci.getSection().getId() }, this.context);
                            boolean isClickInStartButton = records != null && records.size() != 0;
                            CourseItem newItem = new CourseItem();
                            newItem.setSection(ci.getSection());
                            ScoRecordHelper.loadRemoteRecord(newItem, isClickInStartButton, this.context, false, true);
                        }
                        scoCount++;
                    }
                }
            }
        }
        Logger.debug("MCBaseService", "添加三分屏下载成功，耗时：" + (System.currentTimeMillis() - l1));
        DownloadRegistry.getInstance().commit();
        String tips = "";
        int resourceSize = resources != null ? resources.size() : 0;
        int childSize = children != null ? children.size() : 0;
        // Counts of added items come before the success phrase, and counts not added come after
        // it, followed by the suffix. Example: 5 resources with resourceCout 2 and 3 children with
        // scoCount 1 give 3 videos and 1 section added, then 2 and 2 left over.
        if (resourceSize - resourceCout > 0) {
            tips = resourceSize - resourceCout + "个视频";
            if (scoCount > 0) {
                tips += ",";
            }
        }
        if (scoCount > 0) {
            tips += scoCount + "个三分屏";
        }
        tips += "成功添加到下载队列！";
        if (resourceCout > 0) {
            tips += resourceCout + "个视频";
        }
        if (childSize - scoCount > 0) {
            if (resourceCout > 0) {
                tips += ",";
            }
            tips += (childSize - scoCount) + "个三分屏";
        }
        // With nothing left over, the message ends at the success phrase.
        if (resourceCout <= 0 && childSize - scoCount <= 0) {
            return tips;
        }
        tips += "已添加过或者请求资源失败";

        return tips;
    }

    @Override
    public void onProgressUpdate(Integer progress) {
    }

    @Override
    public void onPostExecute(String result) {
        // The result is always success, with the summary as its text.
        McTestResult mcTestResult = McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_SUCCESS, result);
        this.callback.onResult(mcTestResult, null);
    }
}
