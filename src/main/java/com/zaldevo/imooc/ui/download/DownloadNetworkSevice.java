/*
 * Keeps two broadcast receivers alive for as long as the service runs. One is a
 * NetworkChangeReceiver built around this service, for the system's connectivity changes. The
 * other is an anonymous receiver for the app's own Wi-Fi-connected action, and it resumes every
 * download in DownloadRegistry. onCreate registers both and onDestroy unregisters both, so each
 * registration is paired with its removal.
 */
package com.zaldevo.imooc.ui.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.imooc.logic.config.AppConstants;

/**
 * Runs while downloads may run (started where they start): tells the user about network changes
 * through NetworkChangeReceiver, and resumes the downloads when it says Wi-Fi is back.
 */
public class DownloadNetworkSevice extends Service {
    private NetworkChangeReceiver receiver;
    private BroadcastReceiver wifiReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadRegistry.getInstance().resumeAll();
            }
        };
        registerReceiver(wifiReceiver, new IntentFilter(AppConstants.ACTION_WIFI_CONNECTED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound: returning null refuses any bind request.
        return null;
    }
}
