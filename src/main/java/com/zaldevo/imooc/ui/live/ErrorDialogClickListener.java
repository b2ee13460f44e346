/*
 * OK-button handler for the WebView error dialog; it holds the client, and its onClick does
 * nothing.
 */
package com.zaldevo.imooc.ui.live;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final LiveWebViewClient client;
	
	ErrorDialogClickListener(LiveWebViewClient client) {
		this.client = client;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
