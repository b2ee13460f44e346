/*
 * Click listener that closes the download resources activity after setting RESULT_OK, so the
 * launching component receives a success result.
 */
package com.zaldevo.imooc.ui.download;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final DownloadResourcesActivity activity;

	 FinishClickListener(DownloadResourcesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Reported to the caller before closing.
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
