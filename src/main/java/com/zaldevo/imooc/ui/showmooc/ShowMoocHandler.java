/*
 * Message handler for ShowMoocActivity. Message 1 carries a tapped composer menu button and opens
 * the screen registered for it. Message 99, posted by CoursewareParseCallback, opens a SCORM
 * section with the parsed file type, and message 111 carries a duration string for updateDuration.
 * Every message, including other codes, is passed on to the base Handler afterwards.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.ui.view.MyComposerView;
import com.zaldevo.uikit.toast.ToastUtil;

import app.res.ResourceIds;
import cn.com.jalnorio.henanmuq.R;

class ShowMoocHandler extends Handler
{
    final ShowMoocActivity activity;

    ShowMoocHandler(ShowMoocActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            View v = (View) msg.obj;
            // first is an index into composerMenu.entries, whose entries are Object arrays holding
            // the target Activity class at position 1. For example, the people button gives 4, so
            // entries.get(4)[1] is launched with the course id.
            Integer first = null;
            if (v.getId() == ResourceIds.composer_button_notic)
            {
                ((MyComposerView) activity.composerContainer.findViewById(ResourceIds.composer_button_notic)).setPointVisibility(8);
                // Opening notices also hides the point on the notice button and the noticeBadge
                // view.
                activity.noticeBadge.setVisibility(View.GONE);
                first = 5;
            }
            else if (v.getId() == ResourceIds.composer_button_people)
            {
                first = 4;
            }
            else if (v.getId() == R.id.composer_button_music)
            {
                first = 2;
            }
            else if (v.getId() == ResourceIds.composer_button_place)
            {
                first = 3;
            }
            else if (v.getId() == ResourceIds.composer_button_thought)
            {
                first = 1;
            }
            else if (v.getId() == ResourceIds.composer_button_sleep)
            {
                first = 0;
            }
            // Any button id not mapped above gets only a toast saying the feature is not yet
            // available.
            if (first == null)
            {
                ToastUtil.show(activity, "该功能后续开放，敬请期待!");
            }
            else
            {
                Intent intent = new Intent(activity,
                        (Class) ((Object[]) activity.composerMenu.entries.get(first.intValue()))[1]);
                intent.putExtra("courseId", activity.course.getId());

                activity.startActivity(intent);
            }
        }
        else if (msg.what == 99)
        {
            Bundle bundle = msg.getData();
            CourseSection section = (CourseSection) bundle.getSerializable("section");
            CourseModel model = (CourseModel) bundle.getSerializable("course");
            String fileTYpe = (String) msg.obj;
            activity.openScormSection(section, activity.course, fileTYpe);
        }
        else if (msg.what == 111)//duration
        {
            String duration = (String) msg.obj;
            activity.updateDuration(duration);
        }
        super.handleMessage(msg);
    }
}
