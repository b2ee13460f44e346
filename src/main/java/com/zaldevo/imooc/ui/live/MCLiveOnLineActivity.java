/*
 * Shows details of a live session and a button to enter it. onCreate reads the itemsId extra,
 * binds the views, then requests live info. LiveInfoCallback fills the views and liveUrl, and
 * LiveEntryClickListener uses that url to open MCLiveHomeActivity.
 */
package com.zaldevo.imooc.ui.live;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.plugin.res.gen.ResourceImages;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

public class MCLiveOnLineActivity extends MCBaseActivity {
	/**
	 * Package-private, so LiveInfoCallback and LiveEntryClickListener can reach these views and
	 * liveUrl.
	 */
	Button enterButton;
	TextView timeView, nameView, noteView;
	String liveUrl;
	private String itemsId;
	private MCTestDataRequester liveService;

	private void loadLiveInfo() {
		this.liveService.requestLiveInfo(this.itemsId, new LiveInfoCallback(this), this);
	}

	private void bindViews() {
		this.timeView = (TextView) this.findViewById(ResourceIds.live_time);
		this.nameView = (TextView) this.findViewById(ResourceIds.live_name);
		this.noteView = (TextView) this.findViewById(ResourceIds.live_note);
		// The button starts disabled with the off background. It is enabled only when
		// LiveInfoCallback reports a non-zero status, in the same call that sets liveUrl.
		this.enterButton = (Button) this.findViewById(ResourceIds.come_in_live);
		this.enterButton
				.setBackgroundResource(ResourceImages.live_come_in_btn_off);
		this.enterButton.setEnabled(false);
		this.enterButton.setOnClickListener(new LiveEntryClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.liveonlineactivity);
		this.liveService = new MCTestDataRequester();
		this.itemsId = this.getIntent().getStringExtra("itemsId");
		// Views are bound before the request, so the callback finds them already set.
		this.bindViews();
		this.loadLiveInfo();
	}
}
