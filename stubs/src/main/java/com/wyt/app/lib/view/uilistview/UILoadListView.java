// Stand-in for the maker's library com.wyt.app.lib: UILoadListView, a ListView with a "loading more" footer that asks for the next page at the end.
package com.wyt.app.lib.view.uilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UILoadListView extends ListView {

    /** The footer; Pagin sets its state. */
    public final LoadingLayout mLoadingLayout;
    private Runnable onLoadMore;

    public UILoadListView(Context context) {
        this(context, null);
    }

    public UILoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingLayout = new LoadingLayout(context);
        // Not selectable, so a tap on the footer never reaches the item click listener.
        addFooterView(mLoadingLayout, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && onLoadMore != null) {
                    onLoadMore.run();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** Runs when a scroll comes to rest at the end of the list. */
    void setOnLoadMore(Runnable onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    public static class LoadingLayout extends LinearLayout {
        public static final int HIDDEN = -1, LOADING = 0, NO_MORE = 1, ERROR = 2;
        private final ProgressBar progressBar;
        private final TextView textView;

        public LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar);
            textView = new TextView(context);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextColor(0xFF999999);
            addView(textView);
            showStatus(HIDDEN);
        }

        /** HIDDEN (-1) collapses the footer; LOADING, NO_MORE and ERROR show a line of text. */
        public void showStatus(int status) {
            progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
            textView.setVisibility(status == HIDDEN ? GONE : VISIBLE);
            textView.setText(status == LOADING ? "正在加载..." : status == NO_MORE ? "没有更多了" : "加载失败，上拉重试");
        }
    }
}
