/*
 * Runnable posted by showUpdateDialog that sets the update dialog's commit text and attaches
 * confirm and cancel listeners, each holding this task.
 */
package com.zaldevo.imooc.ui.update;

class UpdateShowTask implements Runnable {
	final UpdateManager owner;

	UpdateShowTask(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateDialog.setCommitText("升级");
		owner.updateDialog.setCommitListener(new ConfirmClickListener(this));
		// 给取消按钮添加监听器
		owner.updateDialog.setCancelListener(new CancelClickListener(this));
	}
}
