/*
 * Draws a semi-transparent black mask over the whole view except a clear window, using four
 * rectangles recomputed from the current size on every draw. The window is height/2 wide, centred
 * horizontally, and runs from height/4 down to 2·height/3; for a 1080×1920 view that is x
 * 60..1020, y 480..1280.
 */
package com.jalnorio.imooc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义视图，四周绘制半透明遮罩，中间留出透明的矩形区域
 */

public class ClipView extends View {
    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        // An alpha of 0xaa out of 0xff over black, so the content under the bands stays partly
        // visible.
        paint.setColor(0xaa000000);

        //上
        canvas.drawRect(0, 0, width, height/4, paint);
        //左
        canvas.drawRect(0, height/4, (width - height/2) / 2, height * 2 / 3, paint);
        //右
        canvas.drawRect((width + (height / 2)) / 2, height/4, width, height * 2 / 3, paint);
        //下
        canvas.drawRect(0, height * 2/ 3, width, height, paint);
    }
}
