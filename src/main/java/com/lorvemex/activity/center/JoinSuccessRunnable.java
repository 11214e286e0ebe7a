/*
 * Posted to the UI thread by SubmitJoinRunnable once the server accepts the join request. It
 * dismisses the loading view, shows a success toast, and swaps the form's scroll layout for the
 * success layout.
 */
package com.lorvemex.activity.center;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class JoinSuccessRunnable implements Runnable {
    final SubmitJoinRunnable owner;

    JoinSuccessRunnable(SubmitJoinRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.loadingView.dismiss();
        ToastUtils.showToast(AppPaths.getString2(R.string.store_join_success));
        owner.activity.scrollLayout.setVisibility(View.GONE);
        owner.activity.successLayout.setVisibility(View.VISIBLE);
    }
}
