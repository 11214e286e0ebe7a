/*
 * Opens maintenance for the second hot maintenance entry: on click, element 1 of the list supplies
 * phone name, phone id and fault id to showMaintenance.
 */
package com.lorvemex.view.viewpager;

import android.view.View;

import com.lorvemex.model.order.PhoneHot;

import java.util.List;

class HotMaintenanceSecondClickListener implements View.OnClickListener{

    final HotMaintenanceView maintenanceView;
    final List items;

    HotMaintenanceSecondClickListener(HotMaintenanceView maintenanceView, List items) {
        this.maintenanceView = maintenanceView;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The list is read at click time, so it must then hold a PhoneHot at index 1.
        maintenanceView.showMaintenance(((PhoneHot) items.get(1)).getPhoneName(),((PhoneHot)
                items.get(1)).getPhoneId(),((PhoneHot) items.get(1)).getFaultId());
    }
}
