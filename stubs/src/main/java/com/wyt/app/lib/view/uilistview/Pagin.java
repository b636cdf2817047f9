// Stand-in for the maker's library com.wyt.app.lib: Pagin, page-by-page loading into a UILoadListView.
package com.wyt.app.lib.view.uilistview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Pagin<T> {

    public interface NetWorkRequest<T> {
        /** Sends the request for the current page; its answer goes to setItemData or setError. */
        void OnNetWorkRequest();

        /** Every row loaded so far (a copy). */
        void onAllData(List<T> allData);
    }

    private final UILoadListView listView;
    private final List<T> allData = new ArrayList<>();
    private NetWorkRequest<T> request;
    /** The page the next request asks for (1-based). */
    private int page = 1;
    private int pageSize = 20;
    private int requestedPage;
    private boolean loading;
    private boolean hasMore = true;

    public Pagin(UILoadListView listView) {
        this.listView = listView;
        listView.setOnLoadMore(new Runnable() {
            @Override
            public void run() {
                if (!loading && hasMore && page > 1) {
                    start();
                }
            }
        });
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnNetWorkRequest(NetWorkRequest<T> request) {
        this.request = request;
    }

    /** Requests the current page (page 1 replaces the rows held so far when it arrives). */
    public void start() {
        loading = true;
        hasMore = true;
        requestedPage = page;
        listView.mLoadingLayout.showStatus(UILoadListView.LoadingLayout.LOADING);
        request.OnNetWorkRequest();
    }

    public void clear() {
        allData.clear();
        page = 1;
        loading = false;
        hasMore = true;
        listView.mLoadingLayout.showStatus(UILoadListView.LoadingLayout.HIDDEN);
    }

    public void setPaginParams(Map<String, String> params) {
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(pageSize));
    }

    public void setItemData(List<T> items) {
        loading = false;
        if (requestedPage == 1) {
            allData.clear();
        }
        if (items != null) {
            allData.addAll(items);
        }
        hasMore = items != null && items.size() >= pageSize;
        page = requestedPage + 1;
        listView.mLoadingLayout.showStatus(hasMore || allData.isEmpty() ? UILoadListView.LoadingLayout.HIDDEN
                : UILoadListView.LoadingLayout.NO_MORE);
        request.onAllData(new ArrayList<>(allData));
    }

    public void setError() {
        loading = false;
        listView.mLoadingLayout.showStatus(UILoadListView.LoadingLayout.ERROR);
    }
}
