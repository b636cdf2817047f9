// Stand-in for the maker's library com.wyt.app.lib: SystemStatusManager, colours the area under a translucent status bar.
package com.wyt.app.lib.commontools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SystemStatusManager {

    static final String TAG = "status_bar_tint";
    private final View tintView;

    /** Uses the tint view already put on this window's decor view, or adds one the height of the status bar. */
    public SystemStatusManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View view = decor.findViewWithTag(TAG);
        if (view == null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            view = new View(activity);
            view.setTag(TAG);
            view.setVisibility(View.GONE);
            decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        tintView = view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
