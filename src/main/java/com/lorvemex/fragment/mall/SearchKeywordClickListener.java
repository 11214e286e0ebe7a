/*
 * Runs a new search when a hot keyword is tapped: the word is put into the search box and the
 * screen switches from history to the result list. Nothing happens while searchEnabled is false,
 * and when there is no network only a toast is shown.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.view.flow.FlowTextView;

import java.util.ArrayList;

/**
 * 搜索热词点击事件监听实现
 */
class SearchKeywordClickListener implements FlowTextView.OnFlowItemClickListener {

    final SearchProductActivity activity;

    SearchKeywordClickListener(final SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, String text) {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.searchEnabled) {
                activity.searchEdit.setText(text);
                // Places the cursor after the last character of the inserted keyword.
                activity.searchEdit.setSelection(text.length());
                if (activity.inputMethodManager.isActive()) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                }
                activity.historyLayout.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.tabLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                // The page counter goes back to 0 and the list is emptied with load-more turned
                // off before loadProducts is called. Old results are therefore gone before the new
                // ones arrive.
                activity.page = 0;
                activity.adapter.setEnableLoadMore(false);
                activity.adapter.setNewData(new ArrayList<MallGoods>());
                activity.refreshLayout.setRefreshing(true);
                activity.loadProducts();
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
