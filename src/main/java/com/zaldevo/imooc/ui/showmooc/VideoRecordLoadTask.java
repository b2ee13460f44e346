/*
 * Background half of VideoRecordCallback, run by ScormParseTask. It first writes the server's
 * totals and title into the local course record with the node's id. It then reads the section's
 * course records that have study time and copies each record's parent id onto the leaf with the
 * same id. Finally it posts the tree to MCVideoRecordActivity's handler as message 0.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.database.DatabaseUtils;
import android.os.Message;

import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.coursedata.TaskCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class VideoRecordLoadTask extends TaskCallback
{
    final VideoRecordCallback owner;
    final CourseNode          node;

    VideoRecordLoadTask(VideoRecordCallback owner, CourseNode node)
    {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public String doInBackground(ScormParseTask task)
    {
        //updateBundle  从服务器更新的数据，更新到数据库里面
        HashMap values = new HashMap();
        values.put("total_study_time", node.getTotalStudyTime());
        values.put("title", node.getTitle());
        values.put("total_time", node.getTotalTime());
        values.put("update_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
        // The write happens before the query, so any matching rows read below already carry this
        // update.
        CourseRecordDao.updateRecordById(values, node.getId(), owner.activity);


        //从数据加载数据记录到bundle
        String sb = "  and id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(owner.section.getId()))
                    + " " + "and study_time>0 " + " ";
        // Unlike the SCO paths, this reads CourseRecordDao rows filtered on id rather than
        // fk_parent_id; section id 42 gives "  and id='42' and study_time>0".
        List records = CourseRecordDao.queryRecords(owner.activity, sb);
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
                            // Each record is checked against every leaf of every chapter. For
                            // example, 10 records over 4 chapters of 6 leaves cost 10×4×6 = 240
                            // comparisons per organization.
                            if (record.getId().equals(leafNode.getId()))
                                leafNode.setParentId(ChineseNumberUtils.parseIntOrZero(
                                        record.getParentId()) + "");
                        }
                    }
                }
            }
        }
        //更新UI
        Message msg = owner.activity.handler.obtainMessage();// 更新bundle 后的显示页面
        msg.what = 0;
        msg.obj = this.node;
        owner.activity.handler.sendMessage(msg);
        return null;
    }
}
