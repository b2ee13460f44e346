/*
 * Background half of StudyRecordCallback, run by ScormParseTask. It fills in missing local records
 * for the tree and reads this section's SCO rows that have study time. It then copies each row's
 * parent id onto the leaf with the same id and posts the tree to MCStudyRecordActivity's handler
 * as message 0. The tree is walked as organization, chapter and leaf levels.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.database.DatabaseUtils;
import android.os.Message;

import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;

import java.util.Iterator;
import java.util.List;

class StudyRecordLoadTask extends TaskCallback
{
    final StudyRecordCallback  owner;
    final CourseNode           node;

    StudyRecordLoadTask(StudyRecordCallback owner, CourseNode node)
    {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public String doInBackground(ScormParseTask task)
    {
        ScoRecordHelper.loadRecordIfMissing(node, null, owner.activity);
        // With section id 7 the fragment becomes "  and fk_parent_id='7' and study_time>0";
        // sqlEscapeString adds the quotes and doubles any quote inside the id.
        String sb = "  and fk_parent_id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(owner.section.getId()))
                    + " " + "and study_time>0 " + " ";
        List records = ScoRecordHelper.recordDao.queryScos(owner.activity, sb);
        if ((records != null) && (records.size() > 0))
        {
            Iterator iter = node.getChildren().iterator();
            while (iter.hasNext())
            {
                CourseNode orgNode = (CourseNode) iter.next();
                Iterator i$ = orgNode.getChildren().iterator();
                while (i$.hasNext())
                {
                    CourseNode chapterNode = (CourseNode) i$.next();
                    Iterator i$1 = records.iterator();
                    while (i$1.hasNext())
                    {
                        CourseNode record = (CourseNode) i$1.next();
                        Iterator i$2 = chapterNode.getChildren().iterator();
                        while (i$2.hasNext())
                        {
                            CourseNode leafNode = (CourseNode) i$2.next();
                            // A match rewrites the leaf's parent id from the record after passing
                            // it through parseIntOrZero, so the leaf ends up holding an integer
                            // written as a string.
                            if (record.getId().equals(leafNode.getId()))
                                leafNode.setParentId(ChineseNumberUtils.parseIntOrZero(
                                        record.getParentId()) + "");
                        }
                    }
                }
            }
        }
        // The message is posted also when no record matched, so the screen receives the tree
        // either way.
        Message msg = this.owner.activity.handler.obtainMessage();// 更新bundle 后的显示页面
        msg.what = 0;
        msg.obj = node;
        this.owner.activity.handler.sendMessage(msg);
        return null;
    }
}
