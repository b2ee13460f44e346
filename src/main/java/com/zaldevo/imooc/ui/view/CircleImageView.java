/*
 * Clips an MCImageView's drawing to a circle centred in its bounds, sized to the shorter side and
 * rebuilt on every draw so it follows size changes.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zaldevo.base.asyncimage.MCImageView;

/**
 * An MCImageView drawn inside the largest circle that fits its bounds (avatars).
 */
public class CircleImageView extends MCImageView {
	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// A 100 by 60 view gives a circle centred at (50, 30) with radius 30.
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Restoring to this count after drawing keeps the clip from affecting anything drawn later
		// on the canvas.
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
