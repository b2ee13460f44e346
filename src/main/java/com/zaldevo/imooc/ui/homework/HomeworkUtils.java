/*
 * Merges locally saved homework drafts into fetched homework items and opens a homework on the
 * screen that fits its status. replaceWithDrafts builds an id-keyed map of drafts through
 * getHomeworkMap, then copies draft content and attachments onto matching items. openHomework then
 * chooses the commit or detail activity from the item's status, which a merged draft has set to 0.
 */
package com.zaldevo.imooc.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.coursedata.HomeworkDraftDao;
import com.zaldevo.imooc.logic.model.HomeworkItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeworkUtils {
	public static Map getHomeworkMap(HomeworkDraftDao requester, String courseId,
			String type, Context context) {
		// A later draft with the same id replaces an earlier one in the map, so the last draft
		// returned for an id wins. Each draft is tagged with courseId.
		List homeworks = requester.getDrafts(courseId, type, context);
		Map map = new HashMap();
		for (Iterator iterator = homeworks.iterator(); iterator.hasNext();) {
			HomeworkItem homeworkItem = (HomeworkItem) iterator.next();
			homeworkItem.setCourseId(courseId);
			map.put(homeworkItem.getId(), homeworkItem);
		}
		return map;
	}

	public static void replaceWithDrafts(HomeworkDraftDao requester, String courseId,
			String type, List items, Context context) {
		try {
			Map hashMap = getHomeworkMap(requester, courseId, type, context);
			Iterator itr = items.iterator();
			while (itr.hasNext()) {
				HomeworkItem homeworkItem = (HomeworkItem) itr.next();
				homeworkItem.setCourseId(courseId);
				// Only items with status 0 or 1 take a draft. A matched item gets the draft's
				// content and attachments and is set to status 0, so openHomework sends it to the
				// commit screen.
				if (homeworkItem.getStatus() == 0 || homeworkItem.getStatus() == 1) {
					HomeworkItem draft = (HomeworkItem) hashMap
							.get(homeworkItem.getId());
					if (draft != null) {
						homeworkItem.setContent(draft.getContent());
						homeworkItem.setAttachments(draft.getAttachments());
						homeworkItem.setStatus(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("MCHomeworkCommon",
					"用草稿替换作业出错！" + e.getMessage());
		}
	}

	public static void openHomework(HomeworkItem item, Activity activity) {
		// Status 0 opens MCHomeworkCommitActivity with request code 12, and every other status
		// opens MCHomeworkDetailActivity with request code 11. Both pass the item as the
		// serializable "homework" extra.
		if (item.getStatus() == 0) {
			Intent intent = new Intent(activity, MCHomeworkCommitActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("homework", item);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 12);
		} else {
			Intent intent = new Intent(activity, MCHomeworkDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("homework", item);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 11);
		}
	}
}
