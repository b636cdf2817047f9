package com.rensarel.m.boat.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rensarel.m.boat.receiver.ScreenBroadcastReceiver;

/**
 * Tells a listener when the screen is switched on or off.
 */
public class ScreenBroadcastListener {

    private final Context context;

    public ScreenBroadcastListener(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers a ScreenBroadcastReceiver for SCREEN_ON and SCREEN_OFF that calls listener. */
    public void registerListener(ScreenStateListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new ScreenBroadcastReceiver(listener), filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
