/*
 * Runnable that, when run, only wires the activity's upgrade dialog so that confirming it starts
 * this section's download through UpgradeClickListener.
 */
package com.zaldevo.imooc.ui.showmooc;

import com.zaldevo.imooc.logic.model.CourseSection;

/**
 * 下载 网络 任务
 */
class SectionDownloadTask implements Runnable
{
    final ShowMoocActivity activity;
    final CourseSection    section;

    SectionDownloadTask(ShowMoocActivity activity, CourseSection section)
    {
        this.activity = activity;
        this.section = section;
    }


    @Override
    public void run()
    {
        activity.upgradeDialog.setCommitListener(new UpgradeClickListener(this));
    }
}
