package com.zaldevo.imooc.ui.showmooc;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;

/**
 * Handler for the SCO record screen. what 0 updates the bundle with the merged node in msg.obj, or
 * without one rereads the node for the current section. what 1 reloads the section list.
 */
class ScormRecordHandler extends Handler
{
    final MCScormScoRecordActivity activity;

    ScormRecordHandler(MCScormScoRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 0)
        {
            // Without a node in msg.obj (offline), it is read again from the record table by section id.
            CourseNode node = msg.obj != null ? (CourseNode) msg.obj : ScoRecordHelper.recordDao.queryScoTree(
                    this.activity, this.activity.section.getId());
            this.activity.updateBundle(node);
        }
        else if (msg.what == 1)
        {
            this.activity.loadSection(this.activity.section);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
