// Stand-in for the maker's library com.wyt.app.lib: PhotoView, here a plain ImageView (no zooming).
package com.wyt.app.lib.view.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
