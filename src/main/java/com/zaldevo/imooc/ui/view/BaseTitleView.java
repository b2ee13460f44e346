package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

/**
 * Title bar: back button (left_img, finishes the Activity unless a left listener is set), title,
 * and a right text button.
 */
public class BaseTitleView extends RelativeLayout {
	private final View leftView;
	private final TextView titleView;
	private final TextView rightView;

	public BaseTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_layout, this, true);
		leftView = findViewById(R.id.left_img);
		titleView = (TextView) findViewById(R.id.title_text);
		rightView = (TextView) findViewById(R.id.title_right_text);
		leftView.setOnClickListener(new BackClickListener(this, context));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRightText(String text) {
		rightView.setText(text);
	}

	public void setRigTextListener(TitleActionListener listener) {
		rightView.setOnClickListener(new TitleRightClickListener(this, listener));
	}

	/** Replaces the default back action of left_img. */
	public void setLeftListener(TitleActionListener listener) {
		leftView.setOnClickListener(new TitleLeftClickListener(this, listener));
	}
}
