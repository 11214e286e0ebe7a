/*
 * Activity that shows the suggestion history as a paged list, with pull-to-refresh and a footer
 * row that loads the next page. A page counter and one item list are shared with the adapter.
 * loadSuggestions resets the list when page is 0 and runs LoadSuggestionsTask on a worker thread.
 * rollbackPage and stopRefresh post their UI work back to the main thread. If the device is
 * offline at startup, the activity registers for network changes and runs the first load once a
 * connection returns.
 */
package com.lorvemex.fragment.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.model.Suggestion;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.servicepager.lists.SuggestionListAdapter;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsListActivity extends BaseActivity implements
        NetworkMonitor.NetworkListener, OnScrollListener {
    SuggestionListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ListViewRefresh loadMoreView;
    AutoRelativeLayout noneLayout;
    private ListView listView;

    HttpPoster dataRequest;
    /**
     * Extra gate checked in onScrollStateChanged before another page is requested.
     */
    boolean canLoad = true;
    int lastVisibleIndex;// 最后一个可见的item
    int totalCount;// 总的item数量
    int page = 0;// 当前到达的页面
    int pageSize = 10;// 页面大小
    List<Suggestion> items;
    /**
     * True only when the first load was skipped because the device was offline. It is cleared on
     * the first reconnect so later network changes do not reload again.
     */
    private boolean pendingReload = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is added only in initData's offline branch, but it is removed here on every
        // destroy.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // When the footer row is on screen this equals totalItemCount. Example: first 5, 5
        // visible, total 10 gives 10 == 10, which is the bottom-of-list condition tested below.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // The next page is requested only when scrolling has stopped at the very bottom, the
        // footer is visible and loading is allowed.
        if (totalCount == lastVisibleIndex
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && loadMoreView.getVisibility() == View.VISIBLE && canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // The page number is advanced before the request is made; rollbackPage moves it
                // back one step.
                page += 1;
                loadSuggestions();
            } else {
                // When offline the page number is not advanced, so a later attempt asks for the
                // same page.
                loadMoreView.showNetworkError();
            }
        }
    }

    /** 读取当前页的建议列表 */
    final void loadSuggestions() {
        if (dataRequest == null) {
            dataRequest = new HttpPoster();
        }
        // On page 0 (the first load or a refresh) a fresh list replaces the old one. For later
        // pages the existing list instance is kept.
        if (page == 0 || items == null) {
            items = new ArrayList<Suggestion>();
        }
        // The adapter is handed this same list instance before the background task starts.
        adapter.setSuggestions(items);

        ThreadPoolUtils.runTaskOnThread(new LoadSuggestionsTask(this));
    }

    /** 回退页码 */
    final void rollbackPage() {
        // Page never drops below 0.
        if (page != 0) {
            page--;
        }

        // Posted to the UI thread, so rollbackPage may be called from the worker task.
        ThreadPoolUtils.runTaskOnUIThread(new SuggestionsRefreshRunnable(this));
    }

    final void stopRefresh() {
        // Posts the work to the UI thread, so stopRefresh can be called from a background thread.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask(this));
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (pendingReload) {
                // Cleared before loading so that repeated connectivity callbacks trigger only one
                // reload.
                pendingReload = false;

                loadMoreView.showLoading();
                loadSuggestions();
            }
        }
    }

    @Override
    protected void setListeners() {
        swipeRefreshLayout
                .setOnRefreshListener(new SuggestionsRefreshListener(this));
        listView.setOnScrollListener(this);
        // Set click listener on the load more view
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.suggestion_list_swiperefreshlayout);
        listView = (ListView) findViewById(R.id.suggestion_list_listview);
        noneLayout = (AutoRelativeLayout) findViewById(R.id.suggestion_list_none_layout);

        // Create footer view for list
        loadMoreView = new ListViewRefresh(BaseApplication.appContext);
        // The footer is added before initData calls setAdapter, which older ListView versions
        // require.
        listView.addFooterView(loadMoreView);
    }

    @Override
    protected void initData() {
        // Set Title bar
        ((TitleBarItem) findViewById(R.id.suggestion_list_title))
                .setTitle(AppPaths.getString(R.string.suggestion_history_text));

        // Set list adapter
        adapter = new SuggestionListAdapter();
        listView.setAdapter(adapter);

        // Read suggestion history information
        if (NetworkMonitor.getInstance().isConnected()) {
            // When offline, nothing is requested now; the load is deferred to onNetworkChanged.
            loadSuggestions();
        } else {
            pendingReload = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggestions);
    }
}
