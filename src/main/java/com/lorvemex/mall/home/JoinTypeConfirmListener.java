package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Confirms a chosen join type.
 */
class JoinTypeConfirmListener implements DialogInterface.OnClickListener {
    final JoinMineFragment owner;
    final String joinType;

    JoinTypeConfirmListener(JoinMineFragment outer, String type) {
        owner = outer;
        joinType = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request starts only when online and no other load is running. The dialog closes in
        // every case.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (owner.canLoad) {
                owner.requestPay(joinType);
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
        dialog.cancel();
    }
}
