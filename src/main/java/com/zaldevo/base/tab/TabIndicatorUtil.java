package com.zaldevo.base.tab;

import android.view.View;

public class TabIndicatorUtil {

    /**
     * Slides the underline under the tabs of a ViewPager; the indicator is one tab wide.
     */
    public static void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, View indicator) {
        indicator.setTranslationX((position + positionOffset) * indicator.getWidth());
    }
}
