/*
 * Animation listener that hides a container when an animation ends; its start and repeat callbacks
 * only log. slideOutChildren in MyAnimations attaches one to each child's slide-out animation.
 */
package com.zaldevo.imooc.ui.animation;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
    final ViewGroup group;

    HideOnEndListener(ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.i("MyAnimations", "onAnimationEnd");
        // Only a VISIBLE group is changed, so once the first child's animation has hidden the
        // group, the later endings do nothing.
        if (group.getVisibility() == View.VISIBLE) {
            group.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.i("MyAnimations", "onAnimationRepeat");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.i("MyAnimations", "onAnimationStart");
    }

}
