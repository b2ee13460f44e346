package com.zaldevo.imooc.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.res.LayoutIds;
import app.res.ResourceDrawables;
import cn.com.jalnorio.henanmuq.R;

/**
 * More-menu of the in-app web page (OpenOtherUrlActivity): copy the link, reload, open in the
 * browser; the given listeners also dismiss it, cancel only dismisses.
 */
public class OtherUrlDialog extends DialogFragment implements View.OnClickListener {

	private final View.OnClickListener copyLinkListener;
	private final View.OnClickListener reloadListener;
	private final View.OnClickListener openBrowserListener;

	/** Used by the framework when it recreates the dialog; the listeners are then not set. */
	public OtherUrlDialog() {
		this(null, null, null);
	}

	public OtherUrlDialog(View.OnClickListener copyLinkListener, View.OnClickListener reloadListener,
			View.OnClickListener openBrowserListener) {
		this.copyLinkListener = copyLinkListener;
		this.reloadListener = reloadListener;
		this.openBrowserListener = openBrowserListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(ResourceDrawables.none);
		View view = inflater.inflate(LayoutIds.dialog_openotherurlfragment, container, false);
		view.findViewById(R.id.otherurl_copy_link).setOnClickListener(copyLinkListener);
		view.findViewById(R.id.otherurl_reload).setOnClickListener(reloadListener);
		view.findViewById(R.id.otherurl_open_browser).setOnClickListener(openBrowserListener);
		view.findViewById(R.id.otherurl_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
