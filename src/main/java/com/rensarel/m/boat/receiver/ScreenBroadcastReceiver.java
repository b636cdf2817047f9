/*
 * Forwards screen-on and screen-off broadcasts to the listener given at construction and ignores
 * every other action.
 */
package com.rensarel.m.boat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensarel.m.boat.service.ScreenBroadcastListener;

/**
 * 亮屏/锁屏状态广播.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private String action = null;
    private ScreenBroadcastListener.ScreenStateListener mListener;

    /**
     * The listener must be non-null, since onReceive calls it without a check. Screen on and off
     * broadcasts reach only receivers registered at runtime, which suits this constructor-based
     * receiver.
     */
    public ScreenBroadcastReceiver(ScreenBroadcastListener.ScreenStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
         action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            mListener.onScreenOn();

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            mListener.onScreenOff();

        }

    }

}
