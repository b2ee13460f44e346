/*
 * Sets layout and ratios before base onCreate reads them: video height is 10/14 of width; PPT's 0
 * ratio gives half-screen height.
 */
package com.zaldevo.imooc.ui.scorm;

import android.os.Bundle;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class MCScormScreenNoThumbActivity extends MCScormSFPScreenBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(LayoutIds.sfp_scorm_no_thumb_activity_layout);
		sizeRatios.put(ResourceIds.fm_video_screen, 10d / 14);
		sizeRatios.put(ResourceIds.fm_video_ppt, 0d);
		super.onCreate(savedInstanceState);
	}

}
