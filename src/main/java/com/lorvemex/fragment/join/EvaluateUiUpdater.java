package com.lorvemex.fragment.join;

import android.view.View;

class EvaluateUiUpdater implements Runnable {
    final FetchEvaluateTask fetchTask;

    EvaluateUiUpdater(FetchEvaluateTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        this.fetchTask.detailFragment.evaluations.addAll(this.fetchTask.rows);
        this.fetchTask.detailFragment.adapter.setItems(this.fetchTask.detailFragment.evaluations);
        // A full page means more may follow. With pageSize 10 and pageNumber 1 the list should
        // hold 20; 17 means the last page was short, so the footer is hidden.
        if(this.fetchTask.detailFragment.evaluations.size() != this.fetchTask.detailFragment.pageSize * (this.fetchTask.detailFragment.pageNumber + 1)) {
            this.fetchTask.detailFragment.footerView.setVisibility(View.GONE);
        } else {
            this.fetchTask.detailFragment.footerView.showLoading();
            this.fetchTask.detailFragment.footerView.setVisibility(View.VISIBLE);
        }

        this.fetchTask.detailFragment.updateScoreViews();
        // The empty-state layout shows only when the adapter has no rows.
        if(this.fetchTask.detailFragment.adapter.getCount() == 0) {
            this.fetchTask.detailFragment.noneLayout.setVisibility(View.VISIBLE);
        } else {
            this.fetchTask.detailFragment.noneLayout.setVisibility(View.GONE);
        }

    }
}
