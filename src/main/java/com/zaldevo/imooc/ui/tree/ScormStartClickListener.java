/*
 * Click handler for a leaf row that opens the scorm player screen for the course. It first blocks
 * the launch with a dialog when three things hold: the adapter requires Wi-Fi, the device is on
 * mobile data, and the settings store does not allow the mobile network. Otherwise it acts only
 * when the first grandchild of the adapter's course node has type "scorm". In that case it checks
 * the node's start time and starts MCScormSFPScreenActivity for a result.
 */
package com.zaldevo.imooc.ui.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.res.ResourceStrings;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.uikit.toast.ToastUtil;

class ScormStartClickListener implements View.OnClickListener {
    private final TreeListAdapter adapter;
    private final TreeNode node;

    ScormStartClickListener(TreeListAdapter adapter, TreeNode node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        if (adapter.needWifi && NetworkUtils.getNetworkStatus(adapter.activity) == NetworkStatus.MC_NETWORK_STATUS_WWAN
                && !PreferenceStore.create(adapter.activity, AppConstants.SETTINGS_PREFS_NAME).getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK)) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showOkDialog(adapter.activity, adapter.activity.getResources().getString(ResourceStrings.wifi_not_use_alert));

        } else if ("scorm".equals(adapter.getFirstItemName())) {
            // A null or blank start time stops here with a toast, so the screen never opens
            // without one.
            String startTime = node.getStartTime() == null ? null : node.getStartTime().toString().trim();
            if (startTime == null || startTime.equals("")) {
                ToastUtil.showToast(adapter.activity, "开始时间为空");
                return;
            }
            Intent intent = new Intent(adapter.activity, MCScormSFPScreenActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundleMode", adapter.mode);
            bundle.putSerializable("section", adapter.section);
            bundle.putString("startTime", startTime);
            intent.putExtras(bundle);
            // Request code 100 comes back to the adapter's activity in onActivityResult.
            adapter.activity.startActivityForResult(intent, 100);
        }
    }
}
