/*
 * Restarts the chapter load from the reload prompt. It acts only while showError has set
 * ChapterFragment.isReloading, and it clears the flag first so further taps do nothing until the
 * next error.
 */
package com.zaldevo.imooc.ui.chapter;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {
	ReloadClickListener(final ChapterFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.isReloading.booleanValue()) {
			fragment.isReloading = false;
			fragment.reloadLayout.setVisibility(View.GONE);
			fragment.loadingIcon.setVisibility(View.VISIBLE);
			fragment.loadingIcon.startAnimation(fragment.loadingAnim);

			fragment.loadChapters();

		}
	}

	final ChapterFragment fragment;
}
