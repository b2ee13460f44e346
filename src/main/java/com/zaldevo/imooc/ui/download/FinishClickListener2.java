package com.zaldevo.imooc.ui.download;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final DownloadSectionsActivity activity;

    FinishClickListener2(DownloadSectionsActivity downloadSectionsActivity) {
        this.activity = downloadSectionsActivity;
    }

    @Override
    public void onClick(View view) {
        // -1 is Activity.RESULT_OK, set before finish so the caller receives it.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
