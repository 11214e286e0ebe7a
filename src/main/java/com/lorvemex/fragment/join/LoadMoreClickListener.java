/*
 * Footer "load more" click for the evaluation list. While no fetch is running, it checks
 * connectivity and then either requests the next page or shows a network error in the footer.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreClickListener implements View.OnClickListener {
    final EvaluationFragment detailFragment;

    LoadMoreClickListener(EvaluationFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View view) {
        // canLoad is false while a fetch runs, so this also stops a second concurrent load.
        if(this.detailFragment.canLoad) {
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            if(monitor.isConnected()) {
                // The page is advanced before the request; FetchEvaluateTask calls rollbackPage if
                // that page fails.
                this.detailFragment.pageNumber++;
                this.detailFragment.footerView.showLoading();
                this.detailFragment.loadEvaluations();
            } else {
                this.detailFragment.footerView.showNetworkError();
            }
        }

    }
}
