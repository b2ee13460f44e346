package com.jalnorio.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Shows the MP4 player's network notice while the device has no connection. Registered from
 * onCreate, so the first (sticky) broadcast may arrive before the views exist.
 */
class Mp4NetworkReceiver extends BroadcastReceiver {
    final JalnorioMediaPlayerMP4Fragment owner;

    Mp4NetworkReceiver(JalnorioMediaPlayerMP4Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.networkInfo == null) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            owner.networkInfo.setText("网络连接已断开");
            owner.networkInfo.setVisibility(View.VISIBLE);
        } else {
            owner.networkInfo.setVisibility(View.GONE);
        }
    }
}
