/*
 * When run, calls performClick on the first switch button given to the constructor.
 */
package com.zaldevo.imooc.ui.view;

final class PerformClickRunnable implements Runnable {
	final MCSwitchButton switchButton;
	
	PerformClickRunnable(MCSwitchButton switchButton, MCSwitchButton switchButton2, PerformClickRunnable event) {
		this.switchButton = switchButton;
	}

	@Override
	public void run() { switchButton.performClick(); }
}
