package com.rensarel.m.boat.view.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * A FragmentTabHost that tells which tab fragment is shown.
 */
public class TabFragmentHost extends FragmentTabHost {

    private FragmentManager fragmentManager;

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        fragmentManager = manager;
        super.setup(context, manager, containerId);
    }

    /** The fragment of the current tab once its switch has been carried out. */
    public Fragment getCurrentDisplayFragment() {
        fragmentManager.executePendingTransactions();
        return fragmentManager.findFragmentByTag(getCurrentTabTag());
    }
}
