package com.zaldevo.imooc.ui.showmooc;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;

/**
 * what 0 shows the merged node in msg.obj, or without one rereads the section's node from the
 * database. what 1 reloads the section. what 2 shows the node carried in msg.obj.
 */
class StudyRecordHandler extends Handler
{
    final MCStudyRecordActivity activity;

    StudyRecordHandler(MCStudyRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 0)
        {
            CourseNode node = msg.obj != null ? (CourseNode) msg.obj
                    : ScoRecordHelper.recordDao.queryScoTree(activity, activity.section.getId());
            activity.updateBundle(node);
        }
        else if (msg.what == 1)
        {
            activity.loadSection(activity.section);
            activity.adapter.notifyDataSetChanged();
        }
        else if (msg.what == 2)
        {
            // This node comes from the video branch of StudyRecordCallback and is never read back
            // from the database.
            CourseNode node = (CourseNode) msg.obj;
            activity.updateBundle(node);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
