/*
 * Broadcast receiver that reloads a CourseTypeView's course types when the network comes back. If
 * the current status is not NONE and the intent's previous_network extra equals NONE's value, it
 * asks the host's presenter to load the host's requestUrl.
 */
package com.zaldevo.imooc.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;

class NetworkReceiver extends BroadcastReceiver {
  final CourseTypeView host;

  NetworkReceiver(CourseTypeView host) {
    this.host = host;
  }
  @Override
  //网络从无到有时重新请求
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    // Bundle.getInt returns 0 when previous_network is absent, and that 0 is what gets compared
    // with NONE's value.
    int state = bundle.getInt("previous_network");
    if((NetworkUtils.getNetworkStatus(context) != NetworkStatus.MC_NETWORK_STATUS_NONE) && (state == NetworkStatus.MC_NETWORK_STATUS_NONE.getValue())) {
      host.courseTypePresenter.load(host.requestUrl, host,context);
    }
  }
}
