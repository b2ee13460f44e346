package com.zaldevo.imooc.ui.noticelist;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

/**
 * Reply of marking a notice read: nothing to do, the row's unread flag is already cleared.
 */
class NoticeReadCallback implements DataCallback {

	@Override
	public void onResult(McTestResult result, List data) {
	}
}
