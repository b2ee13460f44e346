/*
 * Stand-in for the SlidingMenu library's view (com.jeremyfeinstein.slidingmenu), which no package registry
 * serves. The menu (behind view) is shown or hidden for real, with the content moved aside by the width
 * that the behind offset leaves; there is no drag gesture and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final BehindView behind;
    private final FrameLayout above;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new BehindView(context);
        behind.setVisibility(View.GONE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    /** The stand-in has no sliding animation, so there is no partly open state for a fade to act on. */
    public void setFadeDegree(float degree) {
    }

    /** The stand-in opens the menu only through toggle(); there is no touch mode to set. */
    public void setTouchModeAbove(int mode) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behind.transformer = transformer;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Opens at once and fires onOpened straight away, where the library slides the content over
     * before calling it.
     */
    public void showMenu() {
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(Math.max(0, getWidth() - behindOffset));
        invalidate();
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    public void showContent() {
        boolean wasShowing = isMenuShowing();
        behind.setVisibility(View.GONE);
        above.setTranslationX(0);
        invalidate();
        if (wasShowing && closedListener != null) {
            closedListener.onClosed();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && isMenuShowing()) {
            int left = (int) above.getTranslationX();
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }

    private static class BehindView extends FrameLayout {
        CanvasTransformer transformer;

        BehindView(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (transformer == null) {
                super.dispatchDraw(canvas);
                return;
            }
            canvas.save();
            // Always 1, since the menu is only fully open or hidden here; in the library the
            // transformer gets the open fraction as the menu slides.
            transformer.transformCanvas(canvas, 1f);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }
}
