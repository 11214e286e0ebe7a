/*
 * Runs on the UI thread after LoadAfterSalesDataTask stores a default address. It fills in the
 * consignee name, phone and one joined address line, or shows the add-address prompt when no
 * address is set.
 */
package com.lorvemex.fragment.order;

import android.view.View;

/**
 * 地址数据视图更新
 */
class AddressViewUpdater implements Runnable {

    final LoadAfterSalesDataTask task;

    AddressViewUpdater(final LoadAfterSalesDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.address != null) {
            task.activity.addMsgLayout.setVisibility(View.GONE);
            task.activity.userMsgLayout.setVisibility(View.VISIBLE);
            task.activity.userNameView.setText(task.activity.address.getConsignee());
            task.activity.userPhoneView.setText(task.activity.address.getMobile());
            // The four parts are joined with no separator, so province, city, area and detail run
            // together as one string.
            task.activity.userAddressView.setText(task.activity.address.getProvinceName() +
                    task.activity.address.getCityName() +
                    task.activity.address.getAreaName() +
                    task.activity.address.getAddressDetail());
        } else {
            task.activity.addMsgLayout.setVisibility(View.VISIBLE);
            task.activity.userMsgLayout.setVisibility(View.GONE);
        }
    }
}
