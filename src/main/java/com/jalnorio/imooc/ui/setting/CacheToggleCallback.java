/*
 * Flips the download state from the fragment's downloadToggle. When the toggle is unchecked,
 * downloads are enabled on the fragment and every registered download resumes; otherwise all
 * downloads are paused.
 */
package com.jalnorio.imooc.ui.setting;

import com.zaldevo.imooc.ui.view.Condition;

class CacheToggleCallback implements Condition {
    final SettingFragment owner;

    CacheToggleCallback(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        boolean netType = false;
        if (!owner.downloadToggle.isChecked()) {
            owner.enableDownload();
            netType = true;
            com.zaldevo.base.download.DownloadRegistry.getInstance().resumeAll();
        } else {
            com.zaldevo.base.download.DownloadRegistry.getInstance().pauseAll();
        }
        // True only on the enabling branch, false when downloads were paused.
        return netType;
    }
}
