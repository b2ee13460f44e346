/*
 * Background step that stores the section tree fetched by ScoDataLoadCallback, choosing the
 * storage path from that callback's reload flag: flattenAndSave when it is set, saveRecord
 * otherwise.
 */
package com.zaldevo.imooc.ui.scorm;

import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;

/**
 * 存储ScoDataLoadCallback的CourseNode
 */
class ScoLoadTask extends TaskCallback {
    /**
     * Read only for its reload flag and activity.
     */
    final ScoDataLoadCallback outer;
    final CourseNode scoItem;

    ScoLoadTask(ScoDataLoadCallback scoDataLoadCallback, CourseNode courseNode) {
        this.outer = scoDataLoadCallback;
        this.scoItem = courseNode;
    }

    @Override
    public String doInBackground(ScormParseTask scormParseTask) {
        if (this.outer.reload) {
            ScoRecordHelper.flattenAndSave(this.scoItem, null, this.outer.activity);
        }else{
        	ScoRecordHelper.saveRecord(this.outer.activity, scoItem);
        }
        return null;
    }
}
