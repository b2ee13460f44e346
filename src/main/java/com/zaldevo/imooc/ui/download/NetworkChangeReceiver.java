/*
 * Broadcast receiver that reads the current network status on each broadcast and shows a matching
 * toast for Wi-Fi, mobile data or no network. Only the Wi-Fi case also sends a Wi-Fi-connected
 * broadcast, for other receivers to act on.
 */
package com.zaldevo.imooc.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.res.generated.values.StringIds;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.uikit.toast.ToastUtil;

 class NetworkChangeReceiver extends BroadcastReceiver {
	final DownloadNetworkSevice service;

	 NetworkChangeReceiver(DownloadNetworkSevice service) {
		super();
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		NetworkStatus status = NetworkUtils.getNetworkStatus(context);
		Resources res = context.getResources();
		if ((status == NetworkStatus.MC_NETWORK_STATUS_WIFI)) {
			Intent intentTmp = new Intent(AppConstants.ACTION_WIFI_CONNECTED);
			context.sendBroadcast(intentTmp);
			ToastUtil.show(context,
					res.getString(StringIds.download_wifi_label));
		} else if ((status == NetworkStatus.MC_NETWORK_STATUS_WWAN)) {
			ToastUtil.show(context,
					res.getString(StringIds.download_walan_label));
		} else {
			ToastUtil.show(context,
					res.getString(StringIds.download_nonetwork_label));
		}
	}
}
