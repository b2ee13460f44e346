package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

/**
 * Title bar of the main screen: an arrow button on the left, a middle text and an optional right
 * image button. Each part calls its listener when tapped; a null listener makes the tap do nothing.
 */
public class SlidingTitileView extends RelativeLayout implements View.OnClickListener {
	private final ImageView arrowView;
	private final TextView midView;
	private final ImageView rightView;
	private RetryListener arrowListener;
	private FinishListener midListener;
	private RefreshListener rightListener;

	public SlidingTitileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.sliding_title_layout, this, true);
		arrowView = (ImageView) findViewById(R.id.sliding_arrow);
		midView = (TextView) findViewById(R.id.sliding_mid_text);
		rightView = (ImageView) findViewById(R.id.sliding_right_img);
		arrowView.setOnClickListener(this);
		midView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	public ImageView getArrowImageView() {
		return arrowView;
	}

	public void setArrowImageVisibility(boolean visible) {
		arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setMidViewText(String text) {
		midView.setText(text);
	}

	public void setRightViewVisibility(boolean visible) {
		rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 0 clears the image. */
	public void setRightViewImage(int resId) {
		if (resId == 0) {
			rightView.setImageDrawable(null);
		} else {
			rightView.setImageResource(resId);
		}
	}

	public void setOnArrowListener(RetryListener listener) {
		arrowListener = listener;
	}

	public void setOnMidListener(FinishListener listener) {
		midListener = listener;
	}

	public void setOnRightListener(RefreshListener listener) {
		rightListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == arrowView && arrowListener != null) {
			arrowListener.onRetry();
		} else if (v == midView && midListener != null) {
			midListener.onFinish();
		} else if (v == rightView && rightListener != null) {
			rightListener.onRefresh();
		}
	}
}
