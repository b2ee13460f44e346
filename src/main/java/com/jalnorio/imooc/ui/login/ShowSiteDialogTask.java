/*
 * Runnable that attaches the item-click handler to the activity's site dialog, keeping the site
 * list that handler indexes by clicked position.
 */
package com.jalnorio.imooc.ui.login;

import java.util.List;

/**
 * 为选择站点的对话框设置条目点击回调
 */
class ShowSiteDialogTask implements Runnable {
    final MCNewLoginActivity activity;
    final List sites;

    ShowSiteDialogTask(MCNewLoginActivity a, List s) {
        activity = a;
        sites = s;
    }

    @Override
    public void run() {
        activity.siteDialog.setOnItemClickListener(new SiteItemClickListener(this));
    }
}
