/*
 * Receives the registered broadcasts and refreshes the owner's list. The course and class actions
 * always refresh, and the list action refreshes only when the adapter holds no rows. Each action
 * counts only if owner.filterActions contains it.
 */
package com.zaldevo.imooc.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevo.imooc.logic.config.AppConstants;

class ListRefreshReceiver extends BroadcastReceiver
{
    final BaseListFragment owner;

    ListRefreshReceiver(BaseListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        
        // filterActions is read at each broadcast, but the IntentFilter was fixed when the
        // receiver was registered.
        if(owner.filterActions.contains(AppConstants.ACTION_REFRESH_COURSE)&&intent.getAction().equals(AppConstants.ACTION_REFRESH_COURSE)){
        	owner.refreshView.refresh();
        }else if(owner.filterActions.contains(AppConstants.ACTION_REFRESH_CLASS)&&intent.getAction().equals(AppConstants.ACTION_REFRESH_CLASS)){
        	owner.refreshView.refresh();
        }else if(owner.filterActions.contains(AppConstants.ACTION_REFRESH_LIST)&&intent.getAction().equals(AppConstants.ACTION_REFRESH_LIST)){
        	// 仅在列表为空时刷新
        	if(owner.adapter.getData().size()==0){
        		owner.refreshView.refresh();
        	}
        }
    }
}
