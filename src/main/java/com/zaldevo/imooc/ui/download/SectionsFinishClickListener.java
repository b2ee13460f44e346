/*
 * The back button of DownloadSectionsActivity: it closes the screen and reports RESULT_OK to the
 * screen that started it for a result.
 */
package com.zaldevo.imooc.ui.download;

import android.app.Activity;
import android.view.View;

class SectionsFinishClickListener implements View.OnClickListener {
    final DownloadSectionsActivity activity;

    SectionsFinishClickListener(DownloadSectionsActivity downloadSectionsActivity) {
        this.activity = downloadSectionsActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before finish so the caller receives it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
