/*
 * Forwards a click on the common fragment's full-screen next button to that fragment's
 * nextListener, passing along the clicked view.
 */
package com.jalnorio.media;

import android.view.View;

class PlayNextListener implements View.OnClickListener {
	final JalnorioMediaPlayerCommonFragment owner;

	PlayNextListener(JalnorioMediaPlayerCommonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.nextListener.playNext(view);
	}
}
