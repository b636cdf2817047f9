package com.rensarel.m.boat.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: onCreateView inflates initView(), binds the views, then calls
 * bindData() and bindEvents(); this repeats whenever the view is created again.
 */
public abstract class BaseFragment extends Fragment {

    public Activity context;
    /** Id of this fragment instance; events made with it reach only this fragment. */
    public String fId = UUID.randomUUID().toString();
    /** True while the fragment's views exist. */
    public boolean isCreateView = false;
    protected View rootView;

    /** The layout id of this fragment. */
    public abstract int initView();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(initView(), container, false);
        ButterKnife.bind(this, rootView);
        isCreateView = true;
        // Registered while the views exist, not only while started: HomeActivity posts to its tabs
        // from onNewIntent, which comes before its onStart.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindData();
        bindEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isCreateView = false;
        ButterKnife.unbind(this);
    }

    protected void bindData() {
    }

    protected void bindEvents() {
    }

    /** Events for fragments annotated with @BindEventBus; subclasses override. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
