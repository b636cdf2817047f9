/*
 * Shows a swipeable, full-screen gallery of images fetched from URLs passed in the launching
 * Intent. onCreate builds the title bar and pager in code, then bindData reads the "data" URL list
 * and the optional "index" extra, attaches the adapter and moves to the starting page. The adapter
 * creates one PhotoView per page as the pager asks for it and starts a network load into it. Each
 * load shows a single shared loading dialog and hides it when the load completes, fails or is
 * cancelled, and onDestroy hides it once more.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.rensarel.m.boat.view.widget.FixedViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.DensityUtil;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.wyt.app.lib.view.custom.TitleView;
import com.wyt.app.lib.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片
 */
public class SeeImageViewActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager viewPager;
    /**
     * URL list behind the adapter. bindData swaps null for an empty list before the adapter is
     * attached, because getCount reads its size.
     */
    private List<String> mData = null;
    /**
     * Starting page. It stays 0 when the Intent has no "index" extra.
     */
    private int index = 0;
    /**
     * Created in bindData and shared by every page's load listener, so all loads show and hide the
     * same dialog.
     */
    private LoadingDialog dailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setTranslucentStatusColor(R.color.title_color);
        // This must run after setContentView(initLayout()), because bindData uses viewPager, which
        // initLayout creates.
        bindData();
        bindEvents();
    }

    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(this);

        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(R.id.layout_all);

        titleView = new TitleView(this);
        // The 45dp title height is converted to pixels for the screen density, for example 90px at
        // density 2.0.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 45)));
        titleView.setTitleContent("浏览大图");
        titleView.setShowIvLeft(true);
        titleView.setShowTvRight(false);
        titleView.setTitleBackground(getString(R.string.title_view_background_color));
        titleView.setTitleTextColor("#ffffff");

        viewPager = new FixedViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setBackgroundColor(0xff000000);

        layout.addView(titleView);
        layout.addView(viewPager);

        return layout;

    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        dailog = new LoadingDialog(this);
        dailog.setText("加载中");
        mData = intent.getStringArrayListExtra("data");
        // The hasExtra check keeps the default of 0 when no index was sent.
        if (intent.hasExtra("index")) {
            index = intent.getIntExtra("index", 0);
        }
        // A missing "data" extra gives an empty list, so getCount returns 0 and the pager shows no
        // pages.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        viewPager.setAdapter(new MyViewPagerAdapter());
        // ViewPager clamps an out-of-range item. For example, index 5 with three URLs opens the
        // third page.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog in case a load was still running when the activity ends.
        dailog.dismiss();
        super.onDestroy();
    }




    /**
     * Pages are created and removed by the pager as the user swipes. The object returned for each
     * page is its view, which is what isViewFromObject relies on.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // The listener ties the shared dialog to this page's load.
            ImageLoaderHelper.getInstance().displayImageByNetWork(photoView, mData.get(position), R.mipmap.default_error, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    dailog.show();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    dailog.dismiss();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The decoded bitmap is set on the view explicitly when the load completes.
                    photoView.setImageBitmap(bitmap);
                    dailog.dismiss();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    dailog.dismiss();
                }
            });

            // The view must be added to the container so the pager can lay it out. The same
            // instance is then returned as the page key.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself.
            return view == object;
        }

    }


}
