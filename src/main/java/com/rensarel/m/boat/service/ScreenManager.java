package com.rensarel.m.boat.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensarel.m.boat.view.activity.KeepAliveActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps the process in the foreground while the screen is off by showing a 1-pixel activity.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final Context context;
    private WeakReference<Activity> activityRef;

    private ScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    /** Called by KeepAliveActivity when it is created. */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** Starts the 1-pixel KeepAliveActivity. */
    public void startActivity() {
        Intent intent = new Intent(context, KeepAliveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Finishes the KeepAliveActivity if it is showing. */
    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
            activityRef = null;
        }
    }
}
