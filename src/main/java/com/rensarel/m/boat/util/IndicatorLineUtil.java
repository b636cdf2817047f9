package com.rensarel.m.boat.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorLineUtil {

    /**
     * Gives every tab an equal width with leftDip/rightDip margins, so the indicator line under a
     * tab is that much shorter on each side.
     */
    public static void setIndicator2(TabLayout tabs, int leftDip, int rightDip) {
        float density = tabs.getResources().getDisplayMetrics().density;
        int left = (int) (leftDip * density + 0.5f);
        int right = (int) (rightDip * density + 0.5f);
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
