package com.lorvemex.dialog;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

import java.math.BigDecimal;

class AlipayPayClick implements View.OnClickListener {

    final OrderPayDialog.Builder builder;

    AlipayPayClick(OrderPayDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked first, so onConfirm is reached only while online; offline taps get a
        // toast posted to the UI thread.
        if (NetworkMonitor.getInstance().isConnected()) {
            // A null or unparseable price throws here, before onConfirm, so no payment starts.
            float price = Float.valueOf(builder.price);
            // The rounded amount is computed but not used
            Long.valueOf("" + new BigDecimal(price).setScale(0, 4)).longValue();
            builder.listener.onConfirm("alipayApp");
        } else {
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
    }

}
