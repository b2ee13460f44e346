package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user's round head image; a click re-reads its url from the preferences (HeadImageClickListener).
 */
public class MCHeadImageView extends CircleImageView {
	String headImageUrl;
	Context context;

	public MCHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnClickListener(new HeadImageClickListener(this));
	}
}
