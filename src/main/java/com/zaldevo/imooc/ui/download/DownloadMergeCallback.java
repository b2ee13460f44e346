/*
 * Merges freshly loaded tasks into a path-keyed map of tasks, then reorders the activity's own
 * task list and pushes the merged map values to the activity's adapter.
 */
package com.zaldevo.imooc.ui.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

class DownloadMergeCallback implements DataCallback {
	final DownloadResourcesActivity activity;
	final Map resultMap;

	DownloadMergeCallback(DownloadResourcesActivity activity, Map resultMap) {
		this.activity = activity;
		this.resultMap = resultMap;
	}
    @SuppressWarnings("unchecked")
	public void onResult(McTestResult result, List taskList) {
		for ( DownloadTask modelTask : (List<DownloadTask>)taskList) {
			DownloadTask task = (DownloadTask) this.resultMap
					.get(modelTask.getPath());
			// Only paths already in the map are merged; the new task gets a label built from its
			// URL and keeps the size of the entry it replaces.
			if (task == null) {
				continue;
			}
			modelTask.label = FileSizeUtils.buildLabel(modelTask.getUrl(), activity);
			modelTask.setSize(task.getSize());
			this.resultMap.put(modelTask.getPath(), modelTask);
		}
		List newTaskList = new ArrayList();
		for (String task : (Set<String>)this.resultMap.keySet()) {
          newTaskList.add(this.resultMap.get(task));
		}
		// Each merged task already in the activity list is removed and appended at the end, so
		// matched tasks move behind the unmatched ones, in map key order.
		if (activity.tasks.size() > 0) {
			for (DownloadTask downdCourseModel : (List<DownloadTask>)newTaskList) {
				int index = activity.indexOfTask(downdCourseModel);
				if (index >= 0) {
					activity.tasks.remove(index);
					activity.tasks.add(downdCourseModel);
				}
			}
		}
		this.activity.adapter.updateData(newTaskList);
	}
}
