package com.zaldevo.imooc.ui.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Runs while downloads may run (started where they start): tells the user about network changes
 * through NetworkChangeReceiver.
 */
public class DownloadNetworkSevice extends Service {
    private NetworkChangeReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
