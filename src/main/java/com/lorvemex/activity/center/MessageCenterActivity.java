/*
 * Shows the user's messages in a paged list with pull-to-refresh, a load-more footer and a
 * title-bar action that marks all messages read. LoadMessagesTask fetches pages on a worker
 * thread, and UpdateListTask appends them on the UI thread. pageIndex, canLoadMore and items are
 * shared by these tasks and the listeners, and all loads start through loadMessages. A failed page
 * calls rollbackPage. If the screen opens offline, it registers with NetworkMonitor and loads once
 * a connection returns.
 */
package com.lorvemex.activity.center;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.adapter.homepager.MessageCenterAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.model.homepager.MsgCenter;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements
        View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    MessageCenterAdapter adapter;
    List<MsgCenter> items;
    AutoRelativeLayout emptyLayout;
    ListViewRefresh footerView;
    HttpPoster requestHelper;
    private TitleBarItem titleBar;
    /**
     * Set by onScroll: lastVisibleItem is first visible plus visible count, and rowCount is
     * the total row count including the footer. Equal values mean the end is on screen, e.g. 15 +
     * 6 == 21.
     */
    int rowCount, lastVisibleItem;
    /**
     * False while a page request is in flight; the scroll, footer and refresh triggers check it
     * before loading.
     */
    boolean canLoadMore = true;
    /**
     * Zero-based index of the page last requested; 0 means the list is rebuilt from scratch.
     */
    int pageIndex = 0;
    int pageSize = 20;

    @Override
    protected void setContentLayout(Bundle paramBundle) {
        setContentView(R.layout.activity_message_center);
    }

    /**
     * Uses the views found in initView, so initView must have run first.
     */
    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(this);
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarItem) findViewById(R.id.message_center_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_center_swiperefreshlayout);
        listView = (ListView) findViewById(R.id.message_center_listview);
        footerView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(footerView);
        emptyLayout = (AutoRelativeLayout) findViewById(R.id.message_center_none_layout);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(AppPaths.getString2(R.string.message_center_title));
        titleBar.setRightText(R.string.message_center_right_text, this);
        adapter = new MessageCenterAdapter();
        listView.setAdapter(adapter);
        // When offline at start, the first load is deferred until onNetworkChanged sees a
        // connection.
        if (NetworkMonitor.getInstance().isConnected()) {
            loadMessages();
        } else {
            waitingForNetwork = true;
            footerView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.base_bar_item_right_text:
            // Marks all messages read on the server and locally at once, without waiting for the
            // reply.
            if (NetworkMonitor.getInstance().isConnected()) {
                markMessageRead(null);
                for (int i = 0; i < items.size(); ++i) {
                    items.get(i).setIsView("1");
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared monitor so it no longer calls back into this destroyed
        // activity.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.rowCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling stops (SCROLL_STATE_IDLE) with
        // the end in view, the footer shown and no load running.
        if ((rowCount == lastVisibleItem) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                && (footerView.getVisibility() == View.VISIBLE) && canLoadMore) {
            if (NetworkMonitor.getInstance().isConnected()) {
                pageIndex++;
                loadMessages();
            } else {
                footerView.showNetworkError();
            }
        }
    }

    /**
     * Page 0, meaning the first load or a refresh, starts a fresh items list and drops the old
     * rows. Later pages append to the same list. The adapter is pointed at that list before the
     * worker task starts.
     */
    final void loadMessages() {
        if (requestHelper == null) {
            requestHelper = new HttpPoster();
        }
        if (pageIndex == 0 || items == null) {
            items = new ArrayList<MsgCenter>();
        }
        adapter.setItems(items);
        ThreadPoolUtils.runTaskOnThread(new LoadMessagesTask(this));
    }

    /**
     * Makes the failed page be requested again. With pageIndex 2 it drops to 1, and the next
     * scroll raises it back to 2; page 0 stays at 0. The footer error is shown on the UI thread.
     */
    final void rollbackPage() {
        if (pageIndex != 0) {
            --pageIndex;
        }
        ThreadPoolUtils.runTaskOnUIThread(new ShowFooterErrorTask(this));
    }

    /**
     * Set only when initData finds no connection, and cleared on the first reconnect, so later
     * network changes do not reload.
     */
    private boolean waitingForNetwork = false;

    final void stopRefreshing() {
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask(this));
    }

    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (waitingForNetwork) {
                waitingForNetwork = false;
                footerView.showLoading();
                loadMessages();
            }
        }
    }

    final void markMessageRead(String recId) {
        if (requestHelper == null) {
            requestHelper = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new MarkMessageReadTask(this, recId));
    }
}
