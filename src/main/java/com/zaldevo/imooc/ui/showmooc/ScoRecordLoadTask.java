/*
 * Background step for the SCO record screen, run through ScormParseTask's doInBackground. It fills
 * missing local records for the node tree and reads the section's SCO rows that have study time.
 * It then copies each row's parent id onto the leaf with the same id and posts the updated tree to
 * the owner activity's handler as message 0. The tree is walked as three levels: organization,
 * chapter, leaf.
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

class ScoRecordLoadTask extends TaskCallback
{
    final ScormRecordCallback  owner;
    final CourseNode           node;

    ScoRecordLoadTask(ScormRecordCallback owner, CourseNode node)
    {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public String doInBackground(ScormParseTask task)
    {
        ScoRecordHelper.loadRecordIfMissing(this.node, null, this.owner.activity);
        // sqlEscapeString quotes the id, so section id 42 yields "  and fk_parent_id='42' and
        // study_time>0", limiting the query to this section's rows with recorded study time.
        String sb = "  and fk_parent_id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(this.owner.section.getId()))
                    + " " + "and study_time>0 " + " ";
        List records = ScoRecordHelper.recordDao.queryScos(this.owner.activity, sb);
        if ((records != null) && (records.size() > 0))
        {
            // Every record is compared with every leaf of every chapter. For example, 2
            // organizations of 3 chapters with 5 leaves each and 10 records cost 2×3×10×5 = 300 id
            // comparisons.
            Iterator iter = this.node.getChildren().iterator();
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
                            if (record.getId().equals(leafNode.getId()))
                                leafNode.setParentId(ChineseNumberUtils.parseIntOrZero(
                                        record.getParentId()) + "");
                        }
                    }
                }
            }
        }
        // Posting through the handler hands the UI update from this background thread to the
        // handler's looper thread. The message is sent even when no record matched.
        Message msg = this.owner.activity.handler.obtainMessage();// 更新bundle 后的显示页面
        msg.what = 0;
        msg.obj = this.node;
        this.owner.activity.handler.sendMessage(msg);
        return null;
    }
}
