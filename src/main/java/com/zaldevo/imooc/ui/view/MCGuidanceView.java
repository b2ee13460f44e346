package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for a guidance hint (e.g. the "no network" hint of the course type list); its content comes from the layout.
 */
public class MCGuidanceView extends LinearLayout {

	public MCGuidanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
