package com.zaldevo.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks and the entry points that hand requests to HttpHelper.
 */
public class NetworkUtils {

    /**
     * WIFI takes precedence when both WIFI and mobile are connected or connecting.
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnectedOrConnecting()) {
            return NetworkStatus.MC_NETWORK_STATUS_WIFI;
        }
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnectedOrConnecting()) {
            return NetworkStatus.MC_NETWORK_STATUS_WWAN;
        }
        return NetworkStatus.MC_NETWORK_STATUS_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Form POST on HttpHelper's executor; the reply reaches data.options.onResult on the UI thread.
     */
    public static void request(RequestData data, Context context) {
        HttpHelper.getAsync(data, new RequestConfig(), context);
    }

    /**
     * Multipart POST; each fileParts entry names a local file sent as its content.
     */
    public static void upload(RequestData data, Context context) {
        HttpHelper.uploadAsync(data, new RequestConfig(), context);
    }
}
