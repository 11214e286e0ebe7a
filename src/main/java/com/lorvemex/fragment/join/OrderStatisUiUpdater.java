/*
 * Runs after OrderStatisTask loads a page of orders: it appends the rows to the fragment's order
 * list, rebinds the order adapter, and updates the loading footer, button colors and page labels.
 * The chart is redrawn last, so it reads the list after the new rows are added.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;

class OrderStatisUiUpdater implements Runnable {

    final OrderStatisTask holder;

    OrderStatisUiUpdater(OrderStatisTask orderStatisTask) {
        this.holder = orderStatisTask;
    }

    @Override
    public void run() {
        holder.fragment.orders.addAll(holder.rows);
        holder.fragment.orderAdapter.setItems(holder.fragment.orders);
        // The footer stays visible only when the list holds exactly pageSize × (page + 1) orders,
        // which means a full page; a short page hides it.
        if (holder.fragment.orders.size() != holder.fragment.pageSize * (holder.fragment.page + 1)) {
            holder.fragment.loadingView.setVisibility(View.GONE);
        } else {
            holder.fragment.loadingView.showLoading();
            holder.fragment.loadingView.setVisibility(View.VISIBLE);
        }

        if (holder.fragment.page == 0) {
            holder.fragment.lastButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.lastButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }

        if (holder.fragment.page >= holder.fragment.pageCount - 1) {
            holder.fragment.nextButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            holder.fragment.nextButton.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        }
        // An empty first page shows 0 as the current page instead of 1, while the total label
        // shows pageCount.
        if (holder.fragment.page == 0 && holder.fragment.orders.size() == 0) {
            holder.fragment.nowText.setText("0");
        } else {
            holder.fragment.nowText.setText((holder.fragment.page + 1) + "");
        }
        holder.fragment.totalText.setText(holder.fragment.pageCount + "");

        holder.fragment.updateChart();
    }
}
