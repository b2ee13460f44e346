package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A composer menu button (text and icon from the layout) with a red point at its top-right corner
 * that marks unread content. The point starts hidden.
 */
public class MyComposerView extends TextView {
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pointVisibility = View.GONE;

	public MyComposerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointPaint.setColor(Color.RED);
	}

	public void setPointVisibility(int visibility) {
		pointVisibility = visibility;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointVisibility == View.VISIBLE) {
			float radius = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - radius, radius, radius, pointPaint);
		}
	}
}
