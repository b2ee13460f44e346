/*
 * Receives the download task list and indexes it by task key. It then fills each resource node
 * with local file paths under AppConstants.ROOT_DIR and the given folder before passing the
 * resources to the wrapped callback. A null list passes the incoming result on with no resources.
 */
package com.zaldevo.imooc.logic.coursedata;

import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlayUrlResolver implements DataCallback {

    final CourseDetailPresenter service;
    final String folder;
    final List resources;
    final DataCallback callback;

    PlayUrlResolver(CourseDetailPresenter service, String folder, List resources, DataCallback callback) {
        this.service = service;
        this.folder = folder;
        this.resources = resources;
        this.callback = callback;
    }

    @Override
    public void onResult(McTestResult mcTestResult, List list) {
        // A later task with the same key replaces an earlier one.
        Map map = new HashMap< >();
        if (list == null) {
            this.callback.onResult(mcTestResult, null);
            return;
        }
        for (DownloadTask task :(List<DownloadTask>) list) {
            map.put(task.getKey(), task);
        }
        // Example: folder "abc" gives ROOT_DIR, a separator and "abc/", to which a task's fileName
        // is appended.
        String url = AppConstants.ROOT_DIR + File.separator + this.folder + "/";
        for (CategoryNode item : (List<CategoryNode>) this.resources) {
            item.setEnabled(true);
            // An unselected node gets a link only when a task is keyed by its title. A selected
            // node needs both title+"ppt" and title+"video" tasks: the screen path goes into its
            // name and the video path into its id.
            if (!item.isSelected()) {
                if (map.get(item.getTitle()) != null) {
                    item.setLink(url + ((DownloadTask) map.get(item.getTitle())).fileName);
                }
            } else {
                DownloadTask screenTask = (DownloadTask) map.get(item.getTitle() + "ppt");
                DownloadTask videoTask = (DownloadTask) map.get(item.getTitle() + "video");
                // One incomplete pair ends the call with an EMPTY result and a null list, while
                // nodes already processed stay modified.
                if (screenTask == null || videoTask == null) {
                    Logger.debug("MCBaseService", "node is null：" + item.getTitle());
                    mcTestResult = McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_EMPTY, null);
                    this.callback.onResult(mcTestResult, null);
                    return;
                }
                item.setName(url + screenTask.fileName);
                item.setId(url + videoTask.fileName);
                Logger.debug("MCBaseService", "play screenUrl：" + item.getName());
                Logger.debug("MCBaseService", "play VideoUrl：" + item.getId());
            }
        }
        mcTestResult = McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_SUCCESS, null);
        this.callback.onResult(mcTestResult, this.resources);
    }
}
