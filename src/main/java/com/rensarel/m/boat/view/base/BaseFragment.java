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
import android.view.inputmethod.InputMethodManager;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.view.custom.TitleView;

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

    private static final String KEY_TEMP_DATA = "base_temp_data";

    public Activity context;
    /** Id of this fragment instance; events made with it reach only this fragment. */
    public String fId = UUID.randomUUID().toString();
    /** True while the fragment's views exist. */
    public boolean isCreateView = false;
    protected View rootView;
    protected InputMethodManager mInputManager;

    private Bundle tempData = new Bundle();

    /** The layout id of this fragment. */
    public abstract int initView();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
        mInputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_TEMP_DATA) != null) {
            tempData = savedInstanceState.getBundle(KEY_TEMP_DATA);
        }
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_TEMP_DATA, tempData);
    }

    protected void bindData() {
    }

    protected void bindEvents() {
    }

    /** Events for fragments annotated with @BindEventBus; subclasses override. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public void setTranslucentStatusColor(int colorRes) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTranslucentStatusColor(colorRes);
        }
    }

    /** Sets up the TitleView (id titleView) of this fragment's layout; back acts as the back key. */
    public TitleView setTitleView(boolean showBack, String title, boolean showRight) {
        TitleView titleView = (TitleView) rootView.findViewById(R.id.titleView);
        titleView.setTitleContent(title);
        titleView.setShowIvLeft(showBack);
        titleView.setShowTvRight(showRight);
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return titleView;
    }

    public void hideSoftInputMethod(View view) {
        mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The fragment's arguments. */
    public Bundle getBundleExtras() {
        return getArguments();
    }

    public void saveTempData(String key, String value) {
        tempData.putString(key, value);
    }

    public String restoreTempData(String key) {
        return tempData.getString(key);
    }

    /** Sets whether a swipe from the left edge closes the hosting screen. */
    public void setIsSideslipFinish(boolean isSideslipFinish) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setIsSideslipFinish(isSideslipFinish);
        }
    }
}
