package com.rensarel.m.boat.view.adapter;

import android.widget.BaseAdapter;

/**
 * The type of AbnormalOnTheWayActivity's gridAdapter field, which nothing ever fills.
 */
public abstract class SimpleImageGridAdapter extends BaseAdapter {
}
