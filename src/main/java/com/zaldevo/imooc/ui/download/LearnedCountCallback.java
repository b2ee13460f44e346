/*
 * Callback for a per-course count lookup that writes the first element of the result list, as
 * text, into the learned-count view of the row holder it was created with.
 */
package com.zaldevo.imooc.ui.download;

import java.util.List;

import app.res.ResourceIds;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

class LearnedCountCallback implements DataCallback {
	final DownloadItemAdapter adapter;
	final ViewHolder holder;

	 LearnedCountCallback(DownloadItemAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onResult(McTestResult result, List data) {
		this.holder.setText(ResourceIds.learnedcount_tv, data.get(0).toString());
	}
}
