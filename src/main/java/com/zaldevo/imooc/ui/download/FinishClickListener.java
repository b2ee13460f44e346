package com.zaldevo.imooc.ui.download;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final DownloadResourcesActivity activity;

	 FinishClickListener(DownloadResourcesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// -1 equals RESULT_OK, reported to the caller before closing.
		this.activity.setResult(-1);
		this.activity.finish();
	}
}
