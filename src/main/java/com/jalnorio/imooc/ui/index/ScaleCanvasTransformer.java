/*
 * Scales the canvas about its centre by 0.75 + 0.25 × percentOpen: fully closed gives 0.75, half
 * open 0.875 and fully open 1.0.
 */
package com.jalnorio.imooc.ui.index;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer;

class ScaleCanvasTransformer implements CanvasTransformer {

		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			float scale = (float) (percentOpen * 0.25 + 0.75);
			canvas.scale(scale, scale, canvas.getWidth() / 2,
					canvas.getHeight() / 2);
		}

	}
