/*
 * Applies results to MCVideoRecordActivity. Message 0, posted by VideoRecordLoadTask, updates the
 * bundle from the node in msg.obj. Message 1 reopens the current section and refreshes the record
 * list adapter.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.imooc.logic.model.CourseNode;

class VideoRecordHandler extends Handler
{
    final MCVideoRecordActivity activity;

    VideoRecordHandler(MCVideoRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 0)
        {
            CourseNode node = (CourseNode) msg.obj;
            activity.updateBundle(node);
        }
        else if (msg.what == 1)
        {
            activity.openSection(activity.section);
            activity.recordAdapter.notifyDataSetChanged();
        }
    }
}
