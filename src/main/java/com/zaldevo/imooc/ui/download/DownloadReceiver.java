/*
 * Keeps the download list in step with app broadcasts. A download-changed action only rebinds the
 * rows from the current data. A sections-changed action asks the course loader to reload this
 * course's sections, passing the activity along with the course id and context.
 */
package com.zaldevo.imooc.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.define.CourseType;
import com.zaldevo.imooc.logic.config.AppConstants;

class DownloadReceiver extends BroadcastReceiver {
    final DownloadSectionsActivity activity;

    DownloadReceiver(DownloadSectionsActivity downloadSectionsActivity) {
        super();
        this.activity = downloadSectionsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.error(DownloadSectionsActivity.TAG, "DownloadSectionsActivity action:" + action);
        if (action.equals(AppConstants.ACTION_DOWNLOAD_CHANGED)) {
            this.activity.adapter.notifyDataSetChanged();
        } else if (action.equals(AppConstants.ACTION_SECTIONS_CHANGED)) {
            this.activity.courseLoader.loadCourseSections(CourseType.MC_SFP_AND_VIDEO_TYPE, this.activity.courseId, this.activity, context);
        }
    }
}
