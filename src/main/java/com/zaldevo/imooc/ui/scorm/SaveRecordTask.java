/*
 * Writes one course node's study record to the local database on a background task. The reload
 * flag of the StudyRecordCallback that builds it picks the mode: when set, the node's non-null
 * fields go into an update keyed by the node id; otherwise the whole node is inserted as a new
 * record.
 */
package com.zaldevo.imooc.ui.scorm;

import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储学习记录
 */
class SaveRecordTask extends TaskCallback {
    final StudyRecordCallback outer;
    final CourseNode scoItem;

    SaveRecordTask(StudyRecordCallback studyRecordCallback, CourseNode courseNode) {
        this.outer = studyRecordCallback;
        this.scoItem = courseNode;
    }

    @Override
    public String doInBackground(ScormParseTask scormParseTask) {
        if (this.outer.reload) {
            // Each key is added only when its getter returns non-null, so a node whose four
            // getters all return null yields an empty update map.
            Map hashMap = new HashMap();
            if (this.scoItem.getTitle() != null) {
                hashMap.put("title", this.scoItem.getTitle());
            }
            if (this.scoItem.getTotalTime() != null) {
                hashMap.put("total_time", this.scoItem.getTotalTime());
            }
            if (this.scoItem.getParentId() != null) {
                hashMap.put("study_time", this.scoItem.getParentId());
            }
            if (this.scoItem.getTotalStudyTime() != null) {
                hashMap.put("total_study_time", this.scoItem.getTotalStudyTime());
            }
            CourseRecordDao.updateRecordById(hashMap, this.scoItem.getId(), this.outer.context);
        } else {
            CourseRecordDao.insertRecord(this.scoItem, this.outer.context);
        }
        return null;
    }
}
