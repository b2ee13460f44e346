/*
 * Reacts to connectivity broadcasts by calling pauseAll on DownloadRegistry when the device is on
 * a mobile (WWAN) connection and the stored settings do not allow mobile data. With no network, or
 * any status other than WWAN, nothing happens, and nothing here resumes paused downloads.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;

class NetworkChangeReceiver extends BroadcastReceiver
{
    final ShowMoocActivity activity;

    NetworkChangeReceiver(ShowMoocActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkStatus networkStatus = NetworkUtils
                .getNetworkStatus(context);
        if (networkStatus != NetworkStatus.MC_NETWORK_STATUS_NONE)
        {
            if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_WWAN)
            {
                PreferenceStore store = PreferenceStore
                        .create(activity.context, AppConstants.SETTINGS_PREFS);
                // The flag is read from the settings store on each broadcast, so a changed setting
                // applies at the next connectivity change.
                if (!store.getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK))
                {
                    DownloadRegistry.getInstance().pauseAll();
                }
            }
        }
    }
}
