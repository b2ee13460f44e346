/*
 * Turns the result of a courseware parse into navigation for ShowMoocActivity. The first element
 * of the result list is a type string. "0" selects MCScormSFPScreenActivity and "1" selects
 * MCScormScreenNoThumbActivity; any other value only shows an error toast with the value appended.
 * A section of type MC_COURSEWARE_TYPE opens the chosen screen at once. Any other section goes to
 * the activity handler as message 99, which ShowMoocHandler answers by calling openScormSection
 * with the same type.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.scorm.MCScormScreenNoThumbActivity;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

class CoursewareParseCallback implements DataCallback
{
    final ShowMoocActivity activity;
    final CourseSection    section;

    CoursewareParseCallback(ShowMoocActivity activity, CourseSection section)
    {
        this.activity = activity;
        this.section = section;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(McTestResult mcResult, List data)
    {
        Intent intent = null;
        // A null or empty list means the parse produced nothing, so only the generic parse-error
        // toast is shown.
        if ((data != null) && (data.size() > 0))
        {
            String fileType = (String) data.get(0);// 课件解析 来的type值
            if (("0".equals(fileType)) || ("1".equals(fileType)))
            {
                if ("1".equals(fileType))
                    intent = new Intent(this.activity, MCScormScreenNoThumbActivity.class);
                else if ("0".equals(fileType))
                    intent = new Intent(this.activity, MCScormSFPScreenActivity.class);
                // The intent is never null here because the outer check admits only "0" or "1".
                // For other section types it is built but not used, and the handler message is
                // sent instead.
                if (section.getType() == SectionType.MC_COURSEWARE_TYPE)
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("section", this.section);
                    bundle.putSerializable("course", this.activity.course);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                }
                else
                {
                    Message msg = activity.handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("section", section);
                    bundle.putSerializable("course", activity.course);
                    msg.setData(bundle);
                    msg.obj = fileType;
                    msg.what = 99;
                    activity.handler.sendMessage(msg);
                }
            }
            else
            {
                ToastUtil.show(this.activity, "出错:" + fileType);
            }
        }
        else
        {
            ToastUtil.show(this.activity, "课件解析出错。");
        }
    }

}
