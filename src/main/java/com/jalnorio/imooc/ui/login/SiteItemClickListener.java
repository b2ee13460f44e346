/*
 * Handles a tap in the site dialog: closes it, takes the site at the tapped position from the
 * owning task's list, logs its first value and passes it to the activity's selectedSite.
 */
package com.jalnorio.imooc.ui.login;

import android.view.View;
import android.widget.AdapterView;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.model.StringTriple;

class SiteItemClickListener implements AdapterView.OnItemClickListener {
    final ShowSiteDialogTask parentTask;

    SiteItemClickListener(ShowSiteDialogTask t) {
        parentTask = t;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        parentTask.activity.siteDialog.dismiss();
        // position indexes the task's list directly, so the dialog must list sites in that same
        // order.
        StringTriple site = (StringTriple) parentTask.sites.get(position);
        Logger.debug(MCNewLoginActivity.TAG,
                "选择的站点是" + site.getFirst());
        parentTask.activity.selectedSite(site);
    }
}
