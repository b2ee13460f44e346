/*
 * Callback for a per-course size lookup that parses the first result element as a long and writes
 * it, formatted as a file size, into the learned-time view of its row holder. A non-numeric first
 * element throws NumberFormatException.
 */
package com.zaldevo.imooc.ui.download;

import java.util.List;

import app.res.ResourceIds;
import com.zaldevo.base.adapter.ViewHolder;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

class LearnedTimeCallback implements DataCallback {
	final DownloadItemAdapter adapter;
	final ViewHolder holder;

	 LearnedTimeCallback(DownloadItemAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onResult(McTestResult result, List data) {
		long time = Long.valueOf(data.get(0).toString());
		this.holder.setText(ResourceIds.learnedtime_tv, FileSizeUtils.formatSize(time));
	}
}
