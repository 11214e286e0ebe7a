/*
 * Dismisses ProductEvaluationFragment's loading view, the same view UploadImageCallback closes
 * once uploads finish.
 */
package com.lorvemex.fragment.mall;

class DismissDialogTask implements Runnable {
    final ProductEvaluationFragment owner;

    DismissDialogTask(ProductEvaluationFragment p) {
        this.owner = p;
    }

    @Override
    public void run() {
        this.owner.loadingView.dismiss();
    }
}
