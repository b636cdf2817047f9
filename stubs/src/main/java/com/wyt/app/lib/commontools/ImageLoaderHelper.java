// Stand-in for the maker's library com.wyt.app.lib: ImageLoaderHelper, shows URLs and local files in ImageViews with Universal Image Loader.
package com.wyt.app.lib.commontools;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /** Shows an image from a URL. */
    public void displayImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** Shows an image file from local storage. */
    public void displayImageBySD(ImageView view, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, view, options);
    }

    /** Shows an image from a URL, errorRes when it fails, and reports to the listener. */
    public void displayImageByNetWork(ImageView view, String url, int errorRes, ImageLoadingListener listener) {
        DisplayImageOptions withError = new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnFail(errorRes).showImageForEmptyUri(errorRes).build();
        ImageLoader.getInstance().displayImage(url, view, withError, listener);
    }
}
