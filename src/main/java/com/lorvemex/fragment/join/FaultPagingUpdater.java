package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;

/**
 * Refreshes the fault list and paging controls after AccessoriesLoader loads a page. It touches
 * views, so it must run on the UI thread.
 */
class FaultPagingUpdater implements Runnable {

    final AccessoriesLoader holder;

    FaultPagingUpdater(AccessoriesLoader accessoriesLoader) {
        this.holder = accessoriesLoader;
    }

    @Override
    public void run() {
        holder.fragment.adapter.setData(holder.fragment.itemList, holder.fragment.queryParam);
        // Load-more shows only when every page so far was full. With pageSize 10 on page 2, 30
        // items show it and 25 hide it.
        if (holder.fragment.itemList.size() != holder.fragment.pageSize * (holder.fragment.currentPage + 1)) {
            holder.fragment.loadMoreView.setVisibility(View.GONE);
        } else {
            holder.fragment.loadMoreView.reset();
            holder.fragment.loadMoreView.setVisibility(View.VISIBLE);
        }

        if (holder.fragment.currentPage == 0) {
            holder.fragment.prevText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.prevText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }

        if (holder.fragment.currentPage >= holder.fragment.pageCount - 1) {
            holder.fragment.nextText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.nextText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }
        // An empty first page shows "0" rather than "1".
        if (holder.fragment.currentPage == 0 && holder.fragment.itemList.size() == 0) {
            holder.fragment.pageNumberText.setText("0");
        } else {
            holder.fragment.pageNumberText.setText((holder.fragment.currentPage + 1) + "");
        }
        holder.fragment.pageCountText.setText(holder.fragment.pageCount + "");
    }
}
