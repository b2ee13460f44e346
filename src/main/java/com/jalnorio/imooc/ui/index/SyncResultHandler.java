/*
 * Turns sync results into toasts after stopping the sync icon's animation: status 1 reports
 * success, status -1 reports counts or nothing to sync when the position is 1, and any other
 * status reports counts parsed from the message.
 */
package com.jalnorio.imooc.ui.index;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

class SyncResultHandler extends Handler {

	final SlidingBehindFragment owner;

	SyncResultHandler(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			int position_sync = msg.arg1;
			int flag = msg.arg2;// arg2 为 1 时表示非静默同步
			McTestResult result = (McTestResult) msg.obj;
			owner.syncIcon.clearAnimation();
			if (result.getStatus() == 1) {
				ToastUtil.showToast(owner.appContext, "同步学习记录成功");
			} else if (result.getStatus() == -1) {
				if (position_sync == 1) {
					if (flag == 1)
						ToastUtil.showToast(
								owner.getActivity(),
								"共" + SlidingBehindFragment.currentTab + "门课程，" + SlidingBehindFragment.tabFlag + "门同步成功",
								1);
					else
						ToastUtil.showToast(owner.getActivity(), "没有课程需要同步");
				}
			} else {
				// A message such as "3,5" reads as 3 synced out of 5, giving 共5门课程，3门同步成功.
				if (result.getMessage() != null && result.getMessage().contains(",")) {
					String[] msgForToast = result.getMessage().split(",");
					String msgForShow = "共" + msgForToast[1] + "门课程，"
							+ msgForToast[0] + "门同步成功";
					// 对视频文件单独处理
					if (flag == 1) {
						// Non-silent syncs also show the shared counters filled by StudyTimeTask
						// and StudyItemCallback.
						msgForShow += ",还有" + SlidingBehindFragment.currentTab + "门大视频，" + SlidingBehindFragment.tabFlag
								+ "门同步成功";
					}
					ToastUtil.showToast(owner.getActivity(), msgForShow, 1);
				}
			}
		}
	}

}
