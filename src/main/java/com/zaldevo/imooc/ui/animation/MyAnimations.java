/*
 * Static helpers for view animations: a rotation, a shrink and an "explode" (scale up while fading
 * out), all pivoting on the view's centre, plus staggered slide-in and slide-out of a ViewGroup's
 * children. The slide distances come from horizontalOffset and verticalOffset, which initOffsets
 * rescales by screen density; until it runs, the pixel defaults apply. Every animation keeps its
 * end state (fillAfter). slideOutChildren hides the whole group through HideOnEndListener when a
 * child's animation ends.
 */
package com.zaldevo.imooc.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyAnimations {

    public static Animation createRotateAnimation(float from, float to, int duration) {
        // A pivot of 0.5 relative to self puts the rotation centre in the middle of the view;
        // fillAfter keeps the final angle after it ends.
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation createShrinkAnimation(int duration) {
        ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(duration);
        shrink.setFillAfter(true);
        return shrink;
    }

    // 默认偏移量（像素），initOffsets 会按屏幕密度重新计算
    private static int horizontalOffset = 15;
    private static int verticalOffset = -13;

    public static void slideInChildren(ViewGroup group, int duration) {
        int size = group.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = group.getChildAt(i);

            group.setVisibility(View.VISIBLE);
            child.setVisibility(View.VISIBLE);
            child.setClickable(true);
            child.setFocusable(true);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Each child's layout params must be MarginLayoutParams, or the cast throws. The child
            // starts displaced by its right margin minus horizontalOffset and its bottom margin
            // plus verticalOffset, then moves back to its laid-out position (0, 0).
            float orgX_ = lp.rightMargin - horizontalOffset;
            float orgY_ = lp.bottomMargin + verticalOffset;

            Animation anim = new TranslateAnimation(orgX_, 0.0f, orgY_, 0.0f);
            anim.setFillAfter(true);
            anim.setDuration(duration);
            // The start offsets spread across 0 to 100 ms. With 5 children the divisor is 4,
            // giving 0, 25, 50, 75 and 100 ms. Math.max(1, ...) avoids division by zero for a
            // single child, whose offset is then 0.
            anim.setStartOffset((100 * i) / Math.max(1, group.getChildCount() - 1));
            // A tension of 2 makes each child pass its resting place slightly and spring back.
            anim.setInterpolator(new OvershootInterpolator(2));
            child.startAnimation(anim);
        }
    }

    public static void initOffsets(Context context) {
        // The defaults become dp-based values. At density 3.0 this gives (int) 32.001 = 32 px, and
        // verticalOffset becomes -(int) 26.001 = -26 px.
        horizontalOffset = (int) (10.667 * context.getResources().getDisplayMetrics().density);
        verticalOffset = -(int) (8.667 * context.getResources().getDisplayMetrics().density);
    }

    public static Animation createExplodeAnimation(int duration) {
        // Passing true makes the scale and the fade share one interpolator. The duration and fill
        // set on the set below cover both children, so they run together.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(duration);
        set.setFillAfter(true);
        return set;
    }

    public static void slideOutChildren(ViewGroup group, int duration) {
        int length = group.getChildCount();

        for (int i = 0; i < length; i++) {
            View child = group.getChildAt(i);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            float orgX_ = lp.rightMargin - horizontalOffset;
            float orgY_ = lp.bottomMargin + verticalOffset;
            // This is the reverse of slideInChildren: each child moves from its place out to the
            // same offset point.
            Animation anim = new TranslateAnimation(0.0f, orgX_, 0.0f, orgY_);
            anim.setFillAfter(true);
            anim.setDuration(duration);
            // The order is reversed, so the last child leaves first. With 5 children, i = 0 gets
            // 500 / 4 = 125 ms and i = 4 gets 25 ms, so the offsets run from 25 to 125 ms, not
            // from 0.
            anim.setStartOffset((100 * (group.getChildCount() - i)) / Math.max(1, group.getChildCount() - 1));
            child.startAnimation(anim);
            child.setClickable(false);
            // Each child gets its own listener for the same group. Whichever animation ends first
            // hides the group.
            anim.setAnimationListener(new HideOnEndListener(group));
        }
    }
}
