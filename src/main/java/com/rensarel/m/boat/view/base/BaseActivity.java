/*
 * Gives every screen a context field, an input manager, ButterKnife binding on each
 * setContentView, and EventBus registration from onStart to onStop for classes marked
 * @BindEventBus. A Bundle of string values belongs to each instance and goes into the saved state,
 * so it comes back when the screen is re-created. Helpers set up the title and status bar, start
 * activities and hide the keyboard, and dispatchTouchEvent watches for an edge swipe that finishes
 * the screen before child views see the gesture's end.
 */
package com.rensarel.m.boat.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
 * Base of the app's screens. Subclasses set their layout and call bindData() and bindEvents()
 * themselves; views are bound when the layout is set.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String KEY_TEMP_DATA = "base_temp_data";

    /**
     * Set to this in onCreate, so it is null until then.
     */
    public Activity context;
    /** Id of this screen instance; events made with it reach only this screen. */
    public String aid = UUID.randomUUID().toString();
    protected InputMethodManager mInputManager;

    /**
     * Starts empty and is replaced by the saved copy when the screen is re-created.
     */
    private Bundle tempData = new Bundle();
    private boolean isSideslipFinish = true;
    /**
     * Where the finger went down, kept from ACTION_DOWN until ACTION_UP for the swipe check.
     */
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A saved state without the key keeps the new empty bundle.
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_TEMP_DATA) != null) {
            tempData = savedInstanceState.getBundle(KEY_TEMP_DATA);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after the layout is set means ButterKnife fields stay null until a
        // subclass calls setContentView.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard keeps a second onStart from registering twice, which EventBus
        // rejects with an exception; the base onMessageEvent gives every class a @Subscribe
        // method, which EventBus also requires.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whatever was registered is dropped, so a stopped screen receives no events until it
        // starts again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_TEMP_DATA, tempData);
    }

    protected void bindData() {
    }

    protected void bindEvents() {
    }

    /** Events for screens annotated with @BindEventBus; subclasses override. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /** Colours the status bar with the colour resource colorRes. */
    public void setTranslucentStatusColor(int colorRes) {
        // Colouring the status bar needs Lollipop or later; older versions keep their bar as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Sets up the layout's TitleView (id titleView); its back button acts as the back key. */
    public TitleView setTitleView(boolean showBack, String title, boolean showRight) {
        // The layout must contain R.id.titleView, so this has to run after setContentView or
        // findViewById returns null.
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitleContent(title);
        titleView.setShowIvLeft(showBack);
        titleView.setShowTvRight(showRight);
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return titleView;
    }

    public void hideSoftInputMethod(View view) {
        // Flag 0 hides the keyboard however it was shown; any view attached to the window gives
        // the needed token.
        mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public Bundle getBundleExtras() {
        // Null when the intent carries no extras.
        return getIntent().getExtras();
    }

    /** Keeps a value for this screen instance, also across its re-creation. */
    public void saveTempData(String key, String value) {
        tempData.putString(key, value);
    }

    public String restoreTempData(String key) {
        return tempData.getString(key);
    }

    /** Whether a swipe to the right from the left edge closes the screen (default true). */
    public void setIsSideslipFinish(boolean isSideslipFinish) {
        this.isSideslipFinish = isSideslipFinish;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSideslipFinish) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A 24 dp edge zone; on a 1080 px wide screen with density 3 that is 72 px, and
                // the swipe must travel more than 360 px.
                float edge = 24 * getResources().getDisplayMetrics().density;
                int width = getResources().getDisplayMetrics().widthPixels;
                float dx = ev.getX() - downX;
                // The swipe must start in the edge zone, move right past a third of the width and
                // stay flat: with dx 400 the vertical drift must stay under 200.
                if (downX <= edge && dx > width / 3f && Math.abs(ev.getY() - downY) < dx / 2) {
                    finish();
                    // Returning true without calling super consumes the up event, so the view
                    // under the finger doesn't take it as a click.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
