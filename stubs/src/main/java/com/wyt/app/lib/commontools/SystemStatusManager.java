// Stand-in for the maker's library com.wyt.app.lib: SystemStatusManager, colours the area under a translucent status bar.
package com.wyt.app.lib.commontools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wyt.app.lib.utils.ScreenUtils;

public class SystemStatusManager {

    static final String TAG = "status_bar_tint";
    private final View tintView;

    /** Adds a tint view the height of the status bar to the top of the window's decor view. */
    public SystemStatusManager(Activity activity) {
        tintView = new View(activity);
        tintView.setTag(TAG);
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(activity), Gravity.TOP));
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
