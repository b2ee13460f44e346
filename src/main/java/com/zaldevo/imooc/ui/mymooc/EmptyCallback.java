/*
 * A DataCallback that ignores every result. It is given to LogUploader when a crash report is sent
 * and no answer is needed.
 */
package com.zaldevo.imooc.ui.mymooc;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class EmptyCallback implements DataCallback {
	final CrashHandler crashHandler;

	EmptyCallback(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void onResult(McTestResult result, List data) {
	}

}
