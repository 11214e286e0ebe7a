/*
 * Appends the rows that AccessoriesLoader just loaded to the fragment's item list and rebinds the
 * adapter with that list and the use type. It then sets the loading footer, the previous/next
 * button colors and the page labels from the fragment's paging fields.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;

/**
 * Refreshes the accessory list and paging controls after AccessoriesLoader loads a page. It touches
 * views, so it must run on the UI thread.
 */
class AccessoriesUiUpdater implements Runnable {

    final AccessoriesLoader holder;

    AccessoriesUiUpdater(AccessoriesLoader accessoriesLoader) {
        this.holder = accessoriesLoader;
    }

    @Override
    public void run() {
        holder.fragment.itemList.addAll(holder.rows);
        holder.fragment.adapter.setItems(holder.fragment.itemList, holder.fragment.useType);
        // A full page means more rows may follow. With pageSize 10 and pageIndex 1, a list of 20
        // items keeps the loading footer shown, while a list of 17 hides it.
        if (holder.fragment.itemList.size() != holder.fragment.pageSize * (holder.fragment.pageIndex + 1)) {
            holder.fragment.loadingView.setVisibility(View.GONE);
        } else {
            holder.fragment.loadingView.showLoading();
            holder.fragment.loadingView.setVisibility(View.VISIBLE);
        }

        if (holder.fragment.pageIndex == 0) {
            holder.fragment.lastButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.lastButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }

        // Gray marks the last page. A pageCount of 0 or 1 also grays the next button on page 0.
        if (holder.fragment.pageIndex >= holder.fragment.pageCount - 1) {
            holder.fragment.nextButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.nextButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }
        // Shows 0 rather than 1 when the first page came back empty.
        if (holder.fragment.pageIndex == 0 && holder.fragment.itemList.size() == 0) {
            holder.fragment.nowText.setText("0");
        } else {
            holder.fragment.nowText.setText((holder.fragment.pageIndex + 1) + "");
        }
        holder.fragment.totalText.setText(holder.fragment.pageCount + "");
    }
}
