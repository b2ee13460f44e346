package com.jalnorio.imooc.ui.index;

import com.zaldevo.imooc.ui.view.FinishListener;

/**
 * Does nothing on finish. Use it where a listener is required.
 */
class PlaceholderListener implements FinishListener {

	final SlidingBehindFragment owner;

	PlaceholderListener(SlidingBehindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish() {
    }

}
