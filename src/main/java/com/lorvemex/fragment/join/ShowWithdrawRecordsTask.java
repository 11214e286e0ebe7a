/*
 * Runs on the UI thread after a page of withdraw records loads. It appends that page's rows to
 * owner.items, rebinds the adapter, and shows the footer only when the list holds exactly the
 * number of full pages loaded so far.
 */
package com.lorvemex.fragment.join;

import android.view.View;

class ShowWithdrawRecordsTask implements Runnable {
        final LoadWithdrawRecordsTask task;

        ShowWithdrawRecordsTask(LoadWithdrawRecordsTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.owner.items.addAll(task.rows);
            task.owner.adapter.setItems(task.owner.items);
            // With pageSize 10 and page 1, exactly 20 items keeps the footer visible for another
            // load, while 17 means a short page and hides it.
            if (task.owner.items.size() != task.owner.pageSize * (task.owner.page + 1)) {
                task.owner.footerView.setVisibility(View.GONE);
            } else {
                task.owner.footerView.showLoading();
                task.owner.footerView.setVisibility(View.VISIBLE);
            }
        }
    }
