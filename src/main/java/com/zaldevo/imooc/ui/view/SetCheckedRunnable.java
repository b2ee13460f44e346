/*
 * When run, sets the given switch button's checked state to the value captured at construction.
 */
package com.zaldevo.imooc.ui.view;

class SetCheckedRunnable implements Runnable {
	final MCSwitchButton switchButton;
	final boolean checked;

	SetCheckedRunnable(MCSwitchButton switchButton, boolean checked) {
		this.switchButton = switchButton;
		this.checked = checked;
	}

	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
