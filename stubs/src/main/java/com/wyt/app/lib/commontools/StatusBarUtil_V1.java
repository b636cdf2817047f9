// Stand-in for the maker's library com.wyt.app.lib: StatusBarUtil_V1, status bar icon colour and translucency.
package com.wyt.app.lib.commontools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil_V1 {

    /**
     * Dark status bar icons when darkFont is true, light ones otherwise (Android 6 and later). A
     * translucent status bar keeps light icons, so it is cleared: the window's status bar colour
     * shows again, or, under a SystemStatusManager tint, the bar turns transparent over the same
     * layout so the tint still shows.
     */
    public static void setImmersiveStatusBar(Activity activity, boolean darkFont) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View tint = decor.findViewWithTag(SystemStatusManager.TAG);
            if (tint != null && tint.getVisibility() == View.VISIBLE) {
                window.setStatusBarColor(Color.TRANSPARENT);
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Makes the status bar translucent (a dark scrim over the content under it). */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
