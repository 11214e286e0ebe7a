/*
 * Runs on the UI thread after LoadSuggestionsTask. It appends the loaded page to activity.items
 * and passes the list to the adapter. The load-more view is shown only when every page so far came
 * back full, and the empty layout only when the adapter has no rows.
 */
package com.lorvemex.fragment.setting;

import android.view.View;

class UpdateListTask implements Runnable {

    final LoadSuggestionsTask task;

    UpdateListTask(LoadSuggestionsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.items.addAll(task.loaded);
        task.activity.adapter.setSuggestions(task.activity.items); // 解析至ui线程进行更新
        // Full pages add up to pageSize × (page + 1); for example, with pageSize 10 and page 1, 20
        // items keep load-more visible and 17 items hide it.
        if (task.activity.items.size() != (task.activity.pageSize * (task.activity.page + 1))) {
            // 数据并不充足，不用显示更多
            task.activity.loadMoreView.setVisibility(View.GONE);
        } else { // 还有更多数据
            task.activity.loadMoreView.showLoading();
            task.activity.loadMoreView.setVisibility(View.VISIBLE);
        }
        // The empty state is based on the adapter's count after the update.
        if (task.activity.adapter.getCount() == 0) { // 展示没有数据界面
            task.activity.noneLayout.setVisibility(View.VISIBLE);
        } else {
            task.activity.noneLayout.setVisibility(View.GONE);
        }
    }

}
